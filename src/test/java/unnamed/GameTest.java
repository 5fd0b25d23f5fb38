package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;

/** Starts the real GameMIDlet headless in this JVM and presses keys into its canvas. */
public abstract class GameTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static TitleScene title;

    @BeforeClass
    public static void startGame() throws Exception {
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "com.flamebell.engine.GameMIDlet"});
        waitFor(() -> SceneCanvas.current != null);
        title = (TitleScene) SceneCanvas.current;
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Presses the key and waits until a frame has latched it and the next frame has begun. */
    static void press(int keyCode) throws Exception {
        title.keyPressed(keyCode);
        waitFor(() -> SceneCanvas.pendingKeys == 0);
        Thread.sleep(250);
    }

    /** Starts the title, answering the music prompt with the soft key given. */
    static void toMenu(int answer) throws Exception {
        waitFor(() -> title.introRunning);
        Thread.sleep(300);
        press(answer);
        waitFor(() -> title.hero != null && title.hero.action == 1);
    }

    /** Waits until the level with that id runs. */
    static Level inLevel(int id) throws Exception {
        waitFor(() -> title.level != null && title.level.running && title.level.info.id == id);
        return title.level;
    }

    /** From the title menu's first item: a new game, then walks from level 6 into level 7. */
    static void newGameToLevel7() throws Exception {
        press(FIRE);
        inLevel(6);
        for (int i = 0; i < 14; i++) {
            press(RIGHT);
        }
        inLevel(7);
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        title.screen.image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }
}
