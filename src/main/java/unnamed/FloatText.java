/*
 * Draws a short-lived number or icon that rises from a given origin and jitters sideways, for a
 * BattleScene whose images array supplies the glyph sheets and the icon. The kind passed to the
 * constructor picks one of five drawing routines in draw. Each routine paints at the current
 * offset, moves the offset up by riseSpeed and sets the expired flag once the offset passes -60.
 * The caller must call draw once per frame and poll isExpired to know when to drop the text,
 * because nothing else in the class moves or ends it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class FloatText {
    private byte kind;
    BattleScene owner;
    /**
     * With 8 pixels per draw and the -60 cutoff, the text is painted at offsets 0, -8, … -56,
     * which is eight draws.
     */
    private short riseSpeed = 8; // 每帧上升速度
    private short offsetY = 0;   // 当前Y方向偏移
    private short value;
    private boolean expired = false;

    public FloatText(int value, byte kind, BattleScene owner) {
        // Values outside -32768..32767 wrap when narrowed to short, so 40000 is shown as -25536.
        this.value = (short) value;
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Only kinds 0 to 4 draw anything, and only those routines set expired, so any other kind
     * never expires.
     */
    public void draw(Graphics g, int originX, int originY) {
        switch (kind) {
            case 0:
                drawLabel(g, originX, originY);
                break;
            case 1:
                drawLevelUp(g, originX, originY);
                break;
            case 2:
                drawBonus(g, originX, originY);
                break;
            case 3:
                drawIcon(g, originX, originY);
                break;
            case 4:
                drawScore(g, originX, originY);
                break;
        }
    }

    void drawLabel(Graphics g, int originX, int originY) {
        // Without an owner there are no images, and the early return also skips the rise, so the
        // text never expires.
        if (owner == null) return;

        // 动态晃动效果（X方向）
        int jitter = (int)((System.currentTimeMillis() / 100) % 2) * 5; // 简单的左右抖动
        int drawX = originX + jitter;
        int drawY = originY + offsetY;

        // 使用预定义字体绘制文本
        GameUi.drawNumber(
            g,
            drawX, drawY,          // 绘制位置
            8, 11,                 // 字符宽度/高度
            String.valueOf(value), // 转换为字符串
            owner.images[4],       // 字体图像
            GameUi.numberChars
        );

        // 向上移动，超出范围后标记过期
        offsetY -= riseSpeed;
        // The check runs after the move, so the text is still painted at -56 and expires on the
        // call that moves it to -64.
        if (offsetY < -60) {
            expired = true;
        }
    }

    /**
     * Same as drawLabel, but with a plus sign in front and the font at images[7].
     */
    void drawBonus(Graphics g, int originX, int originY) {
        if (owner == null) return;

        // 动态晃动效果（X方向）
        int jitter = (int)((System.currentTimeMillis() / 100) % 2) * 5; // 简单的左右抖动
        int drawX = originX + jitter;
        int drawY = originY + offsetY;

        // 使用预定义字体绘制文本
        GameUi.drawNumber(
            g,
            drawX, drawY,          // 绘制位置
            8, 11,                 // 字符宽度/高度
            "+" + String.valueOf(value), // 转换为字符串
            owner.images[7],       // 字体图像
            GameUi.numberChars
        );

        // 向上移动，超出范围后标记过期
        offsetY -= riseSpeed;
        if (offsetY < -60) {
            expired = true;
        }
    }

    /**
     * Same as drawBonus, except that the font comes from images[8].
     */
    void drawScore(Graphics g, int originX, int originY) {
        if (owner == null) return;

        // 动态晃动效果（X方向）
        int jitter = (int)((System.currentTimeMillis() / 100) % 2) * 5; // 简单的左右抖动
        int drawX = originX + jitter;
        int drawY = originY + offsetY;

        // 使用预定义字体绘制文本
        GameUi.drawNumber(
            g,
            drawX, drawY,          // 绘制位置
            8, 11,                 // 字符宽度/高度
            "+" + String.valueOf(value), // 转换为字符串
            owner.images[8],       // 字体图像
            GameUi.numberChars
        );

        // 向上移动，超出范围后标记过期
        offsetY -= riseSpeed;
        if (offsetY < -60) {
            expired = true;
        }
    }

    /**
     * Same as drawLabel, but with larger 11x16 cells and the font at images[5].
     */
    void drawLevelUp(Graphics g, int originX, int originY) {
        if (owner == null) return;

        // 动态晃动效果（X方向）
        int jitter = (int)((System.currentTimeMillis() / 100) % 2) * 5; // 简单的左右抖动
        int drawX = originX + jitter;
        int drawY = originY + offsetY;

        // 使用预定义字体绘制文本
        GameUi.drawNumber(
            g,
            drawX, drawY,          // 绘制位置
            11, 16,                 // 字符宽度/高度
            String.valueOf(value), // 转换为字符串
            owner.images[5],       // 字体图像
            GameUi.numberChars
        );

        // 向上移动，超出范围后标记过期
        offsetY -= riseSpeed;
        if (offsetY < -60) {
            expired = true;
        }
    }

    /**
     * Draws images[6] whole with anchor 0 (top-left) instead of digits, so value is ignored for
     * this kind.
     */
    void drawIcon(Graphics g, int originX, int originY) {
        if (owner == null) return;

        // 动态晃动效果（X方向）
        int jitter = (int)((System.currentTimeMillis() / 100) % 2) * 5; // 简单的左右抖动
        int drawX = originX + jitter;
        int drawY = originY + offsetY;

        // 直接绘制预加载的图标
        g.drawImage(owner.images[6], drawX, drawY, 0);

        // 向上移动，超出范围后标记过期
        offsetY -= riseSpeed;
        if (offsetY < -60) {
            expired = true;
        }
    }

    /**
     * 检查是否已完成动画
     */
    boolean isExpired() {
        return expired;
    }

}
