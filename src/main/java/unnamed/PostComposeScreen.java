/*
 * The compose-and-publish screen for a recorded or picked audio: title and tags fields, an optional photo (camera or
 * picture file), location, a preview of the audio, Save draft and Post. The long constructor carries where the post
 * goes: a reply to a post (isResponse with its id) or a direct message (directMessage with the user).
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import main.Main;

public final class PostComposeScreen extends Screen2 implements CommandListener {
    private final byte[] sound;
    private final String contentType;
    private final long duration;
    private final boolean reblav;
    private final boolean directMessage;
    private final String targetLoginName;
    private final boolean response;
    String replyToId;
    int statusCode;
    private String result;
    private SoftKeys titleField;
    private SoftKeys tagsField;
    private Button photoButton;
    private Button playButton;
    private BorderStyle locationBox;
    private ImagePicker imagePicker;
    private byte[] imageData;
    private Player preview;
    private final Command backCommand;
    private final Command audioCommand;
    /**
     * Read once when the class loads: a non-null property means the optional file API exists. It
     * decides whether Select audio is offered and helps decide whether the photo button is added.
     */
    private static final boolean hasFileApi = System.getProperty("microedition.io.file.FileConnection.version") != null;

    public PostComposeScreen(byte[] sound, String contentType, long duration) {
        // A plain post: not a reblav, direct message or response, with an empty reply id and no
        // target user.
        this(false, "", false, "", false, sound, contentType, duration);
    }

    /**
     * All fields are set before buildContent and show run, so both of those see the final values.
     */
    public PostComposeScreen(boolean reblav, String replyToId, boolean directMessage, String targetLoginName,
            boolean response, byte[] sound, String contentType, long duration) {
        this.reblav = reblav;
        this.replyToId = replyToId;
        this.directMessage = directMessage;
        this.targetLoginName = targetLoginName;
        this.response = response;
        this.sound = sound;
        this.contentType = contentType;
        this.duration = duration;
        backCommand = new Command(Main.getTextLocal("Back"));
        audioCommand = new Command(Main.getTextLocal("SelectAudio"));
        // Without the file API there is nothing to browse, so Select audio is left out; Back is
        // always added.
        if (hasFileApi) {
            addCommand(audioCommand);
        }
        addCommand(backCommand);
        setBackCommand(backCommand);
        setCommandListener(this);
        buildContent();
        show();
    }

    /** Opens a saved draft. */
    public PostComposeScreen(DraftEntry draft) {
        // The delegated constructor has already built and shown the screen, so the fields and
        // photo button exist before they are filled. A draft without an image leaves the default
        // button.
        this(draft.getSound(), draft.getContentType(), draft.getDuration());
        titleField.setText(draft.getTitle());
        tagsField.setText(draft.getTags());
        imageData = draft.getImage();
        if (imageData != null) {
            // The icon is a square whose side is a quarter of the display width. For example, a
            // 240 px wide display gives 60 by 60.
            photoButton.setIcon(thumbnail(imageData, getThumbnailSize(this)));
        }
    }

    public final void buildContent() {
        setLayout(new Layout(2));
        setScrollable(true);
        titleField = addField("Title");
        tagsField = addField("Tags");
        photoButton = new Button(Main.getTextLocal("Image"));
        // When neither capture nor the file API is available, the button is created but never
        // added. photoButton is therefore still non-null for the draft constructor's setIcon.
        if (CaptureScreen.isSupported() || hasFileApi) {
            photoButton.addActionListener(new PostCommandListener(this));
            addComponent(photoButton);
        }
        // Without the location API locationBox stays null, and isLocationAttached then returns
        // false.
        if (System.getProperty("microedition.location.version") != null) {
            locationBox = new BorderStyle(Main.getTextLocal("ActivateLocation"));
            // The box starts from the stored setting.
            locationBox.setSelected(Main.settings.isLocationEnabled());
            addComponent(locationBox);
        }
        playButton = new Button(Main.getTextLocal("PlayText"));
        playButton.addActionListener(new ToggleAction(this));
        addComponent(playButton);
        Button saveButton = new Button(Main.getTextLocal("SaveDraft"));
        saveButton.addActionListener(new DraftsDirAction(this));
        addComponent(saveButton);
        Button postButton = new Button(Main.getTextLocal("PostText"));
        postButton.addActionListener(new SaveAction(this));
        addComponent(postButton);
    }

    /**
     * Adds the localized caption and then the text field directly below it in child order. Only
     * the field is returned, so only its text can be read later.
     */
    private SoftKeys addField(String key) {
        addComponent(new Text(Main.getTextLocal(key)));
        SoftKeys field = new SoftKeys();
        field.setConstraint(TextField.ANY);
        addComponent(field);
        return field;
    }

    private static Bitmap thumbnail(byte[] image, int size) {
        // Decodes the whole byte array and scales it to size by size, so a non-square picture is
        // stretched.
        return Bitmap.createBitmap(image, 0, image.length).scaled(size, size);
    }

    public final void commandAction(CommandEvent event) {
        // Any running preview is stopped first, so neither leaving the screen nor opening the
        // browser keeps audio playing. Commands other than these two do nothing more.
        stopPreview(this);
        if (event.getElement().equals(audioCommand)) {
            Main.loadNewScreen(new FileBrowser(FileBrowser.SELECT_AUDIO));
        } else if (event.getElement().equals(backCommand)) {
            Main.goBack();
        }
    }

    /** Publishes the post under a loading dialog; on success the timeline starts afresh. */
    static void publish(PostComposeScreen screen) {
        // The preview is stopped before the upload begins.
        stopPreview(screen);
        Text loading = new Text(Main.resources.getImage("Loading"));
        loading.getStyle().setBgTransparency(0);
        new LoadingDialog(loading, new PostSubmitTask(screen)).showPacked("Center", true);
        // result is read as soon as showPacked returns and holds whatever setResult last stored.
        // Any value other than "success" is used as a text key for the toast.
        if ("success".equals(screen.result)) {
            Main.resetScreens(new PostListScreen());
        } else {
            Toast.show(Main.getTextLocal(screen.result));
        }
    }

    static void saveDraft(PostComposeScreen screen) throws IOException {
        // imageData may be null when no photo was chosen. The success toast appears only if saving
        // throws no IOException.
        MultipartPart.saveDraft(screen.titleField.getText(), screen.sound, screen.contentType, screen.duration,
                screen.tagsField.getText(), screen.imageData);
        Toast.show(Main.getTextLocal("success"));
    }

    /** Lets the user pick the drafts folder (FileBrowser in directory mode); it is kept in the settings and the draft saved there. */
    static void selectDraftsDirectory(final PostComposeScreen screen) throws IOException {
        final FileBrowser browser = new FileBrowser(FileBrowser.SELECT_DIRECTORY);
        Main.loadNewScreen(browser);
        // A background thread waits for the user's choice so the caller returns at once.
        new Thread() {
            public void run() {
                // Polls every 100 ms until the browser is ready. An interrupt is ignored and
                // polling goes on.
                while (!browser.isReady()) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                }
                Main.settings.setDraftsPath(browser.getPath());
                Main.settings.saveSettings();
                Main.goBack();
                // Runs the save-draft action again with a null event, now that a drafts path is
                // stored.
                new DraftsDirAction(screen).commandAction(null);
            }
        }.start();
    }

    static boolean isPreviewPlaying(PostComposeScreen screen) {
        // A non-null player means a preview is playing. Both stopPreview and a failed start reset
        // it to null.
        return screen.preview != null;
    }

    /** Plays the audio being posted. */
    static void playPreview(PostComposeScreen screen) {
        try {
            // A new player is made for each preview from the whole sound array, using the stored
            // content type.
            screen.preview = Manager.createPlayer(new ByteArrayInputStream(screen.sound), screen.contentType);
            screen.preview.addPlayerListener(new PlaybackEndListener(screen));
            screen.preview.start();
            // The label changes to Stop only after start succeeds.
            screen.playButton.setText(Main.getTextLocal("StopText"));
        } catch (Exception e) {
            // On any failure, preview is cleared so isPreviewPlaying reports false and the label
            // stays Play.
            screen.preview = null;
            Toast.show(Main.getTextLocal("unable_to_play"));
        }
    }

    static void stopPreview(PostComposeScreen screen) {
        // Does nothing when no preview exists, so it can be called repeatedly, as commandAction
        // and publish do.
        if (screen.preview != null) {
            screen.preview.close();
            screen.preview = null;
            screen.playButton.setText(Main.getTextLocal("PlayText"));
        }
    }

    static void onEndOfMedia(PostComposeScreen screen) {
        // The end of the media is treated like a manual stop: the player closes and the label
        // returns to Play.
        stopPreview(screen);
    }

    static void setImagePicker(PostComposeScreen screen, ImagePicker picker) {
        screen.imagePicker = picker;
    }

    static ImagePicker getImagePicker(PostComposeScreen screen) {
        return screen.imagePicker;
    }

    static void setImageData(PostComposeScreen screen, byte[] data) {
        screen.imageData = data;
    }

    static byte[] getImageData(PostComposeScreen screen) {
        return screen.imageData;
    }

    static Button getPhotoButton(PostComposeScreen screen) {
        return screen.photoButton;
    }

    static int getThumbnailSize(PostComposeScreen screen) {
        // Ignores its argument and depends only on the display width.
        return AppInit.getInstance().getDisplayWidth() / 4;
    }

    static boolean isLocationAttached(PostComposeScreen screen) {
        // True only when the location box exists and is ticked.
        return screen.locationBox != null && screen.locationBox.isSelected();
    }

    static boolean isDirectMessage(PostComposeScreen screen) {
        return screen.directMessage;
    }

    static boolean isReblav(PostComposeScreen screen) {
        // Set only through the long constructor; the short and draft constructors pass false.
        return screen.reblav;
    }

    static boolean isResponse(PostComposeScreen screen) {
        return screen.response;
    }

    /** This screen offers no sharing. */
    static boolean isShareFacebook(PostComposeScreen screen) {
        return false;
    }

    /** This screen offers no sharing. */
    static boolean isShareTwitter(PostComposeScreen screen) {
        return false;
    }

    static byte[] getAudioData(PostComposeScreen screen) {
        return screen.sound;
    }

    static long getAudioDuration(PostComposeScreen screen) {
        return screen.duration;
    }

    static String getContentType(PostComposeScreen screen) {
        return screen.contentType;
    }

    static SoftKeys getTitleField(PostComposeScreen screen) {
        return screen.titleField;
    }

    static SoftKeys getTagsField(PostComposeScreen screen) {
        return screen.tagsField;
    }

    /** The user a direct message goes to. */
    static String getTargetLoginName(PostComposeScreen screen) {
        // An empty string unless the long constructor was given a user.
        return screen.targetLoginName;
    }

    static void setResult(PostComposeScreen screen, String result) {
        screen.result = result;
    }
}
