/*
 * Wraps one media player whose state is tracked in an integer status, where 1 means no player is
 * open. open only creates and starts a player while status is 1, and close releases the
 * player and sets status back to 1. getDuration and getMediaTime read directly from the player, so
 * they need one to be open. getSupportedAudioType does not use the holder's state; it only picks a
 * content type for http streams.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

final class MediaPlayerHolder
{
    private Player player; //media player
    private int status = 1; //player status, 1 while no player is open
    
    public final int getStatus()
    {
        return status;
    }

    public final long getDuration()
    {
        // player is null after close, so this and getMediaTime need an open player.
        return player.getDuration();
    }

    public final long getMediaTime()
    {
        return player.getMediaTime();
    }

    /** Returns the first of the preferred media types that is supported over http,
     * or null if none is.
     */
    public static String getSupportedAudioType()
    {
        String[] audioTypes = new String[]{"audio/3gpp", "audio/mp3", "video/3gpp"};
        String[] supported = Manager.getSupportedContentTypes("http");
        String result = null;
        
        // The labeled break leaves both loops at the first match, so the order of audioTypes sets
        // the preference: if the platform supports both video/3gpp and audio/mp3, audio/mp3 is
        // returned.
        loop:
        for (int i = 0; i < audioTypes.length; i++)
        {
            for (int j = 0; j < supported.length; j++)
            {
                if (audioTypes[i].equals(supported[j]))
                {
                    result = audioTypes[i];
                    break loop;
                }
            }
        }
        return result;
    }
    
    /** Opens and starts a player if no player is open.
     * @param URI Stream to play.
     * @param mediaPlayerListener Status changed listener.
     */
    public final void open(String URI, PlayerListener mediaPlayerListener) throws IOException, MediaException
    {
        // A call made while a player is open is ignored rather than replacing that player.
        if (status == 1)
        {
            player = Manager.createPlayer(URI);
            player.addPlayerListener(mediaPlayerListener);
            player.start();
            status = 2;
        }
    }


    /** Close the player and release resources. */
    public final void close()
    {
        if (status != 1)
        {
            // Clearing player and resetting status lets a later open start again, and makes a second
            // close do nothing.
            player.close();
            player = null;
            status = 1;
        }
    }
}
