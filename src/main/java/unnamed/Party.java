package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * The party: its members, read from /dat3 in CreatureTemplate's record layout, and the items it
 * holds.
 */
public class Party {
    public static PartyMember[] members;
    /** Held items as {type, id, count}, in the order they were first added. */
    public static Vector items = new Vector();

    public static void clear() {
        members = null;
        items.removeAllElements();
    }

    public static void load() {
        try {
            String path = "/dat3";
            DataInputStream dis = new DataInputStream(path.getClass().getResourceAsStream(path));
            members = new PartyMember[dis.readShort()];
            for (int i = 0; i < members.length; i++) {
                members[i] = new PartyMember();
                members[i].read(dis);
                members[i].index = (short) i;
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addItem(byte type, short id, short count) {
        for (int i = 0; i < items.size(); i++) {
            short[] item = (short[]) items.elementAt(i);
            if (item[0] == type && item[1] == id) {
                item[2] += count;
                return;
            }
        }
        items.addElement(new short[] {type, id, count});
    }

    /** The element joins the party: its Experience record is linked to member 0. */
    public static void unlock(byte element) {
        Experience.instances[element].memberIndex = 0;
    }
}
