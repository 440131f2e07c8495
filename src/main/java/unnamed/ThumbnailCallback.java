package unnamed;

final class ThumbnailCallback implements ImageReadyCallback
{
    private final ComposeScreen screen;

    /**
     * Creates a new instance of ThumbnailCallback
     */
    ThumbnailCallback(ComposeScreen screen)
    {
        this.screen = screen;
    }

    public final void onImageReady()
    {
        ComposeScreen.setPreviewImage(this.screen, ComposeScreen.getCapture(this.screen).getImage());

        if (ComposeScreen.getImageBytes(screen) != null)
        {
            int size = (AppInit.getInstance().getDisplayWidth() / 4);

            ComposeScreen.getPreviewSprite(this.screen).setImage(Bitmap.createFromBytes(ComposeScreen.getImageBytes(screen), 0, ComposeScreen.getImageBytes(screen).length).scale(size, size));

            ComposeScreen.getPreviewSprite(this.screen).setPreferredWidth(ComposeScreen.getPreviewSprite(this.screen).getImageWidth());
            ComposeScreen.getPreviewSprite(this.screen).setPreferredHeight(ComposeScreen.getPreviewSprite(this.screen).getImageWidth());

            ComposeScreen.getPreviewSprite(this.screen).repaint();

            this.screen.finishLayout();
        }
    }
}
