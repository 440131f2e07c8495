/*
 * Lists the browser's current directory again (run under a loading dialog).
 */
package unnamed;

final class DirectoryReloadTask implements Runnable {
    private final FileBrowser browser;

    DirectoryReloadTask(final FileBrowser browser) {
        this.browser = browser;
    }

    public final void run() {
        FileBrowser.reload(browser);
    }
}
