/*
 * Moves the browser's directory up one level (run under a loading dialog); nothing is selected there yet.
 */
package unnamed;

final class ParentDirectoryTask implements Runnable {
    private final FileBrowser browser;
    private final FileStore store;

    ParentDirectoryTask(final FileBrowser browser, final FileStore store) {
        this.browser = browser;
        this.store = store;
    }

    public final void run() {
        store.toParent();
        FileBrowser.setSelectedName(browser, "");
    }
}
