/*
 * Callback that copies the picker's image bytes into the compose screen once an image is ready.
 * When there are bytes, it decodes them into a square thumbnail on the photo button, fixes the
 * button at its new preferred size and revalidates the screen.
 */
package unnamed;

final class ImagePreviewListener implements ImageReadyCallback {
    private final PostComposeScreen screen;

    ImagePreviewListener(PostComposeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onImageReady() {
        PostComposeScreen.setImageData(this.screen, PostComposeScreen.getImagePicker(this.screen).getImageData());
        if (PostComposeScreen.getImageData(this.screen) != null) {
            // Both scale arguments are the same thumbnail size, so the icon is always square,
            // whatever the source's aspect ratio.
            PostComposeScreen.getPhotoButton(this.screen).setIcon(Bitmap.createBitmap(PostComposeScreen.getImageData(this.screen), 0, PostComposeScreen.getImageData(this.screen).length).scale(PostComposeScreen.getThumbnailSize(this.screen), PostComposeScreen.getThumbnailSize(this.screen)));
            // The preferred width and height are read after the icon changes and then pinned, so
            // the layout pass in revalidate uses the thumbnail's size.
            PostComposeScreen.getPhotoButton(this.screen).setPreferredWidth(PostComposeScreen.getPhotoButton(this.screen).getPreferredSize().getWidth());
            PostComposeScreen.getPhotoButton(this.screen).setPreferredHeight(PostComposeScreen.getPhotoButton(this.screen).getPreferredSize().getHeight());
            PostComposeScreen.getPhotoButton(this.screen).repaint();
            this.screen.revalidate();
        }
    }
}
