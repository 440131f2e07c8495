/*
 * Wraps a FileEntry and forwards every name, path, directory and data query to it unchanged. It
 * adds its own optional Bitmap slot, whose presence is reported through hasImage.
 */
package unnamed;

import java.io.IOException;

public final class DelegatingFileConnection extends FileEntry {
  private final FileEntry delegate;
  /**
   * Stays null until setImage is called. Passing null to setImage makes hasImage false again.
   */
  private Bitmap image = null;

  public DelegatingFileConnection(final FileEntry connection) {
    super(connection.getName(), connection.isDirectory(), connection.getPath());
    this.delegate = connection;
  }

  public final boolean isImage(final String fileName) {
    return this.delegate.isImage(fileName);
  }

  public final boolean isDirectory() {
    return this.delegate.isDirectory();
  }

  public final boolean isAudio(final String fileName) {
    return this.delegate.isAudio(fileName);
  }

  public final String getPath() {
    return this.delegate.getPath();
  }

  public final String getName() {
    return this.delegate.getName();
  }

  public final byte[] readBytes() throws IOException {
    return this.delegate.readBytes();
  }

  public final boolean hasImage() {
    return this.image != null;
  }

  public final void setImage(final Bitmap image) {
    this.image = image;
  }
}
