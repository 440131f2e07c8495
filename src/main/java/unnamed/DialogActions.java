package unnamed;

/**
 * Answers of a confirm dialog.
 */
public interface DialogActions
{
    void onConfirm();

    void onCancel();
}
