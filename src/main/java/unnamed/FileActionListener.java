/*
 * Fire on a FileBrowser directory: enters it, with nothing selected there yet (files: FileSelectionListener).
 */
package unnamed;

final class FileActionListener implements CommandListener {
    private final FileBrowser browser;
    private final DraftSink list;

    FileActionListener(final FileBrowser browser, final DraftSink list) {
        this.browser = browser;
        this.list = list;
    }

    public final void commandAction(final CommandEvent event) {
        FileEntry entry = (FileEntry) list.getSelected();
        if (entry.isDirectory()) {
            FileBrowser.appendToPath(browser, entry.getName());
            FileBrowser.setSelectedName(browser, "");
            FileBrowser.startLoading(browser);
        }
    }
}
