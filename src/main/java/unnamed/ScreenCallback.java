package unnamed;

public interface ScreenCallback extends ConfirmListener
{
}
