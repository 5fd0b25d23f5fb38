package unnamed;

import javax.microedition.lcdui.Font;

public interface FontConstants {
	// pre-initialized constant values for font
	final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * 描述: 一个汉字的像素宽度<br>
	 */
	final int cjkCharWidth = font.charWidth('一');

	/**
	 * 描述: 字体行高<br>
	 */
	final int fontHeight = font.getHeight();
}
