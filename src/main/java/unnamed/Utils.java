/*
 * Static helpers with no state of their own: a short sleep for the game loop, an integer power,
 * nearest-neighbour image scaling and console logging.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Utils {

    /** Gives the other threads a moment while a frame waits. */
    public static void idle() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Multiplies 1 by a, b times, so b of zero or less gives 1; pow(3, 4) is 81, and a result past
     * int range wraps around.
     */
    public static int pow(int a, int b) {
        int result = 1;
        for (int i = 0; i < b; i++) {
            result *= a;
        }
        return result;
    }

    /** Nearest-neighbour scaling, keeping the alpha channel. */
    public static Image scaleImage(Image img, int w, int h) {
        int sw = img.getWidth();
        int sh = img.getHeight();
        int[] src = new int[sw * sh];
        img.getRGB(src, 0, sw, 0, 0, sw, sh);
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Integer division maps each target pixel to a source one: scaling a 4-pixel row
                // to 8 reads source x 0, 0, 1, 1, 2, 2, 3, 3.
                dst[y * w + x] = src[(y * sh / h) * sw + x * sw / w];
            }
        }
        return Image.createRGBImage(dst, w, h, true);
    }

    public static void log(String s) {
        System.out.println(s);
    }
}
