/*
 * Acts in every recorder status except 1 and 3. It puts the button row into its stopped layout:
 * Discard, Play and Post are enabled with separate normal and pressed icons, while Record and Stop
 * are disabled with a single static icon. After the buttons change, it stops the recorder and the
 * counter, deactivates the spacer and moves focus to Play. An IOException is caught and dropped
 * without any error screen.
 */
package unnamed;

import java.io.IOException;

final class StopPlaybackAction implements CommandListener {
  private final AudioRecordScreen screen;

  StopPlaybackAction(final AudioRecordScreen screen) {
    this.screen = screen;
  }

  public final void commandAction(final CommandEvent commandEvent) {
    // Both status checks must fail for anything to happen. For example, status 2 passes, while
    // status 1 or 3 leaves the screen untouched.
    if (AudioRecordScreen.getRecorder(screen).getStatus() != 1
        && AudioRecordScreen.getRecorder(screen).getStatus() != 3) {
      try {
        // The buttons are reset before the recorder is stopped. An IOException from stop()
        // therefore keeps the new button layout but skips the counter, spacer and focus updates
        // that follow it.
        AudioRecordScreen.getDiscardButton(screen).setIcon(ButtonIcons.getDiscardNormal());
        AudioRecordScreen.getDiscardButton(screen).setFocusedIcon(ButtonIcons.getDiscardNormal());
        AudioRecordScreen.getDiscardButton(screen).setPressedIcon(ButtonIcons.getDiscardPressed());
        AudioRecordScreen.getDiscardButton(screen).setEnabled(true);
        AudioRecordScreen.getRecordButton(screen).setIcon(ButtonIcons.getRecIcon());
        AudioRecordScreen.getRecordButton(screen).setFocusedIcon(ButtonIcons.getRecIcon());
        AudioRecordScreen.getRecordButton(screen).setPressedIcon(ButtonIcons.getRecIcon());
        AudioRecordScreen.getRecordButton(screen).setEnabled(false);
        AudioRecordScreen.getPlayButton(screen).setIcon(ButtonIcons.getPlayNormal());
        AudioRecordScreen.getPlayButton(screen).setFocusedIcon(ButtonIcons.getPlayNormal());
        AudioRecordScreen.getPlayButton(screen).setPressedIcon(ButtonIcons.getPlayPressed());
        AudioRecordScreen.getPlayButton(screen).setEnabled(true);
        AudioRecordScreen.getStopButton(screen).setIcon(ButtonIcons.getStopIcon());
        AudioRecordScreen.getStopButton(screen).setFocusedIcon(ButtonIcons.getStopIcon());
        AudioRecordScreen.getStopButton(screen).setPressedIcon(ButtonIcons.getStopIcon());
        AudioRecordScreen.getStopButton(screen).setEnabled(false);
        AudioRecordScreen.getPostButton(screen).setIcon(ButtonIcons.getPublishNormal());
        AudioRecordScreen.getPostButton(screen).setFocusedIcon(ButtonIcons.getPublishNormal());
        AudioRecordScreen.getPostButton(screen).setPressedIcon(ButtonIcons.getPublishPressed());
        AudioRecordScreen.getPostButton(screen).setEnabled(true);
        AudioRecordScreen.getRecorder(screen).stop();
        AudioRecordScreen.getCounter(screen).stop();
        AudioRecordScreen.getSpacer(screen).setActive(false);
        // Play receives focus because Record and Stop have just been disabled, and Play is the
        // playback control that is now enabled.
        AudioRecordScreen.getPlayButton(screen).requestFocus();
        AudioRecordScreen.updateFocus(screen);
      } catch (final IOException ignored) {
      }
    }
  }
}
