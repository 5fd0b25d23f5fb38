package unnamed;

import javax.microedition.media.Player;

/**
 * One MMAPI Player for one track of a sound bundle. A failure, such as a machine without a sound
 * device, is printed and leaves the player silent.
 */
public class TrackPlayer {
    private Player player;
    private final int trackId;

    public TrackPlayer(SoundManager manager, String soundFileName, int trackId) {
        this.trackId = trackId;
        player = SoundManager.createPlayerFromBin(soundFileName, trackId, "audio/midi");
    }

    public static int getTrackId(TrackPlayer trackPlayer) {
        return trackPlayer.trackId;
    }

    /** Plays the track from the start, looping. */
    public void start() {
        try {
            player.realize();
            player.prefetch();
            player.setLoopCount(-1);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        try {
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stops and closes the player. */
    public void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    public boolean isActive() {
        return player != null && player.getState() == Player.STARTED;
    }
}
