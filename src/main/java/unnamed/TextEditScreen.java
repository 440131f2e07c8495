package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * The device's own editor for a text field (the T9 command): an lcdui TextBox over the app's
 * canvas. OK puts its text into the field; both commands go back to the form.
 */
final class TextEditScreen extends TextBox implements javax.microedition.lcdui.CommandListener
{
    private final SoftKeys field;
    private final javax.microedition.lcdui.Command okCommand = new javax.microedition.lcdui.Command(ThemeManager.getInstance().localize("ok", "OK"), javax.microedition.lcdui.Command.OK, 1);

    TextEditScreen(SoftKeys field, int maxSize, int constraint)
    {
        super("", field.getText(), maxSize, constraint);
        this.field = field;
        addCommand(okCommand);
        addCommand(new javax.microedition.lcdui.Command(ThemeManager.getInstance().localize("cancel", "Cancel"), javax.microedition.lcdui.Command.CANCEL, 1));
        setCommandListener(this);
        AppInit.getInstance().setDisplayable(this);
    }

    public void commandAction(javax.microedition.lcdui.Command command, Displayable displayable)
    {
        if (command == okCommand)
        {
            field.setText(getString());
        }
        AppInit.getInstance().setDisplayable(null);
    }
}
