/*
 * Handles a command by saving the compose screen's draft when a drafts path is set, or by asking
 * for a drafts directory when none is. Either I/O failure shows a localized message instead of
 * propagating.
 */
package unnamed;

import java.io.IOException;

import main.Main;

final class DraftsDirAction implements CommandListener {

    private final PostComposeScreen owner;

    DraftsDirAction(PostComposeScreen owner) {
        this.owner = owner;
    }
    public final synchronized void commandAction(CommandEvent event) {
        // An empty path, the default Settings loads when nothing is stored, means no directory has
        // been chosen yet.
        if(!"".equals(Main.settings.getDraftsPath())){
            try {
                PostComposeScreen.saveDraft(owner);
            } catch (IOException e) {
                AlertHelper.showMessage(Main.getTextLocal("Could not save draft"));
            }
            return;
        }
        try {
            PostComposeScreen.selectDraftsDirectory(owner);
        } catch (IOException e) {
            AlertHelper.showMessage(Main.getTextLocal("Failed to set drafts directory"));
        }
    }
}
