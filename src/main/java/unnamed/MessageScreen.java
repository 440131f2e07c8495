/*
 * Builds a screen whose content is only the given text, shown in a read-only label that fills the
 * centre. Its single command is also the back command, and it returns to the previous screen.
 */
package unnamed;

import main.Main;

/**
 * Shows one message with a Back command.
 */
public final class MessageScreen extends Screen2 implements CommandListener {
    private final String message;

    public MessageScreen(String message) {
        // The message is stored before buildContent runs because buildContent reads it for the
        // label.
        this.message = message;
        Command backCommand = new Command(Main.getTextLocal("Back"));
        addCommand(backCommand);
        setBackCommand(backCommand);
        setCommandListener(this);
        buildContent();
        show();
    }

    public final void buildContent() {
        setLayout(new EdgeLayout());
        Label messageText = new Label(message);
        messageText.setEditable(false);
        addComponent("Center", messageText);
    }

    public final void commandAction(CommandEvent event) {
        Main.goBack();
    }
}
