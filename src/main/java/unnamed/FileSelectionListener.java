/*
 * Fire on a FileBrowser file: selects it and opens it, as audio to post in the audio mode, else read as the
 * browser's data (directories: FileActionListener).
 */
package unnamed;

final class FileSelectionListener implements CommandListener {
    private final FileBrowser browser;
    private final DraftSink list;

    FileSelectionListener(final FileBrowser browser, final DraftSink list) {
        this.browser = browser;
        this.list = list;
    }

    public final void commandAction(final CommandEvent event) {
        FileEntry entry = (FileEntry) list.getSelected();
        if (!entry.isDirectory()) {
            FileBrowser.setSelectedName(browser, entry.getName());
            if (FileBrowser.isAudioMode(browser)) {
                FileBrowser.openAudio(browser, entry);
            } else {
                FileBrowser.openFile(browser, entry);
            }
        }
    }
}
