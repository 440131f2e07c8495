/*
 * On any command, runs the profile screen's upload and shows a localized "failed" message if it
 * throws. The method is synchronized, so overlapping commands on this listener run one at a time.
 */
package unnamed;

import main.Main;

final class SyncActionListener implements CommandListener
{
    private final ProfileEditScreen screen;

    /**
     * Creates a new instance of SyncActionListener
     */
    SyncActionListener(ProfileEditScreen screen)
    {
        this.screen = screen;
    }

    public synchronized final void commandAction(CommandEvent event) {
        try {
            ProfileEditScreen.runUpload(this.screen);
        } catch (Exception e) {
            AlertHelper.showMessage(Main.getTextLocal("failed"));
        }
    }
}
