package unnamed;

import main.Main;

/**
 * Listener que fecha a tela e volta à anterior.
 */
final class ExitCommandListener implements CommandListener {

    private final Screen owner;

    ExitCommandListener(Screen screen) {
        this.owner = screen;
    }

    public final synchronized void commandAction(CommandEvent event) {
        // Fecha a tela e volta no histórico.
        Screen.deletePost(this.owner);
        Main.goBack(true);
    }

}
