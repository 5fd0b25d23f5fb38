package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animation read from the resources "/name.png" and "/name.spr". The .spr record layout: a
 * byte action count, then per action a byte frame count and per frame the shorts x, y, w, h of
 * its region in the picture. A frame is drawn with its bottom centre at posX, posY.
 */
public class Sprite {
    public int action;
    public boolean active;
    public boolean looping;
    public int posX;
    public int posY;
    public boolean animationEnded;

    private Image image;
    private short[][][] frames;
    private int frame;
    private int tick;
    private final int delay;

    /** delay is the number of nextFrame calls that each frame lasts. */
    public Sprite(String name, int action, boolean active, int delay) throws IOException {
        this.active = active;
        this.delay = delay;
        image = Image.createImage("/" + name + ".png");
        String path = "/" + name + ".spr";
        DataInputStream dis = new DataInputStream(path.getClass().getResourceAsStream(path));
        frames = new short[dis.readByte()][][];
        for (int a = 0; a < frames.length; a++) {
            frames[a] = new short[dis.readByte()][4];
            for (int f = 0; f < frames[a].length; f++) {
                for (int i = 0; i < 4; i++) {
                    frames[a][f][i] = dis.readShort();
                }
            }
        }
        dis.close();
        setAction(action, true);
    }

    /** Switches to the action; restart, or a new action, starts it from its first frame. */
    public void setAction(int action, boolean restart) {
        if (restart || action != this.action) {
            resetState();
        }
        this.action = action;
    }

    /** Steps the animation: wraps when looping, else ends on the last frame. */
    public void nextFrame() {
        if (++tick < delay) {
            return;
        }
        tick = 0;
        if (frame < frames[action].length - 1) {
            frame++;
        } else if (looping) {
            frame = 0;
        } else {
            animationEnded = true;
        }
    }

    public void draw(Graphics g, int dx, int dy) {
        short[] r = frames[action][frame];
        g.drawRegion(image, r[0], r[1], r[2], r[3], 0, posX + dx, posY + dy, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public void resetState() {
        frame = 0;
        tick = 0;
        animationEnded = false;
    }

    public void release() {
        image = null;
        frames = null;
    }
}
