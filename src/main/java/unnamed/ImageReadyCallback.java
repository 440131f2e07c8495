/*
 * Single-method callback run when an image becomes available.
 */
package unnamed;

public interface ImageReadyCallback
{
    void onImageReady();
}
