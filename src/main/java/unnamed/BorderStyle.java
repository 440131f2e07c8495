package unnamed;

/**
 * A check box: a button that toggles its selection when clicked and shows it as a box, filled
 * when selected, in front of its text.
 */
public class BorderStyle extends Button
{
    private boolean selected;

    public BorderStyle()
    {
        this("");
    }

    public BorderStyle(String text)
    {
        super(text);
    }

    public String getTypeName()
    {
        return "CheckBox";
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
        repaint();
    }

    public boolean isSelected()
    {
        return selected;
    }

    void released()
    {
        // a radio button is only ever selected by a click
        setSelected(!selected || this instanceof RadioButton);
        super.released();
    }

    /** The box (round for a radio button) as the icon. */
    Bitmap findIcon()
    {
        VisualComponent s = getStyle();
        int size = s.getFont().getHeight() - 2;
        int arc = this instanceof RadioButton ? size : 0;
        Bitmap mark = Bitmap.createImage(size, size, s.getBackgroundColor());
        ListenerEvent g = mark.getGraphics();
        g.setColor(s.getForegroundColor());
        g.drawRoundRect(0, 0, size - 1, size - 1, arc, arc);
        if (selected)
        {
            g.fillRoundRect(3, 3, size - 6, size - 6, arc / 2, arc / 2);
        }
        return mark;
    }
}
