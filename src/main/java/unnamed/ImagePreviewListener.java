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
            PostComposeScreen.getPreview(this.screen).setIcon(Bitmap.createBitmap(PostComposeScreen.getImageData(this.screen), 0, PostComposeScreen.getImageData(this.screen).length).scale(PostComposeScreen.getThumbnailSize(this.screen), PostComposeScreen.getThumbnailSize(this.screen)));
            PostComposeScreen.getPreview(this.screen).setPreferredWidth(PostComposeScreen.getPreview(this.screen).getPreferredSize().getWidth());
            PostComposeScreen.getPreview(this.screen).setPreferredHeight(PostComposeScreen.getPreview(this.screen).getPreferredSize().getHeight());
            PostComposeScreen.getPreview(this.screen).repaint();
            this.screen.revalidate();
        }
    }
}
