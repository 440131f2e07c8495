/*
 * Wraps a FileEntry and forwards every name, path, directory and data query to it unchanged. It
 * adds its own optional Bitmap slot, whose presence is reported through hasImage.
 */
package unnamed;

public final class DelegatingFileConnection extends FileEntry {
  private final FileEntry delegate;
  /**
   * Stays null until setImage is called. Passing null to setImage makes hasImage false again.
   */
  private Bitmap image = null;

  public DelegatingFileConnection(final FileEntry connection) {
    AppInit.getInstance().getDisplayWidth();
    this.delegate = connection;
  }

  public final boolean checkName(final String string) {
    return this.delegate.checkName(string);
  }

  public final boolean isDirectory() {
    return this.delegate.isDirectory();
  }

  public final boolean checkPath(final String string) {
    return this.delegate.checkPath(string);
  }

  public final String getPath() {
    return this.delegate.getPath();
  }

  public final String getName() {
    return this.delegate.getName();
  }

  public final byte[] readData() {
    return this.delegate.readData();
  }

  public final boolean hasImage() {
    return this.image != null;
  }

  public final void setImage(final Bitmap image) {
    this.image = image;
  }
}
