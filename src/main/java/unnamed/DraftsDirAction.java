package unnamed;

import java.io.IOException;

import main.Main;

final class DraftsDirAction implements CommandListener {

    private final DraftManager owner;

    DraftsDirAction(DraftManager owner) {
        this.owner = owner;
    }
    public final synchronized void perform(CommandEvent event) {
        if(!"".equals(Main.settings.getDraftsPath())){
            try {
                DraftManager.saveDraft(owner);
            } catch (IOException e) {
                AlertHelper.showAlert(Main.getTextLocal("Could not save draft"));
            }
            return;
        }
        try {
            DraftManager.selectDraftsDirectory(owner);
        } catch (IOException e) {
            AlertHelper.showAlert(Main.getTextLocal("Failed to set drafts directory"));
        }
    }
}
