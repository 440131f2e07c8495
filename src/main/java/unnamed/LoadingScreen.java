package unnamed;

import main.Main;

/**
 * A loading dialog with the "Loading" image that always waits for its task.
 */
public class LoadingScreen extends LoadingDialog
{
    public LoadingScreen(Runnable task, long timeout)
    {
        this(timeout);
        setTask(task);
    }

    public LoadingScreen(long timeout)
    {
        super(new Text(Main.resources.getImage("Loading")), timeout);
    }

    public void show()
    {
        show(getDialogPosition(), true);
    }
}
