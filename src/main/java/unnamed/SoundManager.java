package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Manages background music playback through a single TrackPlayer.
 * 负责背景音乐播放。
 */
public class SoundManager {
    private static SoundManager instance;

    /** true = sound enabled, false = silent. */
    private static boolean soundEnabled = true;

    private TrackPlayer bgmPlayer;

    private SoundManager() {
    }

    public void enableSound() {
        soundEnabled = true;
    }

    public void disableSound() {
        soundEnabled = false;
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * 播放指定名称的音乐
     */
    public void playTrack(String soundFileName, int trackIndex) {
        if (!soundEnabled)
            return;

        if (bgmPlayer == null) {
            bgmPlayer = new TrackPlayer(this, soundFileName, trackIndex);
        }
        if (bgmPlayer != null) {
            // After the first build, the player is rebuilt only when getTrackId reports a value
            // other than trackIndex, so repeating the same call keeps the current player.
            if (TrackPlayer.getTrackId(bgmPlayer) != trackIndex) {
                bgmPlayer.stop();
                bgmPlayer = new TrackPlayer(this, soundFileName, trackIndex);
            }
        }
    }

    /**
     * Reads a bundle laid out as an int track count, one int start offset per track, then the
     * track data back to back. Only differences between offsets are used, and skipping starts
     * right after the table, so track data must follow it directly, and the last track runs to the
     * end of the bundle. For example, with offsets {20, 120, 320}, track 1 is read as 200 bytes after
     * 100 are skipped, and track 2 is the rest. Any exception is printed and yields null.
     */
    public static Player createPlayerFromBin(String soundFileName, int trackIndex, String mimeType) {

        DataInputStream dis = null;
        try {
            dis = new DataInputStream(
                    soundFileName.getClass().getResourceAsStream(soundFileName));

            // 文件头: 曲目数, 然后是各曲目的起始偏移; 之后依次是各曲目数据
            int numTracks = dis.readInt();

            int[] offsets = new int[numTracks];
            for (int i = 0; i < numTracks; i++) {
                offsets[i] = dis.readInt();
            }

            int size = 0;

            for (int i = 0; i < numTracks; i++) {

                size = i + 1 < numTracks ? offsets[i + 1] - offsets[i] : -1;

                if (i < trackIndex) {
                    dis.readFully(new byte[size]);
                } else {
                    byte[] data;
                    if (size < 0) {
                        ByteArrayOutputStream rest = new ByteArrayOutputStream();
                        for (int b = dis.read(); b >= 0; b = dis.read()) {
                            rest.write(b);
                        }
                        data = rest.toByteArray();
                    } else {
                        data = new byte[size];
                        dis.readFully(data);
                    }

                    ByteArrayInputStream bais = new ByteArrayInputStream(data);
                    Player player = Manager.createPlayer(bais, mimeType);
                    bais.close();
                    bais = null;
                    data = null;

                    dis.close();
                    dis = null;

                    return player;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    public void startTrack() {
        if (!soundEnabled)
            return;

        // Starts the player only when one exists and it is not already active.
        if (bgmPlayer != null && !bgmPlayer.isActive())
            bgmPlayer.start();
    }

    public void resumeTrack() {
        if (!soundEnabled)
            return;

        if (bgmPlayer != null)
            bgmPlayer.resume();
    }

    /**
     * This runs even while sound is disabled, which lets turning sound off drop the player.
     */
    public void releaseTrack() {
        if (bgmPlayer != null) {
            bgmPlayer.stop();
            bgmPlayer = null;
        }
    }

}
