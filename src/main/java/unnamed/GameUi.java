package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Dialogs, loading bar, help and about pages, soft key labels and image-strip numbers, laid out
 * with the metrics of FontConstants. The dialogs draw into the screen buffer and wait for keys.
 */
public class GameUi implements FontConstants {
    private static GameUi instance;
    public static boolean loaded;

    public static final String numberChars = "0123456789+-";

    /** First help line shown, its pixel offset in the text, and the page of the last line shown. */
    public static int helpLine;
    public static int helpOffset;
    public static int helpPage;

    private static final String HELP = "操作说明\n【标题画面】\n左键、下键：选择菜单\n确定键：进入所选项\n【关卡】\n方向键：行走\n"
            + "走到出口：前往下一处\n左软键：存档\n右软键：回到标题\n【战斗】\n确定键：出招\n打倒怪物：元素获得经验\n"
            + "HP耗尽：重新进入本关\n【提问】\n左软键：是\n右软键：否\n【提示】\n任意键：继续";
    private static final String ABOUT = "关于\nMIDP 2.0 / CLDC 1.1 手机角色扮演游戏";

    private Vector helpLines;
    private int helpRows;

    public static GameUi getInstance() {
        if (instance == null) {
            instance = new GameUi();
        }
        return instance;
    }

    /** Draws the loading bar for p percent and shows it at once. */
    public static void setProgress(int p) {
        Graphics g = SceneCanvas.current.screen.getBufferGraphics();
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xFFFFFF);
        g.drawRect(20, 290, 200, 8);
        g.fillRect(20, 290, 200 * p / 100, 8);
        SceneCanvas.current.flushScreen();
    }

    /** Asks q and waits: the left soft key answers yes, the right soft key no. */
    public static boolean askYesNo(Graphics g, String q) {
        drawBox(g, q, 0, 0);
        drawSoftKeys(g, "是", "否", true);
        do {
            waitKey();
        } while (!SceneCanvas.isLeftSoftKeyPressed() && !SceneCanvas.isRightSoftKeyPressed());
        return SceneCanvas.isLeftSoftKeyPressed();
    }

    public static boolean confirm(SceneCanvas context, String q) {
        return askYesNo(context.screen.getBufferGraphics(), q);
    }

    /** Shows text dy pixels below the centre, lines spacing pixels apart, until a key is pressed. */
    public static void showMessage(Graphics g, String text, int dy, int spacing) {
        drawBox(g, text, dy, spacing);
        waitKey();
    }

    private static void drawBox(Graphics g, String text, int dy, int spacing) {
        Vector lines = wrap(text, 184);
        int h = lines.size() * (fontHeight + spacing) + 16;
        int top = 160 + dy - h / 2;
        g.setClip(0, 0, 240, 320);
        g.setColor(0x202040);
        g.fillRect(20, top, 200, h);
        g.setColor(0xFFFFFF);
        g.drawRect(20, top, 199, h - 1);
        drawLines(g, lines, 28, top + 8, fontHeight + spacing);
    }

    /** Shows the screen buffer and waits for the first frame with a key pressed. */
    private static void waitKey() {
        SceneCanvas.endFrame();
        SceneCanvas.current.flushScreen();
        do {
            Utils.idle();
            SceneCanvas.beginFrame();
        } while (!SceneCanvas.isAnyKeyPressed());
    }

    /** Splits text at line breaks and wherever the next character would pass width. */
    static Vector wrap(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || w + font.charWidth(c) > width) {
                lines.addElement(text.substring(start, i));
                start = c == '\n' ? i + 1 : i;
                w = 0;
            }
            if (c != '\n') {
                w += font.charWidth(c);
            }
        }
        lines.addElement(text.substring(start));
        return lines;
    }

    private static void drawLines(Graphics g, Vector lines, int x, int y, int lineHeight) {
        g.setFont(font);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x, y + i * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void drawHelp(Graphics g, int x, int y) {
        if (helpLines == null) {
            helpLines = wrap(HELP, 240 - 2 * x);
        }
        int rows = helpRows = 160 / fontHeight;
        clear(g);
        g.setColor(0xFFFFFF);
        g.setClip(0, y, 240, rows * fontHeight);
        drawLines(g, helpLines, x, y - helpOffset, fontHeight);
        g.setClip(0, 0, 240, 320);
        g.drawString(helpPage + "/" + ((helpLines.size() + rows - 1) / rows), 120, y + rows * fontHeight,
                Graphics.TOP | Graphics.HCENTER);
    }

    /** Up and down move the help text drawn last by a line, within its length. */
    public void scrollHelp() {
        if (SceneCanvas.isKeyPressed(GameCanvas.UP_PRESSED) && helpLine > 0) {
            helpLine--;
        } else if (SceneCanvas.isKeyPressed(GameCanvas.DOWN_PRESSED) && helpLine + helpRows < helpLines.size()) {
            helpLine++;
        }
        helpOffset = helpLine * fontHeight;
        helpPage = (helpLine + helpRows - 1) / helpRows + 1;
    }

    public void drawAbout(Graphics g, int x, int y) {
        clear(g);
        g.setColor(0xFFFFFF);
        drawLines(g, wrap(ABOUT, 240 - 2 * x), x, y, fontHeight);
    }

    private static void clear(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
    }

    /** Labels the soft keys at the bottom corners, on a black bar when bar is set. */
    public static void drawSoftKeys(Graphics g, String left, String right, boolean bar) {
        g.setClip(0, 0, 240, 320);
        if (bar) {
            g.setColor(0x000000);
            g.fillRect(0, 320 - fontHeight - 4, 240, fontHeight + 4);
        }
        g.setColor(0xFFFFFF);
        g.setFont(font);
        g.drawString(left, 4, 318, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString(right, 236, 318, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /** Draws text with glyphs w x h taken from the strip font, in the order of chars. */
    public static void drawNumber(Graphics g, int x, int y, int w, int h, String text, Image font, String chars) {
        for (int i = 0; i < text.length(); i++) {
            int index = chars.indexOf(text.charAt(i));
            g.drawRegion(font, index * w, 0, w, h, 0, x + i * w, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
