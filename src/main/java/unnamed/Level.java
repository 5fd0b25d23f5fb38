/*
 * Runs one level as a loop of frames, each lasting at least 100 ms. Each frame latches keys, then
 * either advances the current battle or moves the player and paints the map, and then shows the
 * buffer. A step moves the player, recentres the view, and then either takes an exit through
 * TitleScene.loadLevel or rolls for a new BattleScene. The key latch in SceneCanvas and the canvas
 * held by SceneCanvas.current are shared with the other scenes.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The level loop. Actor 0 is the player: the direction keys walk it, the exits of EventData lead
 * on, and each step meets a monster with the chance LevelInfo.rank (percent). The left soft key
 * saves, the right soft key goes back to the title.
 */
public class Level {
    static final int STEP = 16;

    public Sprite[] actors;
    public Sprite player;
    public boolean running;
    public boolean exiting;
    public BattleScene battle;

    final LevelInfo info;
    private final int viewWidth;
    private final int viewHeight;
    private int viewX;
    private int viewY;

    public Level(LevelInfo info, int viewWidth, int viewHeight) throws IOException {
        this.info = info;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        Sprite hero = new Sprite("player", 0, true, 1);
        hero.looping = true;
        hero.posX = info.startX;
        hero.posY = info.startY;
        actors = new Sprite[] {hero};
    }

    /** Centres the view on the actor, within the level's bounds. */
    public void setFocus(Sprite actor) {
        // Clamps so the view never leaves the level. For example, with the actor at x 300, a view
        // 240 wide and a level 360 wide, 300 - 120 = 180 is cut to 360 - 240 = 120; when the level
        // is narrower than the view, the result is 0.
        viewX = Math.max(0, Math.min(actor.posX - viewWidth / 2, info.width - viewWidth));
        viewY = Math.max(0, Math.min(actor.posY - viewHeight / 2, info.height - viewHeight));
    }

    public void run() throws IOException {
        TitleScene title = (TitleScene) SceneCanvas.current;
        Graphics g = title.screen.getBufferGraphics();
        running = true;
        while (running) {
            // The frame's deadline; the idle loop below waits it out, so the loop runs at most
            // about ten frames a second.
            long frameEndTime = System.currentTimeMillis() + 100L;
            SceneCanvas.beginFrame();

            // While a battle lasts it paints the whole screen and the map takes no input; it is
            // dropped when frame returns false.
            if (battle != null) {
                if (!battle.frame(g)) {
                    battle = null;
                }
            } else {
                update(title, g);
                paint(g);
            }

            // Clears the latched keys, so a key press acts in one frame only.
            SceneCanvas.endFrame();
            title.flushScreen();
            while (frameEndTime > System.currentTimeMillis()) {
                Utils.idle();
            }
        }
    }

    private void update(TitleScene title, Graphics g) throws IOException {
        // Only the first key found in this chain acts. Without a direction key, the facing stays
        // as it was.
        int dx = 0, dy = 0, action = player.action;
        if (SceneCanvas.isKeyPressed(GameCanvas.UP_PRESSED)) {
            dy = -STEP;
            action = 3;
        } else if (SceneCanvas.isKeyPressed(GameCanvas.DOWN_PRESSED)) {
            dy = STEP;
            action = 0;
        } else if (SceneCanvas.isKeyPressed(GameCanvas.LEFT_PRESSED)) {
            dx = -STEP;
            action = 1;
        } else if (SceneCanvas.isKeyPressed(GameCanvas.RIGHT_PRESSED)) {
            dx = STEP;
            action = 2;
        } else if (SceneCanvas.isLeftSoftKeyPressed()) {
            GameStore.accessSave(GameStore.slot, 1);
            // Repaints the map first, so the message box is drawn over the current frame.
            paint(g);
            GameUi.showMessage(g, "存档成功", 0, 0);
        } else if (SceneCanvas.isRightSoftKeyPressed()) {
            title.loadLevel(-1, -1, -1, -1);
        }
        // Soft keys or no key leave no movement, so no exit check or battle roll happens.
        if (dx == 0 && dy == 0) {
            return;
        }
        player.setAction(action, false);
        player.nextFrame();
        // Keeps the position inside the level. For example, x 350 + 16 in a level 360 wide becomes
        // 359.
        player.posX = Math.max(0, Math.min(player.posX + dx, info.width - 1));
        player.posY = Math.max(0, Math.min(player.posY + dy, info.height - 1));
        setFocus(player);
        short[] exit = EventData.exitAt(info.id, player.posX, player.posY);
        if (exit != null) {
            title.loadLevel(exit[5], exit[6], exit[7], exit[8]);
        } else if (Dice.roll(100, 1) <= info.rank) {
            battle = new BattleScene();
        }
    }

    private void paint(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0x306030);
        g.fillRect(-viewX, -viewY, info.width, info.height);
        g.setColor(0x806040);
        for (int i = 0; i < EventData.exits.length; i++) {
            short[] e = EventData.exits[i];
            if (e[0] == info.id) {
                g.fillRect(e[1] - viewX, e[2] - viewY, e[3], e[4]);
            }
        }
        for (int i = 0; i < actors.length; i++) {
            if (actors[i].active) {
                actors[i].draw(g, -viewX, -viewY);
            }
        }
        g.setColor(0xFFFFFF);
        g.setFont(GameUi.font);
        g.drawString(info.name, 120, 4, Graphics.TOP | Graphics.HCENTER);
        GameUi.drawSoftKeys(g, "存档", "标题", false);
    }
}
