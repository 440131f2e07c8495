package unnamed;

import main.Main;

final class LocationPromptListener implements CommandListener {
    private final ComposeScreen screen;

    /**
     * Creates a new instance of LocationPromptListener
     */
    LocationPromptListener(ComposeScreen screen) {
        this.screen = screen;
    }

    public final void onCommand(CommandEvent event) {
        if (ComposeScreen.getLocationCheckbox(this.screen).isSelected()) {
            if (!Main.settings.isLocationEnabled()) {
                new PermissionDialog(new PermissionCallback(this));
            }
        }
    }

    static ComposeScreen getScreen(LocationPromptListener me) {
        return me.screen;
    }
}
