package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A label that can be pressed: FIRE (on release) or a tap (on pointer release) fires its action
 * listeners with the button as the event's data. It shows its pressed icon while pressed and its
 * focused icon while it has the focus.
 */
public class Button extends Text
{
    private final Vector listeners = new Vector();
    private Bitmap pressedIcon;
    private Bitmap focusedIcon;

    public Button()
    {
        this("", null);
    }

    public Button(String text)
    {
        this(text, null);
    }

    public Button(Bitmap icon)
    {
        this("", icon);
    }

    public Button(String text, Bitmap icon)
    {
        super(text);
        setIcon(icon);
        setStyleName(getTypeName());
        setFocusable(true);
    }

    public String getTypeName()
    {
        return "Button";
    }

    public void addActionListener(CommandListener listener)
    {
        listeners.addElement(listener);
    }

    public void addListener(CommandListener listener)
    {
        addActionListener(listener);
    }

    public void setPressedIcon(Bitmap icon)
    {
        pressedIcon = icon;
        repaint();
    }

    public void setFocusedIcon(Bitmap icon)
    {
        focusedIcon = icon;
        repaint();
    }

    Bitmap findIcon()
    {
        if (isPressed() && pressedIcon != null)
        {
            return pressedIcon;
        }
        if (hasFocus() && focusedIcon != null)
        {
            return focusedIcon;
        }
        return super.findIcon();
    }

    public void keyReleased(int keyCode)
    {
        if (AppInit.getInstance().getGameAction(keyCode) == Canvas.FIRE)
        {
            released();
        }
    }

    public void pointerReleased(int x, int y)
    {
        released();
    }

    /** The button was clicked. */
    void released()
    {
        CommandEvent event = new CommandEvent(this);
        for (int i = 0; i < listeners.size(); i++)
        {
            ((CommandListener)listeners.elementAt(i)).commandAction(event);
        }
    }
}
