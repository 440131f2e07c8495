package unnamed;

/**
 * A text area: text wrapped on rows at the component's width, painted by the look and feel.
 * While it is editable and has the focus, typed characters (key codes that are character codes)
 * are added to the end, up to the maximum size, and the clear key (8 or -8) takes the last one away.
 */
public class Label extends RepaintTarget
{
    /** Vertical alignment of text areas, set from the theme. */
    private static int textVerticalAlignment;

    private String text;
    private boolean editable = true;
    private int maxSize = 124;
    private int rows = 1;
    private boolean growByContent = true;

    public Label()
    {
        this("");
    }

    public Label(String text)
    {
        this.text = text;
    }

    public String getTypeName()
    {
        return "TextArea";
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
        setSizeChanged(true);
        repaint();
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    public void setMaxSize(int maxSize)
    {
        this.maxSize = maxSize;
    }

    public int getMaxSize()
    {
        return maxSize;
    }

    /** The least number of rows shown. */
    public void setRows(int rows)
    {
        this.rows = rows;
    }

    /** Horizontal alignment of the rows: 1 left, 4 centre, 3 right. */
    public void setAlignment(int alignment)
    {
        getUnselectedStyle().setTextAlign(alignment);
        getSelectedStyle().setTextAlign(alignment);
    }

    /** Whether the area grows past its rows to show all of its text. */
    public void setGrowByContent(boolean growByContent)
    {
        this.growByContent = growByContent;
    }

    public static void setTextVerticalAlignment(int alignment)
    {
        textVerticalAlignment = alignment;
    }

    public static int getTextVerticalAlignment()
    {
        return textVerticalAlignment;
    }

    /** The text as it is painted. */
    String getDisplayText()
    {
        return text;
    }

    public void keyPressed(int keyCode)
    {
        if (!editable)
        {
            return;
        }
        if ((keyCode == 8 || keyCode == -8) && text.length() > 0)
        {
            setText(text.substring(0, text.length() - 1));
        }
        else if (keyCode >= 32 && text.length() < maxSize && accepts((char)keyCode))
        {
            setText(text + (char)keyCode);
        }
    }

    /** Whether a typed character may be added. */
    boolean accepts(char c)
    {
        return true;
    }

    protected Dimension computePreferredSize()
    {
        VisualComponent s = getStyle();
        Dimension d = ThemeManager.getInstance().getLookAndFeel().labelLayout(this);
        int height = rows * s.getFont().getHeight() + s.getPadding(0) + s.getPadding(2);
        return new Dimension(d.getWidth(), growByContent ? Math.max(d.getHeight(), height) : height);
    }

    public void paintContent(ListenerEvent g)
    {
        if (isEnabled())
        {
            ThemeManager.getInstance().getLookAndFeel().paintLabel(g, this);
        }
        else
        {
            ThemeManager.getInstance().getLookAndFeel().paintLabelDisabled(g, this);
        }
    }
}
