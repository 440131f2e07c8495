package unnamed;

/**
 * The alert: a message with an OK command, shown over the current form until OK
 * (CloseListener) dismisses it. One alert is reused until setActive(false) drops it.
 */
public final class AlertHelper extends Config
{
    private static AlertHelper instance;
    private static boolean active;

    private final Label message = new Label();

    private AlertHelper()
    {
        super("");
        message.setEditable(false);
        message.setFocusable(false);
        addComponent(message);
        addCommand(new Command(ThemeManager.getInstance().localize("ok", "OK")));
        setCommandListener(new CloseListener());
    }

    public static AlertHelper getInstance()
    {
        if (!active)
        {
            instance = new AlertHelper();
            active = true;
        }
        return instance;
    }

    public static void setActive(boolean isActive)
    {
        active = isActive;
    }

    public static void showMessage(String text)
    {
        getInstance().message.setText(text);
        getInstance().show();
    }

    public static void showError(String text)
    {
        showMessage(text);
    }

    public static void show(String text)
    {
        showMessage(text);
    }

    /** Space around the message; the title is always inside. */
    public void setInsets(int top, int bottom, int left, int right, boolean includeTitle)
    {
        getStyle().setPadding(top, bottom, left, right);
    }
}
