/*
 * Profile editing screen. On construction it fetches the signed-in user's profile from the API
 * client. From that it builds a scrollable two-column table of editable fields, a photo button,
 * email and location checkboxes, the post count and a save button. Photo controls appear only when
 * a camera or file API exists. Saving runs a task inside a loading dialog, and that task must
 * store its response in responseKeys. The static accessors let helper listeners in the package
 * reach the private fields.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import main.Main;

public final class ProfileEditScreen extends Screen2 implements CommandListener
{
    private UserProfile profile;
    /**
     * Bytes of a newly chosen photo, set from outside through setPhotoBytes.
     */
    private byte[] photoBytes;
    private SoftKeys nameField;
    private SoftKeys emailField;
    private SoftKeys webField;
    private SoftKeys bioField;
    private SoftKeys locationField;
    private Command backCommand;
    private Command changeCommand;
    private Command changePhotoCommand;
    private Command deleteAccountCommand;
    private BorderStyle locationCheckbox;
    private BorderStyle emailCheckbox;
    private Button photoButton;
    private NavigationMenu toolbar;
    private ToastPopup toolbarListener;
    /**
     * Holds the latest API response. It is cleared before each request so an old response is not
     * taken for the new one.
     */
    private Enumeration responseKeys;
    private ImagePicker uploader;
    /**
     * True when the display is at least 240 wide. Only then is the navigation toolbar added.
     */
    private final boolean wideDisplay;
    /**
     * The tab that was selected when this screen opened. buildContent may change the selected tab,
     * and back restores this value.
     */
    private int previousTab;
    /**
     * Read once when the class loads. buildContent uses it to size the photo at a quarter of this
     * width.
     */
    private static int screenWidth;
    private int photoSize;
    private final boolean hasLocation;
    private final boolean hasFileApi;
    private final boolean hasCamera;

    static {
        ProfileEditScreen.screenWidth = AppInit.getInstance().getDisplayWidth();
    }

    public ProfileEditScreen() {
        this.wideDisplay = (AppInit.getInstance().getDisplayWidth() >= 240);
        // Saved before buildContent runs, because buildContent sets the selected tab to 5 on wide
        // displays.
        this.previousTab = Main.settings.getSelectedTab();
        this.hasCamera = CaptureScreen.isSupported();
        // A non-null system property means the optional file or location API is present.
        this.hasFileApi = (System.getProperty("microedition.io.file.FileConnection.version") != null);
        this.hasLocation = (System.getProperty("microedition.location.version") != null);
        this.backCommand = new Command(Main.getTextLocal("Back"));
        this.changeCommand = new Command(Main.getTextLocal("Change"));
        this.changePhotoCommand = new Command(Main.getTextLocal("ChangePhoto"));
        this.deleteAccountCommand = new Command(Main.getTextLocal("DeleteAccount"));
        // The photo command is offered only when an image can be captured or picked.
        if (this.hasCamera || this.hasFileApi) {
            this.addCommand(this.changePhotoCommand);
        }
        this.addCommand(this.changeCommand);
        this.addCommand(this.backCommand);
        this.addCommand(this.deleteAccountCommand);
        this.setBackCommand(this.backCommand);
        this.setCommandListener(this);
        this.buildContent();
        this.show();
    }

    public final void buildContent() {
        try {
            try {
                // Cleared first, so a failed request leaves it null.
                this.responseKeys = null;
                // Asks for the signed-in user's profile, passing that user name as both the first
                // and second argument.
                this.responseKeys = Main.apiClient.getProfile(Main.settings.getUserName(), Main.settings.getUserName(), null);
                final Hashtable response = Main.apiClient.toHashtable(this.responseKeys);
                this.profile = new UserProfile((Hashtable)response.get("profile"));
                Main.settings.setTwitterEnabled(this.profile.isTwitterConfigured());
                Main.settings.setFacebookEnabled(this.profile.isFacebookConfigured());
                this.repaint();
            }
            catch (Exception ex2) {}
        }
        catch (Exception ex) {}
        // Any failure above is swallowed and leaves profile null, so the screen then shows only a
        // failure text.
        if (this.profile == null) {
            this.addComponent(new Text(Main.getTextLocal("failed")));
            return;
        }
        this.setLayout(new Layout(2));
        // Fifteen rows by two columns. Column 0 holds the image label and the photo, column 1
        // holds the label and field pairs, and later rows span both columns.
        final TableLayout layout = new TableLayout(15, 2);
        final Panel mainPanel = new Panel(layout);
        mainPanel.getStyle().setBackgroundType((byte)5);
        mainPanel.getStyle().setBackgroundImage(null);
        mainPanel.setScrollableX(false);
        mainPanel.setScrollableY(true);
        final Text imageLabel = new Text(Main.getTextLocal("Image"));
        styleLabel(imageLabel.getStyle(), 0);
        imageLabel.getStyle().setFont(Main.resources.getFont("DefaultFont"));
        imageLabel.getStyle().setFgColor(244732);
        imageLabel.getStyle().setBgColor(16053492, true);
        mainPanel.addComponent(imageLabel);
        final Text nameLabel = new Text("  " + Main.getTextLocal("name"));
        styleLabel(nameLabel.getStyle(), 2);
        nameLabel.getStyle().setFont(Main.resources.getFont("DefaultFont"));
        nameLabel.getStyle().setFgColor(244732);
        nameLabel.getStyle().setBgColor(16053492);
        mainPanel.addComponent(nameLabel);
        this.nameField = new SoftKeys(this.profile.getField("name"));
        styleLabel(this.nameField.getSelectedStyle(), 2);
        styleLabel(this.nameField.getDisabledStyle(), 2);
        styleLabel(mainPanel.getDisabledStyle(), 0);
        this.nameField.setReplaceMenu(false);
        this.nameField.setGrowByContent(false);
        this.nameField.setInputMode("abc");
        this.nameField.setConstraint(0);
        // For example, a screen width of 240 gives a photo size of 60.
        this.photoSize = ProfileEditScreen.screenWidth / 4;
        // With a camera or file API the photo is a labelled, focusable button handled by
        // PhotoButtonListener. Otherwise it is a plain image that cannot take focus.
        if (this.hasCamera || this.hasFileApi) {
            this.photoButton = new Button(Main.getTextLocal("ChangePhoto"), this.profile.getImage(this.photoSize));
            this.photoButton.setIconAlignment(2);
            this.photoButton.setFocusable(true);
            this.photoButton.addActionListener(new PhotoButtonListener(this));
        }
        else {
            this.photoButton = new Button(this.profile.getImage(this.photoSize));
            this.photoButton.setFocusable(false);
        }
        this.photoButton.setAlignment(4);
        this.photoButton.getStyle().setBackgroundType((byte)5);
        this.photoButton.getStyle().setBackgroundImage(null);
        this.photoButton.getStyle().setPadding(0, 0, 0, 0);
        this.photoButton.getStyle().setMargin(0, 0, 0, 0);
        this.photoButton.getStyle().setFgColor(6776679);
        this.photoButton.getSelectedStyle().setBackgroundType((byte)5);
        this.photoButton.getSelectedStyle().setBackgroundImage(null);
        this.photoButton.getSelectedStyle().setPadding(0, 0, 0, 0);
        this.photoButton.getSelectedStyle().setMargin(0, 0, 0, 0);
        this.photoButton.getSelectedStyle().setFgColor(6776679);
        this.photoButton.getPressedStyle().setBackgroundType((byte)5);
        this.photoButton.getPressedStyle().setBackgroundImage(null);
        this.photoButton.getPressedStyle().setPadding(0, 0, 0, 0);
        this.photoButton.getPressedStyle().setMargin(0, 0, 0, 0);
        this.photoButton.getPressedStyle().setFgColor(6776679);
        // Only the focusable photo button gets a focus border, taken from the selected style of a
        // new BorderStyle.
        if (this.hasCamera || this.hasFileApi) {
            this.photoButton.getSelectedStyle().setBorder(new BorderStyle().getSelectedStyle().getBorder());
        }
        final TableConstraint mainPanelLayout = TableLayout.createConstraint();
        mainPanelLayout.setHorizontalAlign(4);
        mainPanelLayout.setVerticalAlign(4);
        // The photo spans five rows in column 0. The five items that follow (the name field, then
        // the location and web labels and fields) stack in column 1 beside it.
        mainPanelLayout.setVerticalSpan(5);
        mainPanelLayout.setWidthPercentage(40);
        mainPanelLayout.setHeightPercentage(4);
        mainPanel.addComponent(mainPanelLayout, this.photoButton);
        mainPanel.addComponent(this.nameField);
        final Text locationLabel = new Text("  " + Main.getTextLocal("location"));
        styleLabel(locationLabel.getStyle(), 2);
        locationLabel.getStyle().setFont(Main.resources.getFont("DefaultFont"));
        locationLabel.getStyle().setFgColor(244732);
        locationLabel.getStyle().setBgColor(16053492, true);
        mainPanel.addComponent(locationLabel);
        this.locationField = new SoftKeys(this.profile.getField("location"));
        styleLabel(this.locationField.getSelectedStyle(), 2);
        styleLabel(this.locationField.getDisabledStyle(), 2);
        this.locationField.setReplaceMenu(false);
        this.locationField.setGrowByContent(false);
        this.locationField.setInputMode("abc");
        this.locationField.setConstraint(0);
        mainPanel.addComponent(this.locationField);
        final Text webLabel = new Text("  " + Main.getTextLocal("Web"));
        styleLabel(webLabel.getStyle(), 2);
        webLabel.getStyle().setBgColor(16053492, true);
        webLabel.getStyle().setFont(Main.resources.getFont("DefaultFont"));
        webLabel.getStyle().setFgColor(244732);
        mainPanel.addComponent(webLabel);
        this.webField = new SoftKeys(this.profile.getField("webAdress"));
        styleLabel(this.webField.getSelectedStyle(), 2);
        styleLabel(this.webField.getDisabledStyle(), 2);
        this.webField.setInputMode("abc");
        this.webField.setConstraint(0);
        mainPanel.addComponent(this.webField);
        // The email and bio widgets are created here but added later, as full-width rows.
        final Text emailLabel = new Text(Main.getTextLocal("email"));
        styleLabel(emailLabel.getStyle(), 2);
        emailLabel.getStyle().setFont(Main.resources.getFont("DefaultFont"));
        emailLabel.getStyle().setFgColor(244732);
        emailLabel.getStyle().setBgColor(16053492);
        this.emailField = new SoftKeys(this.profile.getField("email"));
        styleLabel(this.emailField.getSelectedStyle(), 2);
        styleLabel(this.emailField.getDisabledStyle(), 2);
        this.emailField.setReplaceMenu(false);
        this.emailField.setGrowByContent(false);
        this.emailField.setInputMode("abc");
        final Text bioLabel = new Text(Main.getTextLocal("Bio"));
        styleLabel(bioLabel.getStyle(), 2);
        bioLabel.getStyle().setFont(Main.resources.getFont("DefaultFont"));
        bioLabel.getStyle().setFgColor(244732);
        bioLabel.getStyle().setBgColor(16053492);
        this.bioField = new SoftKeys(this.profile.getField("text"));
        styleLabel(this.bioField.getSelectedStyle(), 2);
        styleLabel(this.bioField.getDisabledStyle(), 2);
        this.bioField.getStyle().setFont(Main.resources.getFont("DefaultFont"));
        this.bioField.setRows(2);
        this.bioField.setConstraint(0);
        final Button saveButton = new Button(Main.getTextLocal("Change"));
        styleLabel(saveButton.getPressedStyle(), 12);
        styleLabel(saveButton.getDisabledStyle(), 12);
        styleLabel(saveButton.getSelectedStyle(), 12);
        saveButton.setAlignment(4);
        saveButton.addActionListener(new SyncActionListener(this));
        // On wide displays the toolbar is added above the table. Down from the toolbar goes to the
        // photo button when it can take focus, and otherwise to the name field.
        if (this.wideDisplay) {
            Main.settings.setSelectedTab(5);
            this.toolbar = new NavigationMenu(Main.settings.getSelectedTab());
            // Created only once, so a later build reuses the same popup.
            if (this.toolbarListener == null) {
                this.toolbarListener = new ToastPopup(this);
            }
            this.toolbar.setPopup(this.toolbarListener);
            if (this.hasCamera || this.hasFileApi) {
                this.toolbar.setNextFocusDown(this.photoButton);
                this.photoButton.setNextFocusUp(this.toolbar);
            }
            else {
                this.toolbar.setNextFocusDown(this.nameField);
            }
            this.nameField.setNextFocusUp(this.toolbar);
            this.addComponent(this.toolbar);
        }
        this.getStyle().setBgColor(16777215);
        this.getStyle().setPadding(0, 0, 0, 0);
        this.getStyle().setMargin(0, 0, 0, 0);
        this.getStyle().setBgTransparency(255);
        this.setCyclicFocus(false);
        // These rows span both columns, so they sit below the photo block.
        mainPanel.addComponent(newFullRowConstraint(layout), emailLabel);
        mainPanel.addComponent(newFullRowConstraint(layout), this.emailField);
        mainPanel.addComponent(newFullRowConstraint(layout), bioLabel);
        mainPanel.addComponent(newFullRowConstraint(layout), this.bioField);
        // Right from the name, location or web field goes to the photo button, and down from the
        // photo goes to the bio field.
        if (this.hasCamera || this.hasFileApi) {
            this.nameField.setNextFocusRight(this.photoButton);
            this.nameField.setAutoScroll(false);
            this.locationField.setNextFocusRight(this.photoButton);
            this.locationField.setAutoScroll(false);
            this.webField.setNextFocusRight(this.photoButton);
            this.webField.setAutoScroll(false);
            this.photoButton.setNextFocusDown(this.bioField);
        }
        // The location checkbox exists only when the location API is present. Otherwise
        // getLocationCheckbox returns null.
        if (this.hasLocation) {
            (this.locationCheckbox = new BorderStyle(Main.getTextLocal("ActivateLocation") + "     ")).setSelected(Main.settings.isLocationEnabled());
            this.locationCheckbox.addActionListener(new LocationPromptListener(this));
        }
        (this.emailCheckbox = new BorderStyle(Main.getTextLocal("EmailNotification") + "     ")).setSelected(this.profile.getEmailNotification().equals("ACEITA"));
        final Text totalPosts = new Text(Main.getTextLocal("PublishedPosts") + ": " + this.profile.getTotalPosts());
        totalPosts.getStyle().setFgColor(244732);
        mainPanel.addComponent(newFullRowConstraint(layout), this.emailCheckbox);
        if (this.hasLocation) {
            mainPanel.addComponent(newFullRowConstraint(layout), this.locationCheckbox);
        }
        mainPanel.addComponent(newFullRowConstraint(layout), totalPosts);
        mainPanel.addComponent(newFullRowConstraint(layout), saveButton);
        mainPanel.addComponent(newFullRowConstraint(layout), this.getImageButton());
        this.addComponent(mainPanel);
    }

    /**
     * Returns a new constraint spanning both columns, which makes a full-width row.
     */
    private static TableConstraint newFullRowConstraint(final TableLayout layout) {
        final TableConstraint constraint = TableLayout.createConstraint();
        constraint.setHorizontalSpan(2);
        return constraint;
    }

    /**
     * Sets an opaque white background, verticalPadding on the first two padding sides and 2 on the
     * other two, and a margin of 1 on every side.
     */
    private static void styleLabel(final VisualComponent style, final int verticalPadding) {
        style.setBgColor(16777215);
        style.setPadding(verticalPadding, verticalPadding, 2, 2);
        style.setMargin(1, 1, 1, 1);
        style.setBgTransparency(255);
    }

    /**
     * Shows a loading dialog that runs PostSubmitTask2, then reads responseKeys as soon as
     * showPacked returns. The task must have stored its response through setResponseKeys by then.
     * A status of 0 means success; no response or any other status means failure.
     */
    private void uploadProfile() throws ApiException {
        this.responseKeys = null;
        final Text loadingImage = new Text(Main.resources.getImage("Loading"));
        loadingImage.getStyle().setBgTransparency(0);
        new LoadingDialog(loadingImage, new PostSubmitTask2(this)).showPacked("Center", true);
        if (this.responseKeys != null && ApiClient.getStatusCode(this.responseKeys) == 0) {
            AlertHelper.showMessage(Main.getTextLocal("ChangeOK"));
        }
        else {
            AlertHelper.showMessage(Main.getTextLocal("failed"));
        }
    }

    /**
     * Change uploads the profile and photo opens a new picker. Back and delete are checked in a
     * separate chain, so each command takes at most one branch of each chain.
     */
    public final void commandAction(final CommandEvent commandEvent) {
        final Command command = commandEvent.getElement();
        if (command.equals(this.changeCommand)) {
            try {
                this.uploadProfile();
            }
            catch (Exception ex) {
                AlertHelper.showMessage(Main.getTextLocal("failed"));
            }
        }
        else if (command.equals(this.changePhotoCommand)) {
            // A new picker is made for each request and kept in uploader. ThumbnailCallback
            // receives its result.
            this.uploader = new ImagePicker(new ThumbnailCallback(this));
        }
        if (command.equals(this.backCommand) || command.equals(this.getBackCommand())) {
            System.out.println("Pressionar back(UpdateProfeli)");
            // Restores the tab saved at construction before leaving, which undoes the tab change
            // made on wide displays.
            Main.settings.setSelectedTab(this.previousTab);
            Main.goBack();
        }
        else if (command.equals(this.deleteAccountCommand)) {
            // Account deletion goes through a confirmation dialog whose listener handles the
            // answer.
            new ConfirmDialog(Main.getTextLocal("DeleteAccount"), new ExitRefreshListener(this));
        }
    }

    /**
     * Static accessors that let package helper listeners read and set this screen's private state.
     */
    static ImagePicker setUploader(final ProfileEditScreen profileEditScreen, final ImagePicker uploader) {
        return profileEditScreen.uploader = uploader;
    }

    static byte[] setPhotoBytes(final ProfileEditScreen profileEditScreen, final byte[] photoBytes) {
        return profileEditScreen.photoBytes = photoBytes;
    }

    static ImagePicker getUploader(final ProfileEditScreen profileEditScreen) {
        return profileEditScreen.uploader;
    }

    static byte[] getPhotoBytes(final ProfileEditScreen profileEditScreen) {
        return profileEditScreen.photoBytes;
    }

    static Button getPhotoButton(final ProfileEditScreen profileEditScreen) {
        return profileEditScreen.photoButton;
    }

    static void runUpload(final ProfileEditScreen profileEditScreen) throws ApiException {
        profileEditScreen.uploadProfile();
    }

    static BorderStyle getLocationCheckbox(final ProfileEditScreen profileEditScreen) {
        return profileEditScreen.locationCheckbox;
    }

    static Enumeration setResponseKeys(final ProfileEditScreen profileEditScreen, final Enumeration enumeration) {
        return profileEditScreen.responseKeys = enumeration;
    }

    static SoftKeys getNameField(final ProfileEditScreen profileEditScreen) {
        return profileEditScreen.nameField;
    }

    static SoftKeys getBioField(final ProfileEditScreen profileEditScreen) {
        return profileEditScreen.bioField;
    }

    static SoftKeys getLocationField(final ProfileEditScreen profileEditScreen) {
        return profileEditScreen.locationField;
    }

    static SoftKeys getEmailField(final ProfileEditScreen profileEditScreen) {
        return profileEditScreen.emailField;
    }

    static BorderStyle getEmailCheckbox(final ProfileEditScreen profileEditScreen) {
        return profileEditScreen.emailCheckbox;
    }

    static SoftKeys getWebField(final ProfileEditScreen profileEditScreen) {
        return profileEditScreen.webField;
    }

    static boolean isLocationSupported(final ProfileEditScreen profileEditScreen) {
        return profileEditScreen.hasLocation;
    }
}
