/*
 * When the uploader's image is ready, stores its bytes on the profile screen. If there are bytes,
 * it decodes them into a square icon a quarter of the display width wide, sizes the photo button
 * to match and shows the screen again.
 */
package unnamed;

final class ThumbnailCallback implements ImageReadyCallback
{
    private final ProfileEditScreen screen;

    /**
     * Creates a new instance of ThumbnailCallback
     */
    ThumbnailCallback(ProfileEditScreen screen)
    {
        this.screen = screen;
    }

    public final void onImageReady()
    {
        ProfileEditScreen.setPhotoBytes(this.screen, ProfileEditScreen.getUploader(this.screen).getImageData());

        if (ProfileEditScreen.getPhotoBytes(screen) != null)
        {
            int size = (AppInit.getInstance().getDisplayWidth() / 4);

            ProfileEditScreen.getPhotoButton(this.screen).setIcon(Bitmap.createBitmap(ProfileEditScreen.getPhotoBytes(screen), 0, ProfileEditScreen.getPhotoBytes(screen).length).scale(size, size));

            ProfileEditScreen.getPhotoButton(this.screen).setPreferredWidth(ProfileEditScreen.getPhotoButton(this.screen).getIcon().getWidth());
            // The height is also taken from the icon's width, which gives the same value because
            // the icon was scaled square.
            ProfileEditScreen.getPhotoButton(this.screen).setPreferredHeight(ProfileEditScreen.getPhotoButton(this.screen).getIcon().getWidth());

            ProfileEditScreen.getPhotoButton(this.screen).repaint();

            this.screen.show();
        }
    }
}
