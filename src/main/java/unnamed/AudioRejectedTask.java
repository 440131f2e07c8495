/*
 * Tells, in place of the listing, that the chosen file cannot be used ("AudioTooLong"); Back lists the directory again.
 */
package unnamed;

import main.Main;

final class AudioRejectedTask implements Runnable {
    private final FileBrowser browser;

    AudioRejectedTask(final FileBrowser browser) {
        this.browser = browser;
    }

    public final void run() {
        FileBrowser.getList(browser).removeAll();
        FileBrowser.getTitleLabel(browser).setText(Main.getTextLocal("AudioTooLong"));
    }
}
