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
    DraftManager.setPhotoData(PostCommandListener.getScreen(this.owner), DraftManager.getImagePicker(PostCommandListener.getScreen(this.owner)).getImageData());
    if (DraftManager.getPhotoData(PostCommandListener.getScreen(this.owner)) != null)
    {
      DraftManager.getPhotoButton(PostCommandListener.getScreen(this.owner)).setIcon(Bitmap.createImage(DraftManager.getPhotoData(PostCommandListener.getScreen(this.owner)), 0, DraftManager.getPhotoData(PostCommandListener.getScreen(this.owner)).length).scaled(DraftManager.getThumbnailSize(PostCommandListener.getScreen(this.owner)), DraftManager.getThumbnailSize(PostCommandListener.getScreen(this.owner))));
      DraftManager.getPhotoButton(PostCommandListener.getScreen(this.owner)).setPressedIcon(DraftManager.getPhotoButton(PostCommandListener.getScreen(this.owner)).getIcon());
      DraftManager.getPhotoButton(PostCommandListener.getScreen(this.owner)).setRolloverIcon(DraftManager.getPhotoButton(PostCommandListener.getScreen(this.owner)).getIcon());
      DraftManager.getPhotoButton(PostCommandListener.getScreen(this.owner)).repaint();
      PostCommandListener.getScreen(this.owner).show();
    }
  }
}
