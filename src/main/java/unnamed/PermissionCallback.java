package unnamed;

import main.Main;

/**
 * Answer to the location permission prompt: allowing turns location on, refusing unticks the box.
 */
final class PermissionCallback implements DialogActions
{
    private final LocationPromptListener listener;

    PermissionCallback(LocationPromptListener listener)
    {
        this.listener = listener;
    }

    public final void onConfirm()
    {
        Main.settings.setLocationEnabled(true);
    }

    public final void onCancel()
    {
        ProfileEditScreen.getLocationCheckbox(LocationPromptListener.getScreen(listener)).setSelected(false);
    }
}
