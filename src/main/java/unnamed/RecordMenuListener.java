package unnamed;

import main.Main;

/**
 * The Record tab: opens the recorder, or says the phone cannot record.
 */
final class RecordMenuListener implements CommandListener {
    private final NavigationMenu menu;

    RecordMenuListener(final NavigationMenu menu) {
        this.menu = menu;
    }

    public final void commandAction(final CommandEvent event) {
        if (NavigationMenu.supportsAudio(this.menu)) {
            Main.loadNewScreen(new AudioRecordScreen());
        } else {
            Main.loadNewScreen(new MessageScreen(Main.getTextLocal("NoAudioRecordSupport")));
        }
    }
}
