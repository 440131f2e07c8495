/*
 * Tells, in place of the listing, that the chosen file cannot be used ("FileNotReadable"); Back lists the directory again.
 */
package unnamed;

import main.Main;

final class FileRejectedTask implements Runnable {
    private final FileBrowser browser;

    FileRejectedTask(final FileBrowser browser) {
        this.browser = browser;
    }

    public final void run() {
        FileBrowser.getList(browser).removeAll();
        FileBrowser.getTitleLabel(browser).setText(Main.getTextLocal("FileNotReadable"));
    }
}
