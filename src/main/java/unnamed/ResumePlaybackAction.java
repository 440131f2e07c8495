/*
 * Runs only when the screen's recorder reports status 3. It then starts recording, restarts
 * the elapsed-time counter and activates the spacer. The button row is rewired so Stop is the only
 * enabled control and holds focus, while Record and Play show their pressed or static icons. All
 * state lives on the shared AudioRecordScreen and is reached through its static accessors. An
 * IOException, MediaException or SecurityException replaces the current screen with an ErrorScreen
 * carrying the exception message.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

import main.Main;

final class ResumePlaybackAction implements CommandListener {
  private final AudioRecordScreen screen;

  ResumePlaybackAction(final AudioRecordScreen screen) {
    this.screen = screen;
  }

  public final void commandAction(final CommandEvent commandEvent) {
    // Any other recorder status makes the command a no-op, so the buttons and counter stay as they
    // are.
    if (AudioRecordScreen.getRecorder(screen).getStatus() == 3) {
      try {
        // Recording starts before any button is touched. If that throws, the counter,
        // spacer and buttons keep their previous state and only the error screen appears.
        AudioRecordScreen.getRecorder(screen).startRecording();
        AudioRecordScreen.getCounter(screen).start();
        AudioRecordScreen.getSpacer(screen).setActive(true);
        AudioRecordScreen.getRecordButton(screen)
            .setIcon(ButtonIcons.getRecPressed());
        AudioRecordScreen.getRecordButton(screen)
            .setFocusedIcon(ButtonIcons.getRecPressed());
        AudioRecordScreen.getRecordButton(screen)
            .setPressedIcon(ButtonIcons.getRecPressed());
        AudioRecordScreen.getRecordButton(screen).setEnabled(false);
        AudioRecordScreen.getStopButton(screen)
            .setIcon(ButtonIcons.getStopNormal());
        AudioRecordScreen.getStopButton(screen)
            .setFocusedIcon(ButtonIcons.getStopNormal());
        AudioRecordScreen.getStopButton(screen)
            .setPressedIcon(ButtonIcons.getStopPressed());
        AudioRecordScreen.getStopButton(screen).setEnabled(true);
        AudioRecordScreen.getPlayButton(screen)
            .setIcon(ButtonIcons.getPlayIcon());
        AudioRecordScreen.getPlayButton(screen)
            .setFocusedIcon(ButtonIcons.getPlayIcon());
        AudioRecordScreen.getPlayButton(screen)
            .setPressedIcon(ButtonIcons.getPlayIcon());
        AudioRecordScreen.getPlayButton(screen).setEnabled(false);
        // Stop takes focus because it is the only button left enabled. updateFocus then runs with
        // Stop as the focused button.
        AudioRecordScreen.getStopButton(screen).requestFocus();
        AudioRecordScreen.updateFocus(screen);
      } catch (final IOException e) {
        Main.loadNewScreen(
            new MessageScreen(e.getMessage()));
      } catch (final MediaException e) {
        Main.loadNewScreen(
            new MessageScreen(e.getMessage()));
      } catch (final SecurityException e) {
        Main.loadNewScreen(
            new MessageScreen(e.getMessage()));
      }
    }
  }
}
