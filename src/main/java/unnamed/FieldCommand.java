package unnamed;

/**
 * The Clear and T9 commands of a focused text field.
 */
final class FieldCommand extends Command
{
    private final SoftKeys field;
    private final boolean t9;

    FieldCommand(SoftKeys field, boolean t9)
    {
        super("");
        this.field = field;
        this.t9 = t9;
    }

    public void commandAction(CommandEvent event)
    {
        if (t9)
        {
            field.edit();
        }
        else
        {
            field.clear();
        }
        event.markConsumed();
    }
}
