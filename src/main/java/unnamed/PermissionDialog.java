package unnamed;

import main.Main;

/**
 * Asks whether the app may use the location.
 */
final class PermissionDialog extends ConfirmDialog
{
    PermissionDialog(PermissionCallback callback)
    {
        super(Main.getTextLocal("ActivateLocation"), callback);
    }
}
