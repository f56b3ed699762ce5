/*
 * Keeps a sound resource in memory and reports whether it is sounding. Each play first stops and
 * closes the previous player, then creates a new one and sets the playing flag. The listener
 * callback clears that flag once the current player ends, stops or closes.
 */
package screen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * One WAV resource, read once; every play starts a new player over those bytes. A clip whose
 * resource or player cannot be had stays silent.
 */
public class SoundClip implements PlayerListener {
    /**
     * Stays null when loading failed, and play then returns at once.
     */
    private byte[] data = null;
    private Player player = null;
    /**
     * This is the only state isPlaying reports. Play sets it, and stop, a failed play or a
     * matching player event clears it.
     */
    private boolean playing = false;

    public SoundClip(String resource) {
        try {
            InputStream in = getClass().getResourceAsStream(resource);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b = in.read(); b >= 0; b = in.read())
                out.write(b);
            in.close();
            data = out.toByteArray();
        } catch (Exception e) {
            System.out.println("Could not load sound " + resource);
        }
    }

    public final void play(int loopCount) {
        // Stopping first means a replay never leaves an earlier player open, and it resets the
        // playing flag.
        stop();
        if (data == null)
            return;
        try {
            player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
            player.addPlayerListener(this);
            // 1 is the default; setting it again makes MicroEmulator's player loop once more.
            if (loopCount != 1)
                player.setLoopCount(loopCount);
            // The flag is set before start so that an end event delivered while start runs is not
            // overwritten afterwards.
            playing = true;
            player.start();
        } catch (Exception e) {
            playing = false;
            System.out.println("Could not play sound: " + e);
        }
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final void stop() {
        playing = false;
        if (player != null)
            player.close();
        player = null;
    }

    public final void playerUpdate(Player p, String event, Object eventData) {
        // Events from a player that a later play has replaced are ignored, so they cannot clear
        // the flag of the clip now sounding.
        if (p == player && (END_OF_MEDIA.equals(event) || STOPPED.equals(event) || CLOSED.equals(event)))
            playing = false;
    }
}
