/*
 * Walks through start-up and the title screen in the order a player meets them, on one running
 * game: the music prompt, menu steps, continue without a save, the music setting, help scrolling,
 * about, the track player, keys latched for one frame, and exit. Each test starts from the menu
 * item the one before it left selected, and z_ sorts last because it ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import com.flamebell.engine.GameMIDlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The start-up and title screen jobs, in the order a player meets them, on one game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleTest extends GameTest {

    @Test
    public void a_musicPromptNoTurnsSoundOffAndTheTitleFollows() throws Exception {
        // GameUi is loaded only once the prompt has been answered and the title reached.
        assertFalse(GameUi.loaded);
        toMenu(RIGHT_SOFT);
        assertFalse((Boolean) field(SoundManager.class, "soundEnabled"));
        assertEquals(1, title.scene);
        assertTrue(GameUi.loaded);
    }

    @Test
    public void b_leftAndDownStepThroughTheMenu() throws Exception {
        // Each pair is a key and the hero action expected after it. LEFT goes 4, 6, 8, 10, 12 and
        // wraps to 2, DOWN goes from 2 to 13 and then 11, and LEFT from 11 gives 2.
        int[][] steps = {{LEFT, 4}, {LEFT, 6}, {LEFT, 8}, {LEFT, 10}, {LEFT, 12}, {LEFT, 2}, {DOWN, 13}, {DOWN, 11},
                {LEFT, 2}, {LEFT, 4}};
        for (int[] step : steps) {
            press(step[0]);
            assertEquals("after " + step[0] + " to " + step[1], step[1], title.hero.action);
        }
    }

    @Test
    public void c_continueWithoutSaveSaysSoUntilAKey() throws Exception {
        press(FIRE);
        // While the no-save message shows, the pixel at 22,160 is expected in 0x202040, and the
        // next key must change it.
        assertEquals(0x202040, pixel(22, 160));
        press(FIRE);
        assertNotEquals(0x202040, pixel(22, 160));
        press(LEFT);
        // Ending on action 6 puts the menu on the item that d_ opens with FIRE as the music
        // question.
        assertEquals(6, title.hero.action);
    }

    @Test
    public void d_musicYesStartsTrackZeroAndNoReleasesIt() throws Exception {
        press(FIRE);
        press(LEFT_SOFT);
        assertTrue((Boolean) field(SoundManager.class, "soundEnabled"));
        // The track starts only after the key's frame, so the test waits for bgmPlayer to appear
        // and the state to return to 0.
        waitFor(() -> field(SoundManager.getInstance(), "bgmPlayer") != null && title.state == 0);
        assertEquals(0, TrackPlayer.getTrackId((TrackPlayer) field(SoundManager.getInstance(), "bgmPlayer")));
        press(FIRE);
        // Answering no turns sound off and also releases the player.
        press(RIGHT_SOFT);
        assertFalse((Boolean) field(SoundManager.class, "soundEnabled"));
        assertNull(field(SoundManager.getInstance(), "bgmPlayer"));
        assertEquals(0, title.state);
    }

    @Test
    public void e_helpScrollsWithinItsTextAndASoftKeyReturns() throws Exception {
        press(LEFT);
        press(FIRE);
        assertEquals(1, title.state);
        press(UP);
        assertEquals(0, GameUi.helpLine);
        int lines = 0;
        // DOWN presses go on while each one moves helpLine forward. The loop ends on the first
        // press that doesn't, so lines - 1 is the last line, found within 30 tries.
        for (int i = 0; i < 30 && GameUi.helpLine == lines; i++) {
            press(DOWN);
            lines++;
        }
        assertTrue(lines > 1);
        assertEquals(lines - 1, GameUi.helpLine);
        // The scroll offset is always helpLine times the font height.
        assertEquals(GameUi.helpLine * GameUi.fontHeight, GameUi.helpOffset);
        assertEquals(2, GameUi.helpPage);
        press(UP);
        assertEquals(lines - 2, GameUi.helpLine);
        press(RIGHT_SOFT);
        assertEquals(0, title.state);
    }

    @Test
    public void f_aboutShowsUntilASoftKey() throws Exception {
        press(LEFT);
        press(FIRE);
        assertEquals(2, title.state);
        // FIRE leaves About open; only a soft key closes it.
        press(FIRE);
        assertEquals(2, title.state);
        press(LEFT_SOFT);
        assertEquals(0, title.state);
    }

    @Test
    public void g_trackPlayerPlaysTrackZeroOfTheBundle() throws Exception {
        // The bundle holds one track, so track 0 is also its last, which runs to the end.
        assertNotNull(SoundManager.createPlayerFromBin("/sound.bin", 0, "audio/midi"));
        SoundManager sound = SoundManager.getInstance();
        // enableSound, playTrack and startTrack in turn leave a player for track 0 in bgmPlayer,
        // and releaseTrack clears it.
        sound.enableSound();
        sound.playTrack("/sound.bin", 0);
        sound.startTrack();
        assertEquals(0, TrackPlayer.getTrackId((TrackPlayer) field(sound, "bgmPlayer")));
        sound.releaseTrack();
        assertNull(field(sound, "bgmPlayer"));
    }

    @Test
    public void h_aKeyCountsInOneFrameOnly() throws Exception {
        // Calls keyPressed directly instead of press, then checks once the latching frame has
        // passed that the left soft key no longer reads as pressed.
        title.keyPressed(LEFT_SOFT);
        waitFor(() -> SceneCanvas.pendingKeys == 0);
        Thread.sleep(150);
        assertFalse(SceneCanvas.isLeftSoftKeyPressed());
    }

    @Test
    public void z_exitEndsTheMidlet() throws Exception {
        press(LEFT);
        // LEFT selects the exit item, and FIRE must clear GameMIDlet.running.
        press(FIRE);
        assertFalse(GameMIDlet.running);
    }
}
