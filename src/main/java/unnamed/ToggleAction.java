package unnamed;

final class ToggleAction implements CommandListener {

    private final PostComposeScreen owner;

    ToggleAction(PostComposeScreen owner) {
        this.owner = owner;
    }
    public final void commandAction(CommandEvent event) {
        if(PostComposeScreen.isActive(owner)) {
            PostComposeScreen.deactivate(owner);
            return;
        }
        PostComposeScreen.activate(owner);
    }
}
