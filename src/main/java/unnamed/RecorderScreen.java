package unnamed;

import java.io.IOException;

import main.Main;

public final class RecorderScreen extends BaseScreen implements ActionListener {
    private AudioRecorder recorder;
    private Command backCommand;
    private IconButton playButton;
    private IconButton recordButton;
    private IconButton stopButton;
    private IconButton postButton;
    private IconButton selectedButton;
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
    private Gauge counterGauge;
    private ToolBar toolBar;
    private ToolBarListener toolBarListener;
    /**
     * Screens narrower than 240 pixels get no toolbar and use the back command instead.
     */
    private final boolean wideScreen = DisplayInfo.getInstance().getDisplayWidth() >= 240;
    private Container buttonContainer;
    private ScreenListener screenListener;
    private IconButton discardButton;
    private int number;
    private byte mode = 5;
    private String name;
    /**
     * Read here so the view mode can be restored on leaving, since buildLayout switches it to 4 on
     * wide screens.
     */
    private int savedSetting = Main.settings.getViewMode();
    private Waveform waveform;

    public RecorderScreen() {
        // Take the first content type the recorder supports and stop looking.
        for (int i = 0; i < mimeTypes.length; i++) {
            if (AudioRecorder.isSupported(mimeTypes[i])) {
                mimeType = mimeTypes[i];
                i = mimeTypes.length;
            }
        }
        // Without a usable type the screen hands off to an error screen and returns early, leaving
        // recorder and the widgets null.
        if (mimeType == null) {
            Main.loadNewScreen(new ErrorScreen(Main.getTextLocal("NoAudioRecordSupport")));
            return;
        }
        recorder = new AudioRecorder(mimeType);
        recorder.setRecorderListener(new RecorderListener(this));
        backCommand = new Command(Main.getTextLocal("Back"));
        addCommand(backCommand);
        if (!wideScreen) {
            setBackCommand(backCommand);
        }
        setCommandListener((ActionListener) this);
        buildLayout();
        show();
    }

    /**
     * The fields are set after this() has already built and shown the layout, so buildLayout
     * cannot rely on them.
     */
    public RecorderScreen(int number, byte mode, String name) {
        this();
        this.name = name;
        this.mode = mode;
        this.number = number;
    }

    public final void buildLayout() {
        // Height starts as what is left for the counter, waveform and buttons once the style
        // paddings, the margins and the toolbar are taken off.
        int height = getHeight() - 8;
        int midSpace = this.getContentStyle().getPaddingSize(2);
        height -= midSpace;
        int topSpace = this.getContentStyle().getPaddingSize(0);
        height -= topSpace;
        int botSpace = this.getContentStyle().getMarginSize(2);
        height -= botSpace;
        int sideSpace = this.getContentStyle().getMarginSize(0);
        height -= sideSpace;
        this.setLayout(new Spacer());
        Container container;
        if (wideScreen) {
            Main.settings.setViewMode(4);
            this.toolBar = new ToolBar(Main.settings.getViewMode());
            if (this.toolBarListener == null) {
                this.toolBarListener = new ToolBarListener(this);
            }
            this.toolBar.setToolBarListener(this.toolBarListener);
            this.toolBar.setRecorder(this.recorder);
            this.addComponent("North", this.toolBar);
            height -= this.toolBar.getPreferredHeight();
        }
        this.counterGauge = new Gauge(16777215, 1884926, Main.resources.loadImage("Counter"));
        this.counterGauge.getStyle().setBorder(Colors.empty());
        this.counterGauge.getStyle().setPadding(0, 0, 0, 0);
        this.counterGauge.getStyle().setMargin(0, 0, 0, 0);
        this.setScrollable(false);
        // Scale the counter and the panel sizes down when less than 239 is left.
        if (height < 239) {
            // Each part is scaled by height/239 and then gets back a quarter of what it lost.
            // Sizes are rounded down to a multiple of 4 by dividing by 4 and shifting left by 2.
            // For height 200 the bar is 200*48/239 = 40, plus (48-40)/4 = 2, giving 42, which
            // rounds down to 40.
            int counterHeight = height * this.counterGauge.getPreferredHeight() / 239;
            int counterSpace = (this.counterGauge.getPreferredHeight() - counterHeight) / 4;
            this.counterGauge.setPreferredHeight((counterHeight + counterSpace) / 4 << 2);
            int waveformHeight = height * 48 / 239;
            int waveformSpace = (48 - waveformHeight) / 4;
            Theme.setBarHeight((waveformHeight + waveformSpace) / 4 << 2);
            Theme.setPanelHeight((height * 142 / 239 - counterSpace - waveformSpace) / 4 << 2);
        } else {
            Theme.resetSizes();
            // Up to 23 spare pixels go into the bar, rounded down to a multiple of 4. With 24 or
            // more spare the theme enlarges the bar itself.
            if (height - 239 < 24) {
                Theme.setBarHeight((48 + height - 239) / 4 << 2);
            } else {
                Theme.enlargeBar();
            }
        }
        this.waveform = new Waveform();
        this.waveform.setPreferredWidth(this.getWidth());
        this.waveform.setPreferredHeight(Theme.getPanelImage().getHeight());
        this.buttonContainer = new Container(new TableLayout(1, 5));
        this.buttonContainer.getStyle().setBackgroundAlpha(255);
        this.buttonContainer.getStyle().setBackgroundColor(244732);
        this.buttonContainer.getStyle().setBorder(Colors.empty());
        this.buttonContainer.getStyle().setPadding(0, 0, 0, 0);
        this.buttonContainer.getStyle().setMargin(0, 0, 0, 0);
        this.buttonContainer.setSelectedStyle(this.buttonContainer.getStyle());
        // Only the record button starts focusable; the others are left unfocusable here, and
        // linkButtons must run again whenever that changes.
        this.discardButton = createButton(Theme.getDiscardIcon());
        this.discardButton.setFocusable(false);
        this.recordButton = createButton(Theme.getRecordIcon());
        this.recordButton.setFocusable(true);
        this.recordButton.setPressedIcon(Theme.getRecordPressedIcon());
        this.stopButton = createButton(Theme.getStopIcon());
        this.stopButton.setFocusable(false);
        this.playButton = createButton(Theme.getPlayIcon());
        this.playButton.setFocusable(false);
        this.postButton = createButton(Theme.getPostIcon());
        this.postButton.setFocusable(false);
        linkButtons();
        this.discardButton.addFocusListener(new DiscardListener(this));
        this.recordButton.addFocusListener(new RecordListener(this));
        this.stopButton.addFocusListener(new StopListener(this));
        this.playButton.addFocusListener(new PlayListener(this));
        this.postButton.addFocusListener(new PostListener(this));
        if (this.screenListener == null) {
            this.screenListener = new ScreenListener(this);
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
        // On wide screens focus moving up from any button goes to the toolbar, down and the outer
        // edges stay on the same button, and down from the toolbar enters the button row.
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
        (container = new Container(new GridLayout(2))).getStyle().setOpacity((byte) 5);
        container.addWidget(this.counterGauge);
        container.addWidget(this.waveform);
        container.addWidget(this.buttonContainer);
        this.addComponent("South", container);
        this.recordButton.requestFocus();
    }

    public final void actionPerformed(final CommandEvent commandEvent) {
        Command command;
        // The explicit back command and any back command the screen reports both end recording and
        // leave the screen.
        if ((command = commandEvent.getCommand()).equals(this.backCommand) || command.equals(
                this.getBackCommand())) {
            try {
                // An IOException on stop is ignored so that the view mode is still restored and
                // the screen still closes.
                this.recorder.stop();
            } catch (IOException exception) {
            }
            Main.settings.setViewMode(this.savedSetting);
            Main.getLastScreen();
        }
    }

    private static IconButton createButton(final Image image) {
        IconButton iconButton;
        (iconButton = new IconButton(image)).getStyle().setBackgroundImage(null);
        iconButton.getStyle().setBackgroundAlpha(0);
        iconButton.getStyle().setBorder(Colors.empty());
        iconButton.getStyle().setPadding(0, 0, 0, 0);
        iconButton.getStyle().setMargin(0, 0, 0, 0);
        iconButton.getSelectedStyle().setBackgroundImage(Theme.getButtonBackground());
        // Keep these values as they are; the selected style draws the theme button background,
        // while the normal and pressed styles have none.
        iconButton.getSelectedStyle().setBackgroundMode((byte) -91);
        iconButton.getSelectedStyle().setBorder(Colors.empty());
        iconButton.getSelectedStyle().setPadding(0, 0, 0, 0);
        iconButton.getSelectedStyle().setMargin(0, 0, 0, 0);
        iconButton.getPressedStyle().setBackgroundImage(null);
        iconButton.getPressedStyle().setBorder(Colors.empty());
        iconButton.getPressedStyle().setPadding(0, 0, 0, 0);
        iconButton.getPressedStyle().setMargin(0, 0, 0, 0);
        iconButton.setStyleAlignment(4);
        return iconButton;
    }

    // Each button moves focus left to the nearest focusable button before it.
    private void linkButtons() {
        // Each chain falls back to the button itself when nothing to its left can take focus.
        this.recordButton.setNextFocusLeft(this.discardButton.isFocusable() ? this.discardButton : this.recordButton);
        this.stopButton.setNextFocusLeft(this.recordButton.isFocusable() ? this.recordButton : this.discardButton.isFocusable() ? this.discardButton : this.stopButton);
        this.playButton.setNextFocusLeft(this.stopButton.isFocusable() ? this.stopButton : this.recordButton.isFocusable() ? this.recordButton : this.discardButton.isFocusable() ? this.discardButton : this.playButton);
        this.postButton.setNextFocusLeft(this.playButton.isFocusable() ? this.playButton : this.stopButton.isFocusable() ? this.stopButton : this.recordButton.isFocusable() ? this.recordButton : this.discardButton.isFocusable() ? this.discardButton : this.postButton);
    }

    static IconButton getDiscardButton(RecorderScreen screen) {
        return screen.discardButton;
    }

    static IconButton getRecordButton(RecorderScreen screen) {
        return screen.recordButton;
    }

    static IconButton setSelectedButton(RecorderScreen screen, IconButton button) {
        screen.selectedButton = button;
        return button;
    }

    static IconButton getPlayButton(RecorderScreen screen) {
        return screen.playButton;
    }

    static IconButton getSelectedButton(RecorderScreen screen) {
        return screen.selectedButton;
    }

    static IconButton getStopButton(RecorderScreen screen) {
        return screen.stopButton;
    }

    static IconButton getPostButton(RecorderScreen screen) {
        return screen.postButton;
    }

    static Gauge getCounterGauge(RecorderScreen screen) {
        return screen.counterGauge;
    }

    static Waveform getWaveform(RecorderScreen screen) {
        return screen.waveform;
    }

    static void relinkButtons(RecorderScreen screen) {
        screen.linkButtons();
    }

    static AudioRecorder getRecorder(RecorderScreen screen) {
        return screen.recorder;
    }

    /**
     * Does nothing when the recorder has no data. The duration is divided by 1,000,000 only when
     * it is positive, so 5,000,000 becomes 5. Mode 1 passes the number, mode 2 passes the name,
     * and any other mode, including the default 5, uses the short constructor.
     */
    static void submitRecording(final RecorderScreen recorderScreen) {
        final byte[] data;
        if ((data = recorderScreen.recorder.getData()) != null) {
            long duration;
            if ((duration = recorderScreen.recorder.getDuration()) > 0L) {
                duration /= 1000000L;
            }
            switch (recorderScreen.mode) {
                case 1: {
                    final String s = String.valueOf(recorderScreen.number);
                    Main.loadNewScreen(new RecordingScreen(false, s, false, "",
                            true, data,
                            recorderScreen.recorder.getContentType(), duration));
                    break;
                }
                case 2: {
                    final String value3;
                    final String name = recorderScreen.name;
                    value3 = "";
                    Main.loadNewScreen(new RecordingScreen(false, value3, true, name,
                            false, data,
                            recorderScreen.recorder.getContentType(), duration));
                    break;
                }
                default: {
                    Main.loadNewScreen(new RecordingScreen(data,
                            recorderScreen.recorder.getContentType(), duration));
                    break;
                }
            }
        }
    }

    static ScreenListener getScreenListener(RecorderScreen screen) {
        return screen.screenListener;
    }

    static Container getButtonContainer(RecorderScreen screen) {
        return screen.buttonContainer;
    }
}
