/*
 * Opens an external web page through Main.main.platformRequest, passing Screen2.sessionId in the
 * query; a ConnectionNotFoundException is only printed.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.Main;

final class OpenUrlAction implements CommandListener
{
    OpenUrlAction(final Screen2 screen2) {
    }
    
    public final void commandAction(final CommandEvent commandEvent) {
        try {
            Main.main.platformRequest("http://ads.example/app/index.php?app=1&cat_app=1&tipo_app=BLAVING&session_id=" + Screen2.sessionId);
        }
        catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
