package unnamed;

/**
 * The profile photo button: gets a new photo, shown by ThumbnailCallback when it is in.
 */
final class PhotoButtonListener implements CommandListener {
    private final ProfileEditScreen screen;

    PhotoButtonListener(ProfileEditScreen screen) {
        this.screen = screen;
    }

    public final void commandAction(CommandEvent event) {
        ProfileEditScreen.setUploader(this.screen, new ImagePicker(new ThumbnailCallback(this.screen)));
    }
}
