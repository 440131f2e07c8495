package unnamed;

/**
 * A dialog: a form shown over the current one, which comes back when the dialog is disposed.
 * Dialogs fill the display; the insets given to show() become the dialog's padding. A command
 * disposes the dialog (always the back and select commands, any command while autoDispose is
 * on). A modal show returns only once the dialog is disposed, or when its timeout has passed,
 * with the command that closed it.
 */
public class Config extends BaseForm
{
    private static String dialogPosition = "Center";
    private static boolean dialogButtonCommands;
    private static long defaultTimeout;

    private final Command cancelCommand = new Command(ThemeManager.getInstance().localize("cancel", "Cancel"));
    private final Command selectCommand = new Command(ThemeManager.getInstance().localize("select", "Select"));
    private long timeout = defaultTimeout;
    private boolean autoDispose = true;
    private boolean showing;
    private BaseForm previous;
    private Command lastCommand;

    public Config(String title)
    {
        super(title);
        setStyleName("Dialog");
    }

    public Config(String styleName, String titleStyleName)
    {
        this("");
        setStyleName(styleName);
        getTitleComponent().setStyleName(titleStyleName);
    }

    /** Sets how long modal dialogs wait, in milliseconds; 0 waits until they are disposed. */
    public static void setup(int timeout)
    {
        defaultTimeout = timeout;
    }

    public static void setDialogPosition(String position)
    {
        dialogPosition = position;
    }

    public static String getDialogPosition()
    {
        return dialogPosition;
    }

    public static void setDialogButtonCommands(boolean buttons)
    {
        dialogButtonCommands = buttons;
    }

    public static boolean isDialogButtonCommands()
    {
        return dialogButtonCommands;
    }

    public void setTimeout(long timeout)
    {
        this.timeout = timeout;
    }

    public void setAutoDispose(boolean autoDispose)
    {
        this.autoDispose = autoDispose;
    }

    /** Dialogs always fill the display here. */
    public void setPopupMode(boolean popupMode)
    {
    }

    public void setDialogStyle(String styleName)
    {
        setStyleName(styleName);
    }

    public Config getMenuBar()
    {
        return this;
    }

    public Command getCancelCommand()
    {
        return cancelCommand;
    }

    public Command getSelectCommand()
    {
        return selectCommand;
    }

    /** Adds the commands to the soft keys. */
    public void addButtons(Command[] commands)
    {
        for (int i = 0; i < commands.length; i++)
        {
            addCommand(commands[i]);
        }
    }

    public void show()
    {
        open();
    }

    void open()
    {
        if (AppInit.getInstance().getCurrent() != this)
        {
            previous = AppInit.getInstance().getCurrent();
        }
        lastCommand = null;
        showing = true;
        super.show();
    }

    /** Shows the dialog; a modal one returns once it is disposed. */
    public Command show(String position, boolean modal)
    {
        open();
        if (modal)
        {
            AppInit.getInstance().serviceRepaints();
            synchronized (this)
            {
                if (showing)
                {
                    try
                    {
                        wait(timeout);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }
            dispose();
        }
        return lastCommand;
    }

    public Command showPacked(String position, boolean modal)
    {
        return show(position, modal);
    }

    public Command show(int top, int bottom, int left, int right, boolean includeTitle, boolean modal)
    {
        getStyle().setPadding(top, bottom, left, right);
        return show(dialogPosition, modal);
    }

    /** Closes the dialog and shows the form it was shown over. */
    public synchronized void dispose()
    {
        if (!showing)
        {
            return;
        }
        showing = false;
        if (previous != null && AppInit.getInstance().getCurrent() == this)
        {
            AppInit.getInstance().setCurrent(previous);
        }
        notifyAll();
    }

    public void dismiss()
    {
        dispose();
    }

    void fireCommand(Command cmd)
    {
        lastCommand = cmd;
        if (autoDispose || cmd == getBackCommand() || cmd == selectCommand)
        {
            dispose();
        }
        super.fireCommand(cmd);
    }
}
