/*
 * On a command from the profile screen, opens a permission dialog when the location checkbox is
 * ticked but location is not yet enabled in settings. The static getScreen gives package code
 * access to the private screen reference.
 */
package unnamed;

import main.Main;

final class LocationPromptListener implements CommandListener {
    private final ProfileEditScreen screen;

    /**
     * Creates a new instance of LocationPromptListener
     */
    LocationPromptListener(ProfileEditScreen screen) {
        this.screen = screen;
    }

    public final void commandAction(CommandEvent event) {
        if (ProfileEditScreen.getLocationCheckbox(this.screen).isSelected()) {
            if (!Main.settings.isLocationEnabled()) {
                new PermissionDialog(new PermissionCallback(this));
            }
        }
    }

    static ProfileEditScreen getScreen(LocationPromptListener listener) {
        return listener.screen;
    }
}
