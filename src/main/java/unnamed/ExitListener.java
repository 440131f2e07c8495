package unnamed;

import main.Main;

/**
 * The language screen's Select button: applies the chosen language and goes back.
 */
final class ExitListener implements CommandListener {
    private final LanguageScreen screen;

    ExitListener(final LanguageScreen screen) {
        this.screen = screen;
    }

    public final void commandAction(final CommandEvent commandEvent) {
        LanguageScreen.doApplyLanguage(this.screen);
        Main.goBack(true);
    }
}
