package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * A text field: a one-row text area that is typed into in place. While it has the focus its form
 * shows the Clear command, which takes the last character away, and the T9 command, which opens
 * the device's editor (TextEditScreen). The constraint is an lcdui TextField constraint: PASSWORD
 * (0x10000) paints the text as asterisks; NUMERIC (2) and the "123" input mode take digits only.
 */
public class SoftKeys extends Label
{
    private static String clearLabel = "Clear";
    private static String t9Label = "T9";
    private static int defaultMaxSize = 124;

    private final Command clearCommand = new FieldCommand(this, false);
    private final Command t9Command = new FieldCommand(this, true);
    private int constraint;
    private String inputMode = "abc";

    public SoftKeys()
    {
        this("");
    }

    public SoftKeys(String text)
    {
        super(text);
        setMaxSize(defaultMaxSize);
    }

    public String getTypeName()
    {
        return "TextField";
    }

    /** Label of the Clear command. */
    public static void setClearLabel(String label)
    {
        clearLabel = label;
    }

    /** Label of the T9 command. */
    public static void setT9Label(String label)
    {
        t9Label = label;
    }

    /** Maximum size of the fields made afterwards. */
    public static void setDefaultMaxSize(int maxSize)
    {
        defaultMaxSize = maxSize;
    }

    public void setConstraint(int constraint)
    {
        this.constraint = constraint;
        repaint();
    }

    public void setInputMode(String inputMode)
    {
        this.inputMode = inputMode;
    }

    /** The Clear command joins the form's commands; it never replaces them. */
    public void setReplaceMenu(boolean replace)
    {
    }

    /** The text never scrolls by itself. */
    public void setAutoScroll(boolean autoScroll)
    {
    }

    String getDisplayText()
    {
        if ((constraint & TextField.PASSWORD) == 0)
        {
            return getText();
        }
        StringBuffer hidden = new StringBuffer();
        for (int i = 0; i < getText().length(); i++)
        {
            hidden.append('*');
        }
        return hidden.toString();
    }

    public void paintContent(ListenerEvent g)
    {
        ThemeManager.getInstance().getLookAndFeel().paintTextField(g, this);
    }

    boolean accepts(char c)
    {
        return ((constraint & TextField.CONSTRAINT_MASK) != TextField.NUMERIC && !"123".equals(inputMode)) || (c >= '0' && c <= '9');
    }

    void setFocus(boolean focus)
    {
        super.setFocus(focus);
        BaseForm form = getForm();
        if (form != null)
        {
            form.removeCommand(clearCommand);
            form.removeCommand(t9Command);
            if (focus)
            {
                clearCommand.setLabel(clearLabel);
                t9Command.setLabel(t9Label);
                form.addCommand(clearCommand);
                form.addCommand(t9Command);
            }
        }
    }

    /** Takes the last character away. */
    void clear()
    {
        keyPressed(8);
    }

    /** Opens the device's editor on the text. */
    void edit()
    {
        new TextEditScreen(this, getMaxSize(), constraint);
    }
}
