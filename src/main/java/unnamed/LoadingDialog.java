package unnamed;

/**
 * Shows a "Loading" text or image while its task runs in its own thread, and closes when the
 * task ends, on dismiss() or when the timeout has passed. A modal show returns only then, so
 * the caller can read what the task left.
 */
public class LoadingDialog extends Config implements Runnable
{
    private Runnable task;

    public LoadingDialog(Text text, long timeout)
    {
        super("");
        addComponent(text);
        setTimeout(timeout);
    }

    public LoadingDialog(Text text, Runnable task)
    {
        super("");
        addComponent(text);
        this.task = task;
    }

    public void setTask(Runnable task)
    {
        this.task = task;
    }

    void open()
    {
        super.open();
        new Thread(this).start();
    }

    public void run()
    {
        try
        {
            task.run();
        }
        finally
        {
            dispose();
        }
    }
}
