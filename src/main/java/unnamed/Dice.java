package unnamed;

import java.util.Random;

public class Dice {
    private static final Random random = new Random();

    /** Uniform in [min, max]. */
    public static int roll(int max, int min) {
        return min + random.nextInt(max - min + 1);
    }

    /** Uniform in [-down, up]. */
    public static int vary(int down, int up) {
        return roll(up, -down);
    }
}
