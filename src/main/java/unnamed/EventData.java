package unnamed;

/**
 * The exits of the levels: stepping into an exit's area leads to its target level.
 */
public class EventData {
    /** Per exit: level id, area x, y, width, height, then target level id, x, y and action. */
    public static short[][] exits;

    public static void init() {
        exits = new short[][] {
                {6, 340, 80, 20, 80, 7, 28, 120, 2},
                {7, 0, 80, 20, 80, 6, 320, 120, 1},
        };
    }

    /** The exit of the level whose area holds the point, or null. */
    public static short[] exitAt(int levelId, int x, int y) {
        for (int i = 0; i < exits.length; i++) {
            short[] e = exits[i];
            if (e[0] == levelId && x >= e[1] && x < e[1] + e[3] && y >= e[2] && y < e[2] + e[4]) {
                return e;
            }
        }
        return null;
    }
}
