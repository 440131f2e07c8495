/*
 * Builds a dialog with one read-only question label and a Yes command and shows it from the
 * constructor. Yes goes to onConfirm; any other command, such as Cancel, goes to onCancel.
 */
package unnamed;

import main.Main;

/**
 * Asks a question as soon as it is made: Yes calls onConfirm, Cancel (the back command) onCancel.
 */
public class ConfirmDialog extends Config implements CommandListener
{
    private final DialogActions actions;
    private final Command yesCommand = new Command(Main.getTextLocal("Yes"));

    public ConfirmDialog(String text, DialogActions actions)
    {
        super("");
        this.actions = actions;
        Label question = new Label(text);
        question.setEditable(false);
        question.setFocusable(false);
        addComponent(question);
        addCommand(yesCommand);
        setBackCommand(getCancelCommand());
        setCommandListener(this);
        // This show is not modal, so the constructor returns at once and the answer arrives later
        // through commandAction.
        show();
    }

    public void commandAction(CommandEvent event)
    {
        if (event.getElement() == yesCommand)
        {
            actions.onConfirm();
        }
        else
        {
            actions.onCancel();
        }
    }
}
