package unnamed;

/** Receives the commands of forms, buttons and lists. */
public interface CommandListener {
    void commandAction(CommandEvent event);
}
