/*
 * Handles any command by reloading the screen through Main; the PostScreen argument is ignored.
 */
package unnamed;

import main.Main;

final class BackCommand implements CommandListener
{
    BackCommand(final PostScreen postScreen) {
    }
    
    public final void commandAction(final CommandEvent commandEvent) {
        Main.reloadScreen();
    }
}
