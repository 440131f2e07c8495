package unnamed;

import main.Main;

/**
 * Tutorial pages. On first run the last page marks the tutorial done and opens
 * the login screen; as help it goes back to where it was opened.
 */
public final class OnboardingScreen extends Screen2 implements CommandListener {
    private static final String[] PAGES = { "Tutorial1", "Tutorial2", "Tutorial3" };
    private final boolean help;
    private int page = 0;

    public OnboardingScreen() {
        this(false);
    }

    public OnboardingScreen(boolean help) {
        this.help = help;
        addCommand(new Command(Main.getTextLocal("Next")));
        setCommandListener(this);
        buildContent();
        show();
    }

    public final void buildContent() {
        setLayout(new EdgeLayout());
        Label pageText = new Label(Main.getTextLocal(PAGES[page]));
        pageText.setEditable(false);
        addComponent("Center", pageText);
    }

    public final void commandAction(CommandEvent event) {
        if (++page < PAGES.length) {
            reloadScreen();
        } else if (help) {
            Main.goBack();
        } else {
            Main.settings.setTutorialDone(true);
            Main.settings.saveSettings();
            Main.resetScreens(new LoginScreen());
        }
    }
}
