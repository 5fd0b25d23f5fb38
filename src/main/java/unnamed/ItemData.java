package unnamed;

import java.io.DataInputStream;

/**
 * The item table. /dat4 holds a short count, then per item: short id, UTF name, short attack,
 * short defense, the bonuses the item gives when equipped.
 */
public class ItemData {
    public static ItemData[] items;
    public short id;
    public String name;
    public short attack;
    public short defense;

    public static void load() {
        try {
            String path = "/dat4";
            DataInputStream dis = new DataInputStream(path.getClass().getResourceAsStream(path));
            items = new ItemData[dis.readShort()];
            for (int i = 0; i < items.length; i++) {
                ItemData item = items[i] = new ItemData();
                item.id = dis.readShort();
                item.name = dis.readUTF();
                item.attack = dis.readShort();
                item.defense = dis.readShort();
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The item with that id, or null. */
    public static ItemData get(int id) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].id == id) {
                return items[i];
            }
        }
        return null;
    }
}
