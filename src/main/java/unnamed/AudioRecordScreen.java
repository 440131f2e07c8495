/*
 * Builds an audio recording screen with a counter and a row of five icon buttons: discard, record,
 * stop, play and post. The button sizes are scaled to the screen height, and the screen sends the
 * recorded bytes on to a post screen. The constructor picks the first content type the recorder
 * supports. If none is supported, it loads a message screen instead and never creates the recorder
 * or the content. Button presses and focus changes go to small listener objects, each of which is
 * given this screen. Screens 240 or more pixels wide switch the view mode to 4 and add a toolbar
 * on top, and commandAction restores the earlier mode when the user leaves.
 */
package unnamed;

import java.io.IOException;

import main.Main;

public final class AudioRecordScreen extends Screen2 implements CommandListener
{

    private AudioRecorder recorder;
    private Command backButton;
    private Button playButton;
    private Button recordButton;
    private Button stopButton;
    private Button postButton;
    private Button currentButton;
    private Button discardButton;
    /**
     * Order matters: the constructor takes the first entry that AudioRecorder reports as
     * supported, so mp3 is preferred over wav, amr and 3gpp.
     */
    private String[] supportedTypes = new String[] {"audio/mp3","audio/x-wav","audio/amr","audio/amr-wb","audio/x-amr","audio/wav","audio/3gpp", "audio/3gp", "audio"};
    private String contentType = null;
    private ElapsedTimer counter;
    private NavigationMenu toolbar;
    private ToastPopup toolbarListener;
    /**
     * Fixed when the screen is created; it decides whether the toolbar is added, how focus moves
     * up from the buttons, and whether Back is also set as the back command.
     */
    private final boolean wideScreen = (AppInit.getInstance().getDisplayWidth() >= 240);
    private Panel buttonPanel;
    private ToastPopup screenListener;
    private int index;

    /** Where the recording is posted */
    private byte mode = 5;
    private String text;

    /** Previous mode */
    private int previousMode = Main.settings.getSelectedTab();
    private WobbleSprite spacer;

    /** Constructor for displaying current screen. */
    public AudioRecordScreen()
    {
        for (int i = 0; i < supportedTypes.length; i++)
        {
            if (AudioRecorder.isSupported(supportedTypes[i]))
            {
                contentType = supportedTypes[i];
                // Setting i to the array length ends the loop after the first match, the same as a
                // break.
                i = supportedTypes.length;
            }
        }

        if (contentType == null)
        {
            Main.loadNewScreen(new MessageScreen(Main.getTextLocal("NoAudioRecordSupport")));
        } else {
            recorder = new AudioRecorder(contentType);
            recorder.setListener(new PlayerStateListener(this));
            backButton = new Command(Main.getTextLocal("Back"));
            addCommand(backButton);
            // On narrow screens Back is also the screen's back command; commandAction checks both, so
            // either one leaves the screen.
            if (!wideScreen) {setBackCommand(backButton);}
            setCommandListener(this);
            buildContent();
            revalidate();
            show();
        }
    }


    public AudioRecordScreen(int index, byte recordingMode, String name)
    {
        // this() runs first, so the content is already built with the default mode 5, index 0 and
        // null text; these fields only matter later, in postRecording.
        this();
        text = name;
        mode = recordingMode;
        this.index = index;
    }


    /** (Re)build screen content. */
    public final void buildContent()
    {
        // Takes 8 off the screen height, then the content style's margins at indices 2 and 0 and
        // its paddings at 2 and 0, leaving offsetHeight as the room for the counter, spacer and
        // button row.
        int toolbarHeight = getHeight() - 8;
        int physicalHeight = toolbarHeight - getContentStyle().getMargin(2);
        int visibleHeight = physicalHeight - getContentStyle().getMargin(0);
        int contentHeight = visibleHeight - getContentStyle().getPadding(2);
        int offsetHeight = contentHeight - getContentStyle().getPadding(0);
        setLayout(new EdgeLayout());
        if (wideScreen)
        {
            Main.settings.setSelectedTab(4);
            toolbar = new NavigationMenu(Main.settings.getSelectedTab());
            // Created only on the first build, so rebuilding the content reuses the same popup.
            if (toolbarListener == null)
            {
                toolbarListener = new ToastPopup(this);
            }
            toolbar.setPopup(toolbarListener);
            toolbar.setPlayer(recorder);
            addComponent("North", toolbar);
            // On wide screens the toolbar's height comes out of the space the scaling below works
            // with.
            offsetHeight -= toolbar.getPreferredHeight();
        }
        counter = new ElapsedTimer(0xFFFFFF, 0x1CC2FE, (Main.resources.getFont("Counter")));
        counter.getStyle().setBorder(Theme.getEmptyBorder());
        counter.getStyle().setPadding(0, 0, 0, 0);
        counter.getStyle().setMargin(0, 0, 0, 0);
        setScrollable(false);
        // 239 is the height below which the counter and icons are scaled down in proportion.
        // Example: offsetHeight 179 and counter preferred height 60 give counterHeight 179*60/239
        // = 44 and counterMargin (60-44)/4 = 4, and the preferred height becomes ((44+4)/4)<<2 =
        // 48, rounded down to a multiple of 4.
        if (offsetHeight < 239)
        {
            int counterHeight = (offsetHeight * counter.getPreferredHeight()) / 239;
            int counterMargin = (counter.getPreferredHeight() - counterHeight) / 4;
            counter.setPreferredHeight(((counterHeight + counterMargin) / 4) << 2);
            // Continuing the example: 179*48/239 = 35 and buttonMargin (48-35)/4 = 3, so the icon
            // width is (38/4)<<2 = 36.
            int buttonHeight = (offsetHeight * 48) / 239;
            int buttonMargin = (48 - buttonHeight) / 4;
            ButtonIcons.setWidth(((buttonHeight + buttonMargin) / 4) << 2);
            // Continuing the example: (179*142/239 - 4 - 3)/4 = (106-7)/4 = 24, so the icon height
            // is 96.
            buttonHeight = ((offsetHeight * 142) / 239 - counterMargin - buttonMargin) / 4;
            ButtonIcons.setHeight(buttonHeight << 2);
        } else {
            ButtonIcons.loadMicrophone();
            // From 239 up to 262 only the width changes; for example, offsetHeight 250 gives
            // ((250+48-239)/4)<<2 = 56.
            if (offsetHeight - 239 < 24)
            {
                ButtonIcons.setWidth(((offsetHeight + 48 - 239) / 4) << 2);
            } else {
                ButtonIcons.loadIcons();
            }
        }
        spacer = new WobbleSprite();
        spacer.setWidth(getWidth());
        // The spacer takes the microphone icon's height, so the counter and buttons are separated
        // by that amount.
        spacer.setHeight(ButtonIcons.getMicrophone().getHeight());
        buttonPanel = new Panel(new GridLayout(1, 5));
        buttonPanel.getStyle().setBgTransparency(0x00FF);
        buttonPanel.getStyle().setBgColor(0x03BBFC);
        buttonPanel.getStyle().setBorder(Theme.getEmptyBorder());
        buttonPanel.getStyle().setPadding(0, 0, 0, 0);
        buttonPanel.getStyle().setMargin(0, 0, 0, 0);
        buttonPanel.setSelectedStyle(buttonPanel.getStyle());
        // Only the record button starts out focusable, so linkButtons sends every left move toward
        // it.
        discardButton = createButton(ButtonIcons.getDiscardIcon());
        discardButton.setFocusable(false);
        recordButton = createButton(ButtonIcons.getRecNormal());
        recordButton.setFocusable(true);
        recordButton.setPressedIcon(ButtonIcons.getRecPressed());
        stopButton = createButton(ButtonIcons.getStopIcon());
        stopButton.setFocusable(false);
        playButton = createButton(ButtonIcons.getPlayIcon());
        playButton.setFocusable(false);
        postButton = createButton(ButtonIcons.getPublishIcon());
        postButton.setFocusable(false);
        linkButtons();
        discardButton.addActionListener(new PrefetchAction(this));
        recordButton.addActionListener(new ResumePlaybackAction(this));
        stopButton.addActionListener(new StopPlaybackAction(this));
        playButton.addActionListener(new StartPlaybackAction(this));
        postButton.addActionListener(new PlayerStopListener(this));
        if (screenListener == null)
        {
            screenListener = new ToastPopup(this);
        }
        discardButton.setProperty("name", "DiscardText");
        discardButton.addFocusListener(new FirstPaneRepaintListener(this));
        recordButton.setProperty("name", "RecordText");
        recordButton.addFocusListener(new SecondPaneRepaintListener(this));
        stopButton.setProperty("name", "StopText");
        stopButton.addFocusListener(new ItemChangeListener(this));
        playButton.setProperty("name", "PlayText");
        playButton.addFocusListener(new PlayButtonFocusListener(this));
        postButton.setProperty("name", "PostText");
        postButton.addFocusListener(new PostButtonFocusListener(this));
        // Up from any button goes to the toolbar. Down leads back to the same button, and so do
        // left from discard and right from post, so focus cannot leave the row sideways.
        if (wideScreen)
        {
            currentButton = recordButton;
            discardButton.setNextFocusUp(toolbar);
            discardButton.setNextFocusDown(discardButton);
            discardButton.setNextFocusLeft(discardButton);
            recordButton.setNextFocusUp(toolbar);
            recordButton.setNextFocusDown(recordButton);
            stopButton.setNextFocusUp(toolbar);
            stopButton.setNextFocusDown(stopButton);
            playButton.setNextFocusUp(toolbar);
            playButton.setNextFocusDown(playButton);
            postButton.setNextFocusUp(toolbar);
            postButton.setNextFocusDown(postButton);
            postButton.setNextFocusRight(postButton);
            buttonPanel.addFocusListener(new PanelFocusListener(this));
            toolbar.onShow(buttonPanel);
        }
        buttonPanel.addComponent(discardButton);
        buttonPanel.addComponent(recordButton);
        buttonPanel.addComponent(stopButton);
        buttonPanel.addComponent(playButton);
        buttonPanel.addComponent(postButton);
        Panel southPanel = new Panel(new Layout(2));
        southPanel.getStyle().setBackgroundType((byte)5);
        southPanel.addComponent(counter);
        southPanel.addComponent(spacer);
        southPanel.addComponent(buttonPanel);
        addComponent("South", southPanel);
        // Record gets the initial focus, matching currentButton on wide screens.
        recordButton.requestFocus();
    }


    public final void commandAction(CommandEvent e)
    {
        Command cmd = e.getElement();
        if (cmd.equals(backButton) || cmd.equals(getBackCommand()))
        {
            try
            {
                // A failure to stop is ignored so that leaving the screen always goes ahead.
                recorder.stop();
            } catch (IOException ie) {
                //Do nothing
            }
            Main.settings.setSelectedTab(previousMode);
            Main.goBack();
        }
    }
    
    private static Button createButton(Bitmap icon)
    {
        // The normal and pressed styles have no background, border, padding or margin. The
        // selected style shows the disabled-record bitmap at transparency 0xA5 as its highlight.
        Button button = new Button(icon);
        button.getStyle().setBgImage(null);
        button.getStyle().setBgTransparency(0);
        button.getStyle().setBorder(Theme.getEmptyBorder());
        button.getStyle().setPadding(0, 0, 0, 0);
        button.getStyle().setMargin(0, 0, 0, 0);
        button.getSelectedStyle().setBgImage(ButtonIcons.getRecDisabled());
        button.getSelectedStyle().setBgTransparency((byte)0xA5);
        button.getSelectedStyle().setBorder(Theme.getEmptyBorder());
        button.getSelectedStyle().setPadding(0, 0, 0, 0);
        button.getSelectedStyle().setMargin(0, 0, 0, 0);
        button.getPressedStyle().setBgImage(null);
        button.getPressedStyle().setBorder(Theme.getEmptyBorder());
        button.getPressedStyle().setPadding(0, 0, 0, 0);
        button.getPressedStyle().setMargin(0, 0, 0, 0);
        button.setPadding(4);
        return button;
    }


    private void linkButtons()
    {
        // Each button's left neighbour is the nearest focusable button to its left, or the button
        // itself if there is none. With only record focusable, post goes past play and stop to
        // record.
        recordButton.setNextFocusLeft((discardButton.isFocusable()) ? discardButton:recordButton);
        stopButton.setNextFocusLeft((recordButton.isFocusable()) ? recordButton: (discardButton.isFocusable()) ? discardButton:stopButton);
        playButton.setNextFocusLeft((stopButton.isFocusable()) ? stopButton: (recordButton.isFocusable()) ? recordButton: (discardButton.isFocusable()) ? discardButton:playButton);
        postButton.setNextFocusLeft((playButton.isFocusable()) ? playButton: (stopButton.isFocusable()) ? stopButton: (recordButton.isFocusable()) ? recordButton: (discardButton.isFocusable()) ? discardButton : postButton);
    }


    /** Opens the post screen for the recorded audio, if anything was recorded. */
    final void postRecording()
    {
        byte[] data = recorder.getRecordedData();
        // Nothing is posted when the recorder returns no data.
        if (data != null)
        {
            long duration = recorder.getDuration();
            // Positive durations are divided by 1,000,000, so 7,500,000 becomes 7. Zero and
            // negative values are passed on unchanged.
            if (duration > 0L)
            {
                duration /= 1000000L;
            }
            switch (mode)
            {
                // Mode 1 passes index as a string. Mode 2 passes text instead. The boolean
                // arguments differ between the two calls.
                case 1:
                    Main.loadNewScreen(new PostComposeScreen(false, String.valueOf(index), false, "", true, data, recorder.getContentType(), duration));
                    return;
                case 2:
                    Main.loadNewScreen(new PostComposeScreen(false, "", true, text, false, data, recorder.getContentType(), duration));
                    return;
                default:
                    Main.loadNewScreen(new PostComposeScreen(data, recorder.getContentType(), duration));
                    break;
            }
        }
    }


    static Button getDiscardButton(AudioRecordScreen screen) {
        return screen.discardButton;
    }

    static Button getRecordButton(AudioRecordScreen screen) {
        return screen.recordButton;
    }

    static Button getStopButton(AudioRecordScreen screen) {
        return screen.stopButton;
    }

    static Button getPlayButton(AudioRecordScreen screen) {
        return screen.playButton;
    }

    static Button getPostButton(AudioRecordScreen screen) {
        return screen.postButton;
    }

    static Button getCurrentButton(AudioRecordScreen screen) {
        return screen.currentButton;
    }

    static Button setCurrentButton(AudioRecordScreen screen, Button button) {
        screen.currentButton = button;
        return button;
    }

    static ElapsedTimer getCounter(AudioRecordScreen screen) {
        return screen.counter;
    }

    static WobbleSprite getSpacer(AudioRecordScreen screen) {
        return screen.spacer;
    }

    static AudioRecorder getRecorder(AudioRecordScreen screen) {
        return screen.recorder;
    }

    static ToastPopup getScreenListener(AudioRecordScreen screen) {
        return screen.screenListener;
    }

    static Panel getButtonPanel(AudioRecordScreen screen) {
        return screen.buttonPanel;
    }

    /** Only the enabled buttons take focus; the left moves are linked again to match. */
    static void updateFocus(AudioRecordScreen screen) {
        screen.discardButton.setFocusable(screen.discardButton.isEnabled());
        screen.recordButton.setFocusable(screen.recordButton.isEnabled());
        screen.stopButton.setFocusable(screen.stopButton.isEnabled());
        screen.playButton.setFocusable(screen.playButton.isEnabled());
        screen.postButton.setFocusable(screen.postButton.isEnabled());
        screen.linkButtons();
        // the listeners ask for focus before the button takes focus: a disabled focused button hands it on
        if (screen.getFocused() instanceof Button && !screen.getFocused().isEnabled()) {
            (screen.playButton.isEnabled() ? screen.playButton : screen.stopButton.isEnabled() ? screen.stopButton : screen.recordButton).requestFocus();
        }
    }

}
