/*
 * Builds an audio recording screen. The constructor picks the first supported content type from a
 * fixed list and creates the recorder. It then lays out a counter, a waveform sprite and a row of
 * five icon buttons (discard, record, stop, play, post), each with focus and action listener
 * objects that receive the screen. Package-level static accessors and setButtons give other
 * classes access to the private widgets and recorder, and setButtons also relinks left focus so
 * navigation skips disabled buttons. submitRecording hands the recorded bytes to a compose screen
 * chosen by mode, and the back command stops the recorder and restores the saved tab.
 */
package unnamed;

import java.io.IOException;

import main.Main;

public final class RecorderScreen extends Screen2 implements CommandListener {
    private AudioRecorder recorder;
    private Command backCommand;
    private Button playButton;
    private Button recordButton;
    private Button stopButton;
    private Button postButton;
    private Button selectedButton;
    /**
     * Ordered by preference: the constructor keeps the first entry the recorder reports as
     * supported, so moving an entry up changes which format is recorded.
     */
    private String[] mimeTypes = {
            "audio/mp3",
            "audio/x-wav",
            "audio/amr",
            "audio/amr-wb",
            "audio/x-amr",
            "audio/wav",
            "audio/3gpp",
            "audio/3gp",
            "audio",
    };
    private String mimeType = null;
    private ElapsedTimer counterGauge;
    private NavigationMenu toolBar;
    private ToastPopup toolBarListener;
    /**
     * Decided once per instance: width 240 or more adds the toolbar and the extra focus links in
     * buildContent, while narrower screens register backCommand as the screen's back command
     * instead.
     */
    private final boolean wideScreen = AppInit.getInstance().getDisplayWidth() >= 240;
    private Panel buttonContainer;
    private ToastPopup screenListener;
    private Button discardButton;
    /**
     * Only read when mode is 1, where submitRecording passes it as a string to the compose screen.
     */
    private int number;
    /**
     * Defaults to 5, which submitRecording's switch sends to its default case; only the
     * three-argument constructor changes it.
     */
    private byte mode = 5;
    private String name;
    /**
     * Read here so the view mode can be restored on leaving, since buildContent switches it to 4 on
     * wide screens.
     */
    private int savedSetting = Main.settings.getSelectedTab();
    private WobbleSprite waveform;

    public RecorderScreen() {
        // Take the first content type the recorder supports and stop looking.
        for (int i = 0; i < mimeTypes.length; i++) {
            if (AudioRecorder.isSupported(mimeTypes[i])) {
                mimeType = mimeTypes[i];
                i = mimeTypes.length;
            }
        }
        // With no supported type, a message screen is loaded and the constructor returns before
        // the recorder, commands or layout exist, so those fields stay null.
        if (mimeType == null) {
            Main.loadNewScreen(new MessageScreen(Main.getTextLocal("NoAudioRecordSupport")));
            return;
        }
        recorder = new AudioRecorder(mimeType);
        recorder.setListener(new RecorderListener(this));
        backCommand = new Command(Main.getTextLocal("Back"));
        addCommand(backCommand);
        // commandAction accepts either backCommand or getBackCommand(), so both paths reach the
        // same stop-and-return code.
        if (!wideScreen) {
            setBackCommand(backCommand);
        }
        setCommandListener(this);
        buildContent();
        show();
    }

    /**
     * The fields are set after this() has already built and shown the layout, so buildContent
     * cannot rely on them.
     */
    public RecorderScreen(int number, byte mode, String name) {
        this();
        this.name = name;
        this.mode = mode;
        this.number = number;
    }

    public final void buildContent() {
        // Starts from the screen height minus 8 and removes padding and margin at style indexes 2
        // and 0, leaving the height the scaling below works from.
        int height = getHeight() - 8;
        height -= this.getContentStyle().getPadding(2);
        height -= this.getContentStyle().getPadding(0);
        height -= this.getContentStyle().getMargin(2);
        height -= this.getContentStyle().getMargin(0);
        this.setLayout(new EdgeLayout());
        Panel container;
        if (wideScreen) {
            Main.settings.setSelectedTab(4);
            this.toolBar = new NavigationMenu(Main.settings.getSelectedTab());
            if (this.toolBarListener == null) {
                this.toolBarListener = new ToastPopup(this);
            }
            this.toolBar.setPopup(this.toolBarListener);
            this.toolBar.setPlayer(this.recorder);
            this.addComponent("North", this.toolBar);
            // The toolbar takes space from the same height, so the counter and buttons are scaled
            // to what remains beneath it.
            height -= this.toolBar.getPreferredHeight();
        }
        this.counterGauge = new ElapsedTimer(16777215, 1884926, Main.resources.getFont("Counter"));
        this.counterGauge.getStyle().setBorder(Theme.getEmptyBorder());
        this.counterGauge.getStyle().setPadding(0, 0, 0, 0);
        this.counterGauge.getStyle().setMargin(0, 0, 0, 0);
        this.setScrollable(false);
        // Scale the counter and the panel sizes down when less than 239 is left.
        if (height < 239) {
            // Each size is scaled by height/239, then a quarter of the lost space is added back
            // and the result is rounded down to a multiple of 4. If height is 200 and the counter
            // prefers 60: 200*60/239 = 50, space (60-50)/4 = 2, so the height becomes 52/4<<2 =
            // 52.
            int counterHeight = height * this.counterGauge.getPreferredHeight() / 239;
            int counterSpace = (this.counterGauge.getPreferredHeight() - counterHeight) / 4;
            this.counterGauge.setPreferredHeight((counterHeight + counterSpace) / 4 << 2);
            // Same rule with a base of 48: 200*48/239 = 40, space 2, width 42/4<<2 = 40; for the
            // icon height, 200*142/239 = 118, minus both spaces gives 114, rounded down to 112.
            int waveformHeight = height * 48 / 239;
            int waveformSpace = (48 - waveformHeight) / 4;
            ButtonIcons.setWidth((waveformHeight + waveformSpace) / 4 << 2);
            ButtonIcons.setHeight((height * 142 / 239 - counterSpace - waveformSpace) / 4 << 2);
        } else {
            ButtonIcons.loadMicrophone();
            // With fewer than 24 extra pixels the width grows by the surplus and is rounded to a
            // multiple of 4, so height 250 gives (48+11)/4<<2 = 56.
            if (height - 239 < 24) {
                ButtonIcons.setWidth((48 + height - 239) / 4 << 2);
            } else {
                ButtonIcons.loadIcons();
            }
        }
        this.waveform = new WobbleSprite();
        this.waveform.setWidth(this.getWidth());
        // Matches the waveform height to the microphone icon that the sizing branch above has just
        // set up.
        this.waveform.setHeight(ButtonIcons.getMicrophone().getHeight());
        this.buttonContainer = new Panel(new GridLayout(1, 5));
        this.buttonContainer.getStyle().setBgTransparency(255);
        this.buttonContainer.getStyle().setBackgroundColor(244732);
        this.buttonContainer.getStyle().setBorder(Theme.getEmptyBorder());
        this.buttonContainer.getStyle().setPadding(0, 0, 0, 0);
        this.buttonContainer.getStyle().setMargin(0, 0, 0, 0);
        this.buttonContainer.setSelectedStyle(this.buttonContainer.getStyle());
        this.discardButton = createButton(ButtonIcons.getDiscardIcon());
        this.discardButton.setFocusable(false);
        this.recordButton = createButton(ButtonIcons.getRecNormal());
        this.recordButton.setFocusable(true);
        this.recordButton.setPressedIcon(ButtonIcons.getRecPressed());
        this.stopButton = createButton(ButtonIcons.getStopIcon());
        this.stopButton.setFocusable(false);
        this.playButton = createButton(ButtonIcons.getPlayIcon());
        this.playButton.setFocusable(false);
        this.postButton = createButton(ButtonIcons.getPublishIcon());
        this.postButton.setFocusable(false);
        // Runs after focusability is set, so at this point record, the only focusable button,
        // links left to itself.
        linkButtons();
        this.discardButton.addFocusListener(new DiscardListener(this));
        this.recordButton.addFocusListener(new RecordListener(this));
        this.stopButton.addFocusListener(new StopListener(this));
        this.playButton.addFocusListener(new PlayListener(this));
        this.postButton.addFocusListener(new PostListener(this));
        if (this.screenListener == null) {
            this.screenListener = new ToastPopup(this);
        }
        this.discardButton.setProperty("name", "DiscardText");
        this.discardButton.addActionListener(new DiscardActionListener(this));
        this.recordButton.setProperty("name", "RecordText");
        this.recordButton.addActionListener(new RecordActionListener(this));
        this.stopButton.setProperty("name", "StopText");
        this.stopButton.addActionListener(new StopActionListener(this));
        this.playButton.setProperty("name", "PlayText");
        this.playButton.addActionListener(new PlayActionListener(this));
        this.postButton.setProperty("name", "PostText");
        this.postButton.addActionListener(new PostActionListener(this));
        // On wide screens, up from any button goes to the toolbar, down stays put, and the outer
        // buttons keep focus when pushed past the row's ends.
        if (wideScreen) {
            this.selectedButton = this.recordButton;
            this.discardButton.setNextFocusUp(this.toolBar);
            this.discardButton.setNextFocusDown(this.discardButton);
            this.discardButton.setNextFocusLeft(this.discardButton);
            this.recordButton.setNextFocusUp(this.toolBar);
            this.recordButton.setNextFocusDown(this.recordButton);
            this.stopButton.setNextFocusUp(this.toolBar);
            this.stopButton.setNextFocusDown(this.stopButton);
            this.playButton.setNextFocusUp(this.toolBar);
            this.playButton.setNextFocusDown(this.playButton);
            this.postButton.setNextFocusUp(this.toolBar);
            this.postButton.setNextFocusDown(this.postButton);
            this.postButton.setNextFocusRight(this.postButton);
            this.buttonContainer.addFocusListener(new ContainerListener(this));
            this.toolBar.setNextFocusDown(this.buttonContainer);
        }
        this.buttonContainer.addWidget(this.discardButton);
        this.buttonContainer.addWidget(this.recordButton);
        this.buttonContainer.addWidget(this.stopButton);
        this.buttonContainer.addWidget(this.playButton);
        this.buttonContainer.addWidget(this.postButton);
        (container = new Panel(new Layout(2))).getStyle().setBackgroundType((byte) 5);
        container.addWidget(this.counterGauge);
        container.addWidget(this.waveform);
        container.addWidget(this.buttonContainer);
        this.addComponent("South", container);
        // Record is the only button made focusable above, so it takes the initial focus.
        this.recordButton.requestFocus();
    }

    public final void commandAction(final CommandEvent commandEvent) {
        Command command;
        if ((command = commandEvent.getCommand()).equals(this.backCommand) || command.equals(
                this.getBackCommand())) {
            try {
                // An IOException from stopping is ignored, so the tab is still restored and the
                // screen still goes back.
                this.recorder.stop();
            } catch (IOException exception) {
            }
            // Puts back the tab read when the screen was created, undoing the switch to 4 made in
            // buildContent on wide screens.
            Main.settings.setSelectedTab(this.savedSetting);
            Main.goBack();
        }
    }

    /**
     * Clears the border, padding and margin in the normal, selected and pressed styles; only the
     * selected style gets a background image, so the focused button is the one that shows it.
     */
    private static Button createButton(final Bitmap image) {
        Button iconButton;
        (iconButton = new Button(image)).getStyle().setBgImage(null);
        iconButton.getStyle().setBgTransparency(0);
        iconButton.getStyle().setBorder(Theme.getEmptyBorder());
        iconButton.getStyle().setPadding(0, 0, 0, 0);
        iconButton.getStyle().setMargin(0, 0, 0, 0);
        iconButton.getSelectedStyle().setBgImage(ButtonIcons.getRecDisabled());
        iconButton.getSelectedStyle().setBgTransparency((byte) -91);
        iconButton.getSelectedStyle().setBorder(Theme.getEmptyBorder());
        iconButton.getSelectedStyle().setPadding(0, 0, 0, 0);
        iconButton.getSelectedStyle().setMargin(0, 0, 0, 0);
        iconButton.getPressedStyle().setBgImage(null);
        iconButton.getPressedStyle().setBorder(Theme.getEmptyBorder());
        iconButton.getPressedStyle().setPadding(0, 0, 0, 0);
        iconButton.getPressedStyle().setMargin(0, 0, 0, 0);
        iconButton.setAlignment(4);
        return iconButton;
    }

    // Each button moves focus left to the nearest focusable button before it.
    private void linkButtons() {
        this.recordButton.setNextFocusLeft(this.discardButton.isFocusable() ? this.discardButton : this.recordButton);
        this.stopButton.setNextFocusLeft(this.recordButton.isFocusable() ? this.recordButton : this.discardButton.isFocusable() ? this.discardButton : this.stopButton);
        this.playButton.setNextFocusLeft(this.stopButton.isFocusable() ? this.stopButton : this.recordButton.isFocusable() ? this.recordButton : this.discardButton.isFocusable() ? this.discardButton : this.playButton);
        // Checks play, stop, record and discard in turn. With play and stop disabled, post goes
        // left to record; when none of them can take focus, post points to itself.
        this.postButton.setNextFocusLeft(this.playButton.isFocusable() ? this.playButton : this.stopButton.isFocusable() ? this.stopButton : this.recordButton.isFocusable() ? this.recordButton : this.discardButton.isFocusable() ? this.discardButton : this.postButton);
    }

    static Button getDiscardButton(RecorderScreen screen) {
        return screen.discardButton;
    }

    static Button getRecordButton(RecorderScreen screen) {
        return screen.recordButton;
    }

    static Button setSelectedButton(RecorderScreen screen, Button button) {
        screen.selectedButton = button;
        return button;
    }

    static Button getPlayButton(RecorderScreen screen) {
        return screen.playButton;
    }

    static Button getSelectedButton(RecorderScreen screen) {
        return screen.selectedButton;
    }

    static Button getStopButton(RecorderScreen screen) {
        return screen.stopButton;
    }

    static Button getPostButton(RecorderScreen screen) {
        return screen.postButton;
    }

    static ElapsedTimer getCounterGauge(RecorderScreen screen) {
        return screen.counterGauge;
    }

    static WobbleSprite getWaveform(RecorderScreen screen) {
        return screen.waveform;
    }

    static void relinkButtons(RecorderScreen screen) {
        screen.linkButtons();
    }

    /** Enables the given buttons, lets only those take focus, and links the row again. */
    static void setButtons(RecorderScreen screen, boolean discard, boolean record, boolean stop, boolean play, boolean post) {
        // Both arrays follow the on-screen order, so index i pairs each button with its flag.
        Button[] buttons = {screen.discardButton, screen.recordButton, screen.stopButton, screen.playButton, screen.postButton};
        boolean[] enabled = {discard, record, stop, play, post};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setEnabled(enabled[i]);
            buttons[i].setFocusable(enabled[i]);
        }
        // Needed because the left links depend on focusability, which the loop has just changed.
        relinkButtons(screen);
    }

    static AudioRecorder getRecorder(RecorderScreen screen) {
        return screen.recorder;
    }

    static void submitRecording(final RecorderScreen recorderScreen) {
        final byte[] data;
        // A null recording means no screen is opened and nothing happens.
        if ((data = recorderScreen.recorder.getRecordedData()) != null) {
            long duration;
            // A positive duration is divided by 1,000,000, so 5,000,000 becomes 5; zero or
            // negative values are passed on unchanged.
            if ((duration = recorderScreen.recorder.getDuration()) > 0L) {
                duration /= 1000000L;
            }
            switch (recorderScreen.mode) {
                // Mode 1 passes the number as text and mode 2 passes the name; every other mode,
                // including the default 5, uses the constructor that takes only the data, type and
                // duration.
                case 1: {
                    Main.loadNewScreen(new PostComposeScreen(false, String.valueOf(recorderScreen.number), false, "",
                            true, data,
                            recorderScreen.recorder.getContentType(), duration));
                    break;
                }
                case 2: {
                    Main.loadNewScreen(new PostComposeScreen(false, "", true, recorderScreen.name,
                            false, data,
                            recorderScreen.recorder.getContentType(), duration));
                    break;
                }
                default: {
                    Main.loadNewScreen(new PostComposeScreen(data,
                            recorderScreen.recorder.getContentType(), duration));
                    break;
                }
            }
        }
    }

    static ToastPopup getScreenListener(RecorderScreen screen) {
        return screen.screenListener;
    }

    static Panel getButtonContainer(RecorderScreen screen) {
        return screen.buttonContainer;
    }
}
