/*
 * Acts in every recorder status except 2 and 3. It discards the recording, resets its counter and
 * deactivates the spacer. It then switches the button row so Record is the only enabled and
 * focused control, with Discard, Stop, Play and Post disabled and showing one static icon each. An
 * IOException replaces the current screen with an ErrorScreen. A SecurityException is caught and
 * nothing more happens.
 */
package unnamed;

import java.io.IOException;

import main.Main;

final class PrefetchAction implements CommandListener {
  private final AudioRecordScreen screen;

  PrefetchAction(final AudioRecordScreen screen) {
    this.screen = screen;
  }

  public final void commandAction(final CommandEvent commandEvent) {
    // Both exclusions must hold. For example, status 1 proceeds, while status 2 or 3 leaves the
    // recorder and buttons untouched.
    if (AudioRecordScreen.getRecorder(screen).getStatus() != 3
        && AudioRecordScreen.getRecorder(screen).getStatus() != 2) {
      try {
        if (false) {
          throw (IOException) null;
        }
        // The recording and counter are cleared before the UI changes. If that throws, the buttons
        // keep their previous layout and the error screen is shown instead.
        AudioRecordScreen.getRecorder(screen).discard();
        AudioRecordScreen.getCounter(screen).reset();
        AudioRecordScreen.getSpacer(screen).setActive(false);
        AudioRecordScreen.getDiscardButton(screen)
            .setIcon(ButtonIcons.getDiscardIcon());
        AudioRecordScreen.getDiscardButton(screen)
            .setFocusedIcon(ButtonIcons.getDiscardIcon());
        AudioRecordScreen.getDiscardButton(screen)
            .setPressedIcon(ButtonIcons.getDiscardIcon());
        AudioRecordScreen.getDiscardButton(screen).setEnabled(false);
        // Record alone gets distinct normal and pressed icons and stays enabled. Every other
        // button gets one icon for all three states and is disabled.
        AudioRecordScreen.getRecordButton(screen)
            .setIcon(ButtonIcons.getRecNormal());
        AudioRecordScreen.getRecordButton(screen)
            .setFocusedIcon(ButtonIcons.getRecNormal());
        AudioRecordScreen.getRecordButton(screen)
            .setPressedIcon(ButtonIcons.getRecPressed());
        AudioRecordScreen.getRecordButton(screen).setEnabled(true);
        AudioRecordScreen.getStopButton(screen)
            .setIcon(ButtonIcons.getStopIcon());
        AudioRecordScreen.getStopButton(screen)
            .setFocusedIcon(ButtonIcons.getStopIcon());
        AudioRecordScreen.getStopButton(screen)
            .setPressedIcon(ButtonIcons.getStopIcon());
        AudioRecordScreen.getStopButton(screen).setEnabled(false);
        AudioRecordScreen.getPlayButton(screen)
            .setIcon(ButtonIcons.getPlayIcon());
        AudioRecordScreen.getPlayButton(screen)
            .setFocusedIcon(ButtonIcons.getPlayIcon());
        AudioRecordScreen.getPlayButton(screen)
            .setPressedIcon(ButtonIcons.getPlayIcon());
        AudioRecordScreen.getPlayButton(screen).setEnabled(false);
        AudioRecordScreen.getPostButton(screen)
            .setIcon(ButtonIcons.getPublishIcon());
        AudioRecordScreen.getPostButton(screen)
            .setFocusedIcon(ButtonIcons.getPublishIcon());
        AudioRecordScreen.getPostButton(screen)
            .setPressedIcon(ButtonIcons.getPublishIcon());
        AudioRecordScreen.getPostButton(screen).setEnabled(false);
        // Record takes focus because it is the only button still enabled. updateFocus then syncs
        // the screen's focus tracking to it.
        AudioRecordScreen.getRecordButton(screen).requestFocus();
        AudioRecordScreen.updateFocus(screen);
      } catch (final IOException e) {
        Main.loadNewScreen(
            new MessageScreen(e.getMessage()));
      } catch (final SecurityException ignored) {
      }
    }
  }
}
