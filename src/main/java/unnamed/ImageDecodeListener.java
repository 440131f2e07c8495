/*
 * Runs when the picker reports an image is ready. It copies the picked bytes into the compose
 * screen, which it reaches through the owning PostCommandListener. When bytes are present, it
 * turns them into the photo button's thumbnail and shows the screen again.
 */
package unnamed;

final class ImageDecodeListener implements ImageReadyCallback
{
  private final PostCommandListener owner;
  
  ImageDecodeListener(PostCommandListener ownerRef)
  {
    this.owner = ownerRef;
  }
  
  public final void onImageReady()
  {
    // The image data is read from the screen's picker and stored on the screen before anything
    // else reads it.
    PostComposeScreen.setImageData(PostCommandListener.getScreen(this.owner), PostComposeScreen.getImagePicker(PostCommandListener.getScreen(this.owner)).getImageData());
    // A null result means no image came back, and then the button and screen are left as they
    // were.
    if (PostComposeScreen.getImageData(PostCommandListener.getScreen(this.owner)) != null)
    {
      // Decodes the whole byte array and scales it to a square whose sides are both the screen's
      // thumbnail size.
      PostComposeScreen.getPhotoButton(PostCommandListener.getScreen(this.owner)).setIcon(Bitmap.createBitmap(PostComposeScreen.getImageData(PostCommandListener.getScreen(this.owner)), 0, PostComposeScreen.getImageData(PostCommandListener.getScreen(this.owner)).length).scaled(PostComposeScreen.getThumbnailSize(PostCommandListener.getScreen(this.owner)), PostComposeScreen.getThumbnailSize(PostCommandListener.getScreen(this.owner))));
      // The pressed and focused icons reuse the same thumbnail, so the button looks the same when
      // pressed, focused or idle.
      PostComposeScreen.getPhotoButton(PostCommandListener.getScreen(this.owner)).setPressedIcon(PostComposeScreen.getPhotoButton(PostCommandListener.getScreen(this.owner)).getIcon());
      PostComposeScreen.getPhotoButton(PostCommandListener.getScreen(this.owner)).setFocusedIcon(PostComposeScreen.getPhotoButton(PostCommandListener.getScreen(this.owner)).getIcon());
      PostComposeScreen.getPhotoButton(PostCommandListener.getScreen(this.owner)).repaint();
      PostCommandListener.getScreen(this.owner).show();
    }
  }
}
