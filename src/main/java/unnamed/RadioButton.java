package unnamed;

/**
 * A check box that belongs to a SingleSelectGroup: selecting it takes the selection from the
 * group's other buttons.
 */
public class RadioButton extends BorderStyle
{
    private SingleSelectGroup group;

    public RadioButton(String text)
    {
        super(text);
    }

    public String getTypeName()
    {
        return "RadioButton";
    }

    void setGroup(SingleSelectGroup group)
    {
        this.group = group;
    }

    public void setSelected(boolean selected)
    {
        if (selected && group != null)
        {
            group.setSelectedItem(this);
        }
        else
        {
            setSelectedState(selected);
        }
    }

    /** Sets the state without telling the group. */
    void setSelectedState(boolean selected)
    {
        super.setSelected(selected);
    }
}
