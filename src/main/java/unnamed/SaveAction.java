/*
 * Publishes the owning compose screen when its command fires, with calls serialized by the
 * synchronized handler.
 */
package unnamed;

final class SaveAction implements CommandListener {

    private final PostComposeScreen owner;

    SaveAction(PostComposeScreen owner) {
        this.owner = owner;
    }
    public final synchronized void commandAction(CommandEvent event) {
        PostComposeScreen.publish(owner);
    }
}
