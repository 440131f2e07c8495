/*
 * Mirrors player events onto the AudioRecordScreen button row. A "stopped" event restores the idle
 * layout: Discard, Play and Post are enabled, Record and Stop are disabled, and the counter and
 * spacer are halted. An "endOfMedia" event re-enables Play, disables Stop and also stops the
 * screen's recorder. Both branches make sure the screen's current-button field points at an
 * enabled control before they call updateFocus. The two checks are separate ifs, but one event
 * string can match at most one of them.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import main.Main;

final class PlayerStateListener implements PlayerListener {
  private final AudioRecordScreen screen;

  PlayerStateListener(final AudioRecordScreen screen) {
    this.screen = screen;
  }

  public final void playerUpdate(
      final Player player,
      final String event,
      final Object eventData) {
    // Event names are compared with equals against the exact MMAPI strings. Other player events,
    // such as "started", fall through both checks and change nothing.
    if (event.equals(PlayerListener.STOPPED)) {
      AudioRecordScreen.getDiscardButton(screen).setIcon(ButtonIcons.getDiscardNormal());
      AudioRecordScreen.getDiscardButton(screen).setFocusedIcon(ButtonIcons.getDiscardNormal());
      AudioRecordScreen.getDiscardButton(screen).setPressedIcon(ButtonIcons.getDiscardPressed());
      AudioRecordScreen.getDiscardButton(screen).setEnabled(true);
      AudioRecordScreen.getRecordButton(screen).setIcon(ButtonIcons.getRecIcon());
      AudioRecordScreen.getRecordButton(screen).setFocusedIcon(ButtonIcons.getRecIcon());
      AudioRecordScreen.getRecordButton(screen).setPressedIcon(ButtonIcons.getRecIcon());
      // A focused button is moved off before it is disabled. Play is chosen because this same
      // branch enables it a few lines below.
      if (AudioRecordScreen.getRecordButton(screen).hasFocus()) {
        AudioRecordScreen.setCurrentButton(screen, AudioRecordScreen.getPlayButton(screen));
        AudioRecordScreen.getCurrentButton(screen).requestFocus();
      }
      AudioRecordScreen.getRecordButton(screen).setEnabled(false);
      AudioRecordScreen.getPlayButton(screen).setIcon(ButtonIcons.getPlayNormal());
      AudioRecordScreen.getPlayButton(screen).setFocusedIcon(ButtonIcons.getPlayNormal());
      AudioRecordScreen.getPlayButton(screen).setPressedIcon(ButtonIcons.getPlayPressed());
      AudioRecordScreen.getPlayButton(screen).setEnabled(true);
      AudioRecordScreen.getStopButton(screen).setIcon(ButtonIcons.getStopIcon());
      AudioRecordScreen.getStopButton(screen).setFocusedIcon(ButtonIcons.getStopIcon());
      AudioRecordScreen.getStopButton(screen).setPressedIcon(ButtonIcons.getStopIcon());
      // Stop is handled the same way as Record. If either of them had focus, the current button
      // becomes Play before Stop is disabled.
      if (AudioRecordScreen.getStopButton(screen).hasFocus()) {
        AudioRecordScreen.setCurrentButton(screen, AudioRecordScreen.getPlayButton(screen));
        AudioRecordScreen.getCurrentButton(screen).requestFocus();
      }
      AudioRecordScreen.getStopButton(screen).setEnabled(false);
      AudioRecordScreen.getPostButton(screen).setIcon(ButtonIcons.getPublishNormal());
      AudioRecordScreen.getPostButton(screen).setFocusedIcon(ButtonIcons.getPublishNormal());
      AudioRecordScreen.getPostButton(screen).setPressedIcon(ButtonIcons.getPublishPressed());
      AudioRecordScreen.getPostButton(screen).setEnabled(true);
      // This is a final fallback. If the tracked current button is still disabled, for example
      // Record or Stop was stored as current without actually holding focus, Play becomes current
      // so updateFocus never lands on a disabled button.
      if (!AudioRecordScreen.getCurrentButton(screen).isEnabled()) {
        AudioRecordScreen.setCurrentButton(screen, AudioRecordScreen.getPlayButton(screen));
      }
      AudioRecordScreen.getCounter(screen).stop();
      AudioRecordScreen.getSpacer(screen).setActive(false);
      AudioRecordScreen.updateFocus(screen);
    }
    // Discard, Record and Post are left exactly as they were. Only the Play and Stop buttons
    // change state on this event.
    if (event.equals(PlayerListener.END_OF_MEDIA)) {
      try {
        AudioRecordScreen.getPlayButton(screen).setIcon(ButtonIcons.getPlayNormal());
        AudioRecordScreen.getPlayButton(screen).setFocusedIcon(ButtonIcons.getPlayNormal());
        AudioRecordScreen.getPlayButton(screen).setPressedIcon(ButtonIcons.getPlayPressed());
        AudioRecordScreen.getPlayButton(screen).setEnabled(true);
        AudioRecordScreen.getStopButton(screen).setIcon(ButtonIcons.getStopIcon());
        AudioRecordScreen.getStopButton(screen).setFocusedIcon(ButtonIcons.getStopIcon());
        AudioRecordScreen.getStopButton(screen).setPressedIcon(ButtonIcons.getStopIcon());
        if (AudioRecordScreen.getStopButton(screen).hasFocus()) {
          AudioRecordScreen.setCurrentButton(screen, AudioRecordScreen.getPlayButton(screen));
          AudioRecordScreen.getCurrentButton(screen).requestFocus();
        }
        AudioRecordScreen.getStopButton(screen).setEnabled(false);
        // recorder.stop() is the only call here that can throw IOException. It runs after the Play
        // and Stop buttons are updated, so a failure keeps those updates; the catch then stops the
        // counter and spacer, refreshes the focus and shows the error.
        AudioRecordScreen.getRecorder(screen).stop();
        AudioRecordScreen.getCounter(screen).stop();
        AudioRecordScreen.getSpacer(screen).setActive(false);
        if (!AudioRecordScreen.getCurrentButton(screen).isEnabled()) {
          AudioRecordScreen.setCurrentButton(screen, AudioRecordScreen.getPlayButton(screen));
        }
        AudioRecordScreen.updateFocus(screen);
      } catch (final IOException e) {
        AudioRecordScreen.getCounter(screen).stop();
        AudioRecordScreen.getSpacer(screen).setActive(false);
        AudioRecordScreen.updateFocus(screen);
        Main.loadNewScreen(new MessageScreen(e.getMessage()));
      }
    }
  }
}
