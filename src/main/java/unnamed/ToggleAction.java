package unnamed;

final class ToggleAction implements CommandListener {

    private final DraftManager owner;

    ToggleAction(DraftManager owner) {
        this.owner = owner;
    }
    public final void perform(CommandEvent event) {
        if(DraftManager.isActive(owner)) {
            DraftManager.deactivate(owner);
            return;
        }
        DraftManager.activate(owner);
    }
}
