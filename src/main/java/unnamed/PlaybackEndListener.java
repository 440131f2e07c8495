package unnamed;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

// Notifies the owner when the player reaches the end of the media.
final class PlaybackEndListener implements PlayerListener {

    private final PostComposeScreen owner;

    PlaybackEndListener(PostComposeScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void playerUpdate(Player player, String event, Object eventData) {
        if (event.equals(PlayerListener.END_OF_MEDIA)) {
            PostComposeScreen.onEndOfMedia(owner);
        }
    }
}
