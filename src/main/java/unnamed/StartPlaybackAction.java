/*
 * Runs only when the recorder status is 1. It starts playback, resets the counter to zero and
 * starts it, and activates the spacer. Stop is enabled and Play is disabled with its pressed icon,
 * after which focus moves to Stop. Any exception in these steps is caught and dropped, so a
 * failure leaves the buttons in whatever state they had reached.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

final class StartPlaybackAction implements CommandListener {
  private final AudioRecordScreen screen;

  StartPlaybackAction(final AudioRecordScreen screen) {
    this.screen = screen;
  }

  public final void commandAction(final CommandEvent commandEvent) {
    if (AudioRecordScreen.getRecorder(screen).getStatus() == 1) {
      try {
        AudioRecordScreen.getRecorder(screen).play();
        // Every play starts the count from 0. Resuming differs: it only calls start, so the count
        // continues from where it stopped.
        AudioRecordScreen.getCounter(screen).resetElapsed(0);
        AudioRecordScreen.getCounter(screen).start();
        AudioRecordScreen.getSpacer(screen).setActive(true);
        AudioRecordScreen.getStopButton(screen)
            .setIcon(ButtonIcons.getStopNormal());
        AudioRecordScreen.getStopButton(screen)
            .setFocusedIcon(ButtonIcons.getStopNormal());
        AudioRecordScreen.getStopButton(screen)
            .setPressedIcon(ButtonIcons.getStopPressed());
        AudioRecordScreen.getStopButton(screen).setEnabled(true);
        AudioRecordScreen.getPlayButton(screen)
            .setIcon(ButtonIcons.getPlayPressed());
        AudioRecordScreen.getPlayButton(screen)
            .setFocusedIcon(ButtonIcons.getPlayPressed());
        AudioRecordScreen.getPlayButton(screen)
            .setPressedIcon(ButtonIcons.getPlayPressed());
        AudioRecordScreen.getPlayButton(screen).setEnabled(false);
        // Stop is the only playback control left enabled, so it receives focus before the screen
        // refreshes its focus state.
        AudioRecordScreen.getStopButton(screen).requestFocus();
        AudioRecordScreen.updateFocus(screen);
      } catch (final IOException ignored) {
      } catch (final MediaException ignored) {
      } catch (Exception e) {
      }
    }
  }
}
