package unnamed;

import main.Main;

/**
 * Listener que volta à tela anterior.
 */
final class CancelCommandListener implements CommandListener {

    CancelCommandListener(Screen screen) {
    }

    public final synchronized void commandAction(CommandEvent event) {
        // Voltar à tela anterior
        Main.goBack();
    }

}
