package unnamed;

import com.flamebell.engine.GameMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas drawing a 240x320 back buffer. Keys pressed between two frames are latched
 * by beginFrame and read with isKeyPressed, using GameCanvas' *_PRESSED bits.
 */
public class SceneCanvas extends Canvas {
    public static final int LEFT_SOFT_KEY = -6;
    public static final int RIGHT_SOFT_KEY = -7;
    private static final int LEFT_SOFT_BIT = 1 << 16;
    private static final int RIGHT_SOFT_BIT = 1 << 17;

    /** The canvas on screen. */
    static SceneCanvas current;
    public static int levelId;

    static int pendingKeys;
    private static int frameKeys;

    public final ScreenBuffer screen = new ScreenBuffer();
    public Level level;
    /** 1 runs the title, 0 enters the level levelId. */
    public int scene = 1;

    /** Shows the canvas, full screen, on the MIDlet's display. */
    public SceneCanvas(GameMIDlet app) {
        current = this;
        setFullScreenMode(true);
        Display.getDisplay(app).setCurrent(this);
    }

    public static class ScreenBuffer {
        public final Image image = Image.createImage(240, 320);

        public Graphics getBufferGraphics() {
            return image.getGraphics();
        }
    }

    public void changeScene(int scene) {
        this.scene = scene;
    }

    protected void keyPressed(int keyCode) {
        int bit;
        if (keyCode == LEFT_SOFT_KEY) {
            bit = LEFT_SOFT_BIT;
        } else if (keyCode == RIGHT_SOFT_KEY) {
            bit = RIGHT_SOFT_BIT;
        } else {
            try {
                bit = 1 << getGameAction(keyCode);
            } catch (IllegalArgumentException e) {
                return;
            }
        }
        synchronized (SceneCanvas.class) {
            pendingKeys |= bit;
        }
    }

    /** Latches the keys pressed since the last frame. */
    public static synchronized void beginFrame() {
        frameKeys = pendingKeys;
        pendingKeys = 0;
    }

    public static synchronized void endFrame() {
        frameKeys = 0;
    }

    public static boolean isKeyPressed(int bit) {
        return (frameKeys & bit) != 0;
    }

    public static boolean isAnyKeyPressed() {
        return frameKeys != 0;
    }

    public static boolean isLeftSoftKeyPressed() {
        return isKeyPressed(LEFT_SOFT_BIT);
    }

    public static boolean isRightSoftKeyPressed() {
        return isKeyPressed(RIGHT_SOFT_BIT);
    }

    public SceneCanvas getContext() {
        return this;
    }

    public void flushScreen() {
        repaint();
        serviceRepaints();
    }

    public void paint(Graphics g) {
        g.drawImage(screen.image, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
