package unnamed;

final class SaveAction implements CommandListener {

    private final DraftManager owner;

    SaveAction(DraftManager owner) {
        this.owner = owner;
    }
    public final synchronized void perform(CommandEvent event) {
        DraftManager.save(owner);
    }
}
