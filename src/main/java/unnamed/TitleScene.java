/*
 * Runs the title screen: a one-frame music prompt, then a menu loop. In the menu loop a caption
 * slides in, four title glyphs are stamped in from large to small, and the hero sprite's current
 * action doubles as the highlighted menu entry. Each loop calls beginFrame, draws into the screen
 * buffer, calls endFrame and flushScreen, and then idles out the rest of a 100 ms slot. The fire
 * key starts or continues a game by building the shared data through initGameData and switching
 * scenes. enterLevel, loadLevel and setPendingLevel carry the target level and the player's
 * placement through the static levelId and pending fields, where -1 means unset.
 */
package unnamed;

import com.flamebell.engine.GameMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class TitleScene extends SceneCanvas {
    public boolean introRunning = false;

    public Sprite hero;
    public boolean gameRunning;
    public Image background;
    public Image caption;
    public Image[] frames;
    public short[] frameWidths, frameHeights;
    /**
     * Incremented on every paintState call in every state and never reset here, so it drives the
     * timing of the intro animation.
     */
    public int frameCounter;
    /**
     * Screen selector read by paintState: 0 is the title menu, 1 help, 2 about, 3 the music
     * prompt.
     */
    public int state;

    /**
     * Y of the caption (plus 5) and of the top edge of the title glyphs.
     */
    public static int groundY = 140;
    /**
     * First frameCounter value at which glyphs appear; each of the four glyphs takes three frames,
     * so all are settled from startFrame + 12, which is 32.
     */
    public static int startFrame = 20;

    /**
     * -1 means no override; enterLevel applies each value that is set once and then resets it.
     */
    private static int pendingX = -1;
    private static int pendingY = -1;
    private static int pendingAction = -1;

    /**
     * Opens the record store, then reads the settings and record 0 before any scene runs.
     */
    public TitleScene(GameMIDlet app) {
        super(app);
        GameUi.getInstance();
        GameStore.openStore();
        GameStore.loadSettings();
        GameStore.readRecord(0, 0);
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    public void runIntro() {
        Graphics g = screen.getBufferGraphics();

        this.introRunning = true;

        while (this.introRunning) {
            // The deadline is set before drawing, so each frame lasts 100 ms in total rather than
            // 100 ms plus the drawing time.
            long frameEndTime = System.currentTimeMillis() + 100L;
            SceneCanvas.beginFrame();

            // showMusicPrompt always clears introRunning, so the loop body runs once.
            showMusicPrompt(g);

            SceneCanvas.endFrame();
            super.flushScreen();

            while (frameEndTime > System.currentTimeMillis()) {
                Utils.idle();
            }
        }

        onIntroEnd();
    }

    public void showMusicPrompt(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        // The answer only sets the flag; playback starts later in runGame, where playTrack and
        // startTrack return at once while sound is disabled.
        if (GameUi.askYesNo(g, "是否开启音乐？[掌上花园以游会友][小叶分享]")) {
            SoundManager.getInstance().enableSound();
        } else {
            SoundManager.getInstance().disableSound();
        }
        this.introRunning = false;
        changeScene(1);
    }

    public void onIntroEnd() {

    }

    public void runGame() {
        // Assets must be loaded before the first paintState call, which draws background, caption
        // and frames without null checks.
        loadAssets();
        SoundManager.getInstance().playTrack("/sound.bin", 0);
        SoundManager.getInstance().startTrack();

        Graphics g = screen.getBufferGraphics();

        this.gameRunning = true;

        // The loop ends when a menu choice clears gameRunning; the rest of that frame still runs,
        // and then the track and the assets are released.
        while (this.gameRunning) {
            long frameEndTime = System.currentTimeMillis() + 100L;
            SceneCanvas.beginFrame();

            paintState(g);

            SceneCanvas.endFrame();
            flushScreen();

            while (frameEndTime > System.currentTimeMillis()) {
                Utils.idle();
            }
        }

        SoundManager.getInstance().releaseTrack();

        releaseAssets();
    }

    public void loadAssets() {
        try {
            // loaded is set true only at the very end, so it stays false if any step below throws.
            GameUi.loaded = false;

            hero = new Sprite("bimo", 0, true, 1);
            hero.setAction(0, true);
            hero.active = false;
            hero.looping = false;
            hero.posX = 120;
            hero.posY = 290;

            GameUi.setProgress(20);

            background = Image.createImage("/22.png");
            GameUi.setProgress(30);

            Image sourceImage = Image.createImage("/diwen.png");
            GameUi.setProgress(40);

            int w = sourceImage.getWidth();
            int h = sourceImage.getHeight();
            // getRGB needs a buffer of at least width*height ints when the scan length is w.
            int[] rgb = new int[w * h];
            sourceImage.getRGB(rgb, 0, w, 0, 0, w, h);

            for (int i = 0; i < rgb.length; i++) {
                // Each pixel keeps its colour, but its alpha is forced to 0x66 (102 of 255), so
                // the caption is drawn partly transparent over the background.
                rgb[i] = (rgb[i] & 0x00FFFFFF) | (0x66 << 24);
            }

            // processAlpha is true so that the forced alpha is honoured when the caption is drawn.
            caption = Image.createRGBImage(rgb, sourceImage.getWidth(), sourceImage.getHeight(), true);
            sourceImage = null;
            GameUi.setProgress(50);

            frames = new Image[3];
            // Slot 2 holds the glyph sheet at its own size; slots 1 and 0 are built from it below.
            frames[2] = Image.createImage("/ziti1.png");
            GameUi.setProgress(60);

            frameWidths = new short[3];
            frameHeights = new short[3];
            frameWidths[2] = (short) frames[2].getWidth();
            frameHeights[2] = (short) frames[2].getHeight();
            GameUi.setProgress(80);
            // Counts down so that slot 1 gets Utils.pow(2, 1) times the base size and slot 0 gets
            // Utils.pow(2, 2) times; frameWidths[2] and frameHeights[2] must be set first, because
            // both scaled sizes come from them.
            for (int i = 1; i >= 0; i--) {
                frames[i] = Utils.scaleImage(frames[2], Utils.pow(2, 2 - i) * frameWidths[2],
                        Utils.pow(2, 2 - i) * frameHeights[2]);
                frameWidths[i] = (short) frames[i].getWidth();
                frameHeights[i] = (short) frames[i].getHeight();
            }

            GameUi.setProgress(99);
            GameUi.loaded = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseAssets() {
        // Drops every reference set by loadAssets so the images can be collected; the hero is
        // released through its own release call before its reference is cleared.
        hero.release();
        hero = null;
        background = null;
        caption = null;
        frameWidths = null;
        frameHeights = null;
        if (frames != null) {
            for (int i = 0; i < frames.length; i++) {
                frames[i] = null;
            }
            frames = null;
        }
    }

    public void paintState(Graphics g) {
        int captionWidth;
        switch (this.state) {
            case 0:
                g.setClip(0, 0, 240, 320);
                g.drawImage(background, 0, 0, 0);

                captionWidth = caption.getWidth();
                // The caption slides in from the left over 16 frames using x = -W +
                // W*min(n,16)/16. With W=240, frame 0 gives -240, frame 8 gives -120, and frame 16
                // onward gives 0.
                g.drawImage(caption, -captionWidth + captionWidth * Math.min(frameCounter, 16) / 16, groundY + 5, 0);
                // Before frame 20 only the background and the caption are drawn; the break still
                // lets frameCounter advance.
                if (frameCounter < startFrame) {
                    break;
                }
                if (frameCounter < startFrame + 3) {
                    // Index 0, 1 and 2 pick frames[0], frames[1] and frames[2] in turn, so the
                    // glyph shrinks from the largest scaled copy to its own size over three
                    // frames; for example, frameCounter 21 gives index 1.
                    int index = frameCounter - startFrame;
                    int f = 0;

                    // Each frames image holds four glyphs side by side, so one glyph is a quarter
                    // of its width. Glyph f is centred at (240 - W)/2 + W/8 + f*W/4, where W is
                    // frameWidths[2], and it is anchored at its top centre. For
                    // example, W=160 puts glyph 0 at x 60 and glyph 1 at x 100.
                    g.drawRegion(frames[index], f * frameWidths[index] / 4, 0, frameWidths[index] / 4,
                            frameHeights[index], 0, (240 - frameWidths[2]) / 2 + frameWidths[2] / 4 / 2
                                    + f * frameWidths[2] / 4,
                            groundY, Graphics.TOP | Graphics.HCENTER);
                } else if (frameCounter < startFrame + 6) {
                    // Glyph 0 is now drawn settled from frames[2] while glyph 1 runs the same
                    // three-step shrink; for example, frameCounter 24 gives index 1.
                    int index = frameCounter - startFrame - 3;
                    int f = 1;

                    g.drawRegion(frames[2], 0 * frameWidths[2] / 4, 0, frameWidths[2] / 4, frameHeights[2], 0,
                            (240 - frameWidths[2]) / 2 + frameWidths[2] / 4 / 2 + 0 * frameWidths[2] / 4, groundY,
                            Graphics.TOP | Graphics.HCENTER);
                    g.drawRegion(frames[index], f * frameWidths[index] / 4, 0, frameWidths[index] / 4,
                            frameHeights[index], 0, (240 - frameWidths[2]) / 2 + frameWidths[2] / 4 / 2
                                    + f * frameWidths[2] / 4,
                            groundY, Graphics.TOP | Graphics.HCENTER);
                } else if (frameCounter < startFrame + 9) {
                    // Same pattern one glyph further: glyphs 0 and 1 are settled and glyph 2 is
                    // animating.
                    int index = frameCounter - startFrame - 6;
                    int f = 2;

                    g.drawRegion(frames[2], 0 * frameWidths[2] / 4, 0, frameWidths[2] / 4, frameHeights[2], 0,
                            (240 - frameWidths[2]) / 2 + frameWidths[2] / 4 / 2 + 0 * frameWidths[2] / 4, groundY,
                            Graphics.TOP | Graphics.HCENTER);
                    g.drawRegion(frames[2], 1 * frameWidths[2] / 4, 0, frameWidths[2] / 4, frameHeights[2], 0,
                            (240 - frameWidths[2]) / 2 + frameWidths[2] / 4 / 2 + 1 * frameWidths[2] / 4, groundY,
                            Graphics.TOP | Graphics.HCENTER);
                    g.drawRegion(frames[index], f * frameWidths[index] / 4, 0, frameWidths[index] / 4,
                            frameHeights[index], 0, (240 - frameWidths[2]) / 2 + frameWidths[2] / 4 / 2
                                    + f * frameWidths[2] / 4,
                            groundY, Graphics.TOP | Graphics.HCENTER);
                } else if (frameCounter < startFrame + 12) {
                    int index = frameCounter - startFrame - 9;
                    int f = 3;

                    g.drawRegion(frames[2], 0 * frameWidths[2] / 4, 0, frameWidths[2] / 4, frameHeights[2], 0,
                            (240 - frameWidths[2]) / 2 + frameWidths[2] / 4 / 2 + 0 * frameWidths[2] / 4, groundY,
                            Graphics.TOP | Graphics.HCENTER);
                    g.drawRegion(frames[2], 1 * frameWidths[2] / 4, 0, frameWidths[2] / 4, frameHeights[2], 0,
                            (240 - frameWidths[2]) / 2 + frameWidths[2] / 4 / 2 + 1 * frameWidths[2] / 4, groundY,
                            Graphics.TOP | Graphics.HCENTER);
                    g.drawRegion(frames[2], 2 * frameWidths[2] / 4, 0, frameWidths[2] / 4, frameHeights[2], 0,
                            (240 - frameWidths[2]) / 2 + frameWidths[2] / 4 / 2 + 2 * frameWidths[2] / 4, groundY,
                            Graphics.TOP | Graphics.HCENTER);
                    g.drawRegion(frames[index], f * frameWidths[index] / 4, 0, frameWidths[index] / 4,
                            frameHeights[index], 0, (240 - frameWidths[2]) / 2 + frameWidths[2] / 4 / 2
                                    + f * frameWidths[2] / 4,
                            groundY, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawRegion(frames[2], 0 * frameWidths[2] / 4, 0, frameWidths[2] / 4, frameHeights[2], 0,
                            (240 - frameWidths[2]) / 2 + frameWidths[2] / 4 / 2 + 0 * frameWidths[2] / 4, groundY,
                            Graphics.TOP | Graphics.HCENTER);
                    g.drawRegion(frames[2], 1 * frameWidths[2] / 4, 0, frameWidths[2] / 4, frameHeights[2], 0,
                            (240 - frameWidths[2]) / 2 + frameWidths[2] / 4 / 2 + 1 * frameWidths[2] / 4, groundY,
                            Graphics.TOP | Graphics.HCENTER);
                    g.drawRegion(frames[2], 2 * frameWidths[2] / 4, 0, frameWidths[2] / 4, frameHeights[2], 0,
                            (240 - frameWidths[2]) / 2 + frameWidths[2] / 4 / 2 + 2 * frameWidths[2] / 4, groundY,
                            Graphics.TOP | Graphics.HCENTER);
                    g.drawRegion(frames[2], 3 * frameWidths[2] / 4, 0, frameWidths[2] / 4, frameHeights[2], 0,
                            (240 - frameWidths[2]) / 2 + frameWidths[2] / 4 / 2 + 3 * frameWidths[2] / 4, groundY,
                            Graphics.TOP | Graphics.HCENTER);
                    // From frame 32 on, all four glyphs are settled and the hero sprite is drawn
                    // and advanced every frame.
                    hero.draw(g, 0, 0);
                    hero.nextFrame();

                    // Action 0 plays once as an entrance; when it ends, the hero switches to
                    // looping action 1. Keys are read only while the action is above 0, so the
                    // menu ignores input during the entrance.
                    if (hero.animationEnded && hero.action == 0) {
                        hero.setAction(1, true);
                        hero.looping = true;
                    } else if (hero.action > 0) {
                        // DOWN steps the action back by 2, wrapping below 2 to 13. LEFT first
                        // moves action 1 to 2, then steps forward by 2, wrapping above 12 to 2.
                        // For example, action 1 with LEFT gives 4, and action 2 with DOWN gives
                        // 13.
                        if (isKeyPressed(GameCanvas.DOWN_PRESSED)) {
                            hero.action -= 2;
                            if (hero.action < 2)
                                hero.action = 13;
                            hero.setAction(hero.action, true);
                            hero.looping = false;
                        } else if (isKeyPressed(GameCanvas.LEFT_PRESSED)) {
                            if (hero.action == 1) {
                                hero.action++;
                            }
                            hero.action += 2;
                            if (hero.action > 12)
                                hero.action = 2;
                            hero.setAction(hero.action, true);
                            hero.looping = false;
                        } else if (isKeyPressed(GameCanvas.FIRE_PRESSED)) {
                            // Actions come in pairs that select the same entry: 1-3 new game, 4-5
                            // continue, 6-7 music, 8-9 help, 10-11 about, 12-13 exit.
                            switch (hero.action) {
                                case 1:
                                case 2:
                                case 3:
                                    // With a save in slot 0, a new game needs confirmation, and
                                    // accessSave(0, 2) runs before the data is rebuilt; declining
                                    // leaves the menu as it is.
                                    if (GameStore.hasSave(0)) {
                                        if (GameUi.confirm(getContext(), "新游戏会清除先前存档,确认新游戏？")) {
                                            GameStore.accessSave(0, 2);
                                            // gameRunning is cleared before changeScene and
                                            // startNewGame so that runGame's loop ends after this
                                            // frame and then releases the music and the title
                                            // assets.
                                            this.gameRunning = false;
                                            changeScene(0);
                                            startNewGame();
                                        }
                                    } else {
                                        this.gameRunning = false;
                                        changeScene(0);
                                        startNewGame();
                                    }
                                    break;
                                case 4:
                                case 5:
                                    if (GameStore.hasSave(0)) {
                                        this.gameRunning = false;
                                        changeScene(0);
                                        continueGame();
                                    } else {
                                        GameUi.showMessage(g, "没有存档", 10, 0);
                                    }
                                    break;
                                case 6:
                                case 7:
                                    this.state = 3;
                                    break;
                                case 8:
                                case 9:
                                    this.state = 1;
                                    // Help always opens at its first page and first line.
                                    GameUi.helpLine = 0;
                                    GameUi.helpOffset = 0;
                                    GameUi.helpPage = 1;
                                    break;
                                case 10:
                                case 11:
                                    this.state = 2;
                                    break;

                                case 12:
                                case 13:
                                    this.gameRunning = false;
                                    // Clears both the title loop flag and the static
                                    // GameMIDlet.running flag; no scene change is requested.
                                    GameMIDlet.running = false;
                                    break;
                            }
                        }
                    }
                }
                break;
            case 1:
                GameUi.getInstance().drawHelp(g, 32, 56);
                GameUi.getInstance().scrollHelp();
                GameUi.drawSoftKeys(g, "确定", "返回", false);
                // Either soft key returns to the menu; until then the help text scrolls every
                // frame.
                if (isLeftSoftKeyPressed() || isRightSoftKeyPressed()) {
                    this.state = 0;
                }
                break;
            case 2:
                GameUi.getInstance().drawAbout(g, 32, 56);
                GameUi.drawSoftKeys(g, "确定", "返回", false);
                if (isLeftSoftKeyPressed() || isRightSoftKeyPressed()) {
                    this.state = 0;
                }
                break;
            case 3:
                // Reached from the music menu entry; unlike the intro prompt, it starts or
                // releases playback at once, and it returns to state 0 after one frame.
                if (GameUi.askYesNo(g, "是否开启音乐？[掌上花园以游会友][小叶分享]")) {
                    SoundManager.getInstance().enableSound();
                    SoundManager.getInstance().playTrack("/sound.bin", 0);
                    SoundManager.getInstance().startTrack();
                } else {
                    SoundManager.getInstance().disableSound();
                    SoundManager.getInstance().releaseTrack();
                }
                this.state = 0;
                break;
        }
        this.frameCounter++;
    }

    public void initGameData() {
        // startNewGame overwrites this with 6 after the call, while continueGame does not set it
        // directly.
        levelId = 50;
        // Party is cleared and reloaded before the static tables, so any previous game's data is
        // replaced; progress values 5 to 8 mark each step.
        Party.clear();
        Party.load();
        GameUi.setProgress(5);
        ItemData.load();
        GameUi.setProgress(6);
        LevelInfo.loadAll();
        GameUi.setProgress(7);
        CreatureTemplate.loadTemplates();
        GameUi.setProgress(8);
        EventData.init();
        // A fresh 200-entry event flag array is created here, all zero, before any save is read.
        GameStore.eventFlags = new byte[200];
    }

    public void startNewGame() {
        // initGameData must come first because it clears Party, which the item and unlock calls
        // below then fill.
        initGameData();
        levelId = 6;
        GameStore.resetProgress();
        GameStore.setSlot(0);
        Party.addItem((byte) 5, (short) 11, (short) 3);
        Party.addItem((byte) 5, (short) 14, (short) 3);
        Party.addItem((byte) 0, (short) 28, (short) 1);
        Party.addItem((byte) 2, (short) 104, (short) 1);
        Party.unlock((byte) 0);
        Party.unlock((byte) 1);
        Party.unlock((byte) 2);
        Party.unlock((byte) 3);
        Party.unlock((byte) 4);
        Party.unlock((byte) 5);
        Party.unlock((byte) 6);
        Party.unlock((byte) 7);
        Party.unlock((byte) 8);
        // Member 0 gets its level and two equip calls before the recalc chain, and hp and mp are
        // set only afterwards so they start at the newly computed maxima.
        Party.members[0].setLevel(0);
        Party.members[0].equip((byte) 0, (byte) 0);
        Party.members[0].equip((byte) 2, (byte) 0);
        Party.members[0].recalcStats();
        Party.members[0].recalcEquipment();
        Party.members[0].recalcSkills();
        Party.members[0].recalcLimits();
        Party.members[0].hp = Party.members[0].maxHp;
        Party.members[0].mp = Party.members[0].maxMp;

        GameUi.setProgress(10);
    }

    public void continueGame() {
        initGameData();
        // Runs after initGameData so the restored save lands on freshly loaded tables rather than
        // being replaced by them.
        GameStore.accessSave(0, 0);
        GameUi.setProgress(10);
    }

    public void enterLevel() {
        // The level is built for a 240x320 view from the current static levelId.
        level = GameStore.createLevel(levelId, 240, 320);

        // actors[0] is taken as the player; if it is null, the pending overrides stay unconsumed
        // for the next entry.
        level.player = level.actors[0];
        if (level.player != null) {
            // Pending values are consumed one by one and reset to -1, so they apply to this entry
            // only; any that are already -1 keep the level's own placement.
            if (pendingX != -1) {
                level.player.posX = pendingX;
                pendingX = -1;
            }
            if (pendingY != -1) {
                level.player.posY = pendingY;
                pendingY = -1;
            }
            if (pendingAction != -1) {
                level.player.setAction(pendingAction, true);
                pendingAction = -1;
            }
            level.player.resetState();
            level.setFocus(level.player);
        }

        try {
            level.run();
        } catch (Exception e) {
            e.printStackTrace();
            GameMIDlet.quit();
        }
    }

    /**
     * Static so that code without a TitleScene reference can choose the next level; unlike
     * loadLevel, it neither stops the running level nor changes scene.
     */
    public static void setPendingLevel(int newLevelId, int x, int y, int action) {
        levelId = newLevelId;
        pendingX = x;
        pendingY = y;
        pendingAction = action;
    }

    public void loadLevel(int newLevelId, int x, int y, int action) {
        Utils.log("loadLevel " + newLevelId);

        // The current level is stopped before the targets are stored, so level must not be null
        // here.
        this.level.exiting = true;
        this.level.running = false;

        levelId = newLevelId;
        pendingX = x;
        pendingY = y;
        pendingAction = action;

        // All four values at -1 means a return to the cover scene (scene 1) instead of a level, as
        // with loadLevel(-1, -1, -1, -1).
        if (levelId == -1 && pendingX == -1 && pendingY == -1 && pendingAction == -1) {
            Utils.log("return to Cover");
            changeScene(1);
        } else {
            // 切换到主游戏场景
            System.err.println("return to s_level" + levelId);
            changeScene(0);
        }
    }

    public void reloadLevel() {
        // Passes the stored values back through loadLevel. After enterLevel has consumed the
        // pending placement they are -1, so the level reloads without overrides, and if levelId is
        // also -1 the call returns to the cover scene.
        loadLevel(levelId, pendingX, pendingY, pendingAction);
    }

}
