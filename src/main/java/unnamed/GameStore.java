package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * The phone's record store: the record store "settings" holds the current slot, and each save
 * slot is the record store "save" + slot.
 */
public class GameStore {
    public static byte[] eventFlags;
    public static int slot;
    private static RecordStore settings;

    public static void openStore() {
        try {
            settings = RecordStore.openRecordStore("settings", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadSettings() {
        try {
            if (settings.getNumRecords() > 0) {
                slot = settings.getRecord(1)[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Makes slot the current one and keeps it in the settings. */
    public static void setSlot(int slot) {
        GameStore.slot = slot;
        write(settings, new byte[] {(byte) slot});
    }

    private static void write(RecordStore store, byte[] data) {
        try {
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Record n of the slot, or null when the slot holds none. */
    public static byte[] readRecord(int slot, int n) {
        try {
            RecordStore store = RecordStore.openRecordStore("save" + slot, false);
            try {
                return store.getRecord(n + 1);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasSave(int slot) {
        return readRecord(slot, 0) != null;
    }

    /** mode 0 loads the slot, 1 saves the game into it, 2 deletes it. */
    public static void accessSave(int slot, int mode) {
        try {
            if (mode == 0) {
                load(new DataInputStream(new ByteArrayInputStream(readRecord(slot, 0))));
                setSlot(slot);
            } else if (mode == 1) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                save(new DataOutputStream(bytes));
                RecordStore store = RecordStore.openRecordStore("save" + slot, true);
                write(store, bytes.toByteArray());
                store.closeRecordStore();
            } else {
                RecordStore.deleteRecordStore("save" + slot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The save record: short level id, short x, short y, byte action of the player; per member
     * byte level, short hp, short mp and its equipment shorts; short item count and per item byte
     * type, short id, short count; the nine Experience records; the event flags.
     */
    private static void save(DataOutputStream dos) throws IOException {
        Sprite player = SceneCanvas.current.level.player;
        dos.writeShort(SceneCanvas.levelId);
        dos.writeShort(player.posX);
        dos.writeShort(player.posY);
        dos.writeByte(player.action);
        for (int i = 0; i < Party.members.length; i++) {
            PartyMember m = Party.members[i];
            dos.writeByte(m.level);
            dos.writeShort(m.hp);
            dos.writeShort(m.mp);
            for (int t = 0; t < m.equipment.length; t++) {
                dos.writeShort(m.equipment[t]);
            }
        }
        dos.writeShort(Party.items.size());
        for (int i = 0; i < Party.items.size(); i++) {
            short[] item = (short[]) Party.items.elementAt(i);
            dos.writeByte(item[0]);
            dos.writeShort(item[1]);
            dos.writeShort(item[2]);
        }
        for (int e = 0; e < Experience.instances.length; e++) {
            Experience.instances[e].save(dos);
        }
        dos.write(eventFlags);
    }

    private static void load(DataInputStream dis) throws IOException {
        TitleScene.setPendingLevel(dis.readShort(), dis.readShort(), dis.readShort(), dis.readByte());
        for (int i = 0; i < Party.members.length; i++) {
            PartyMember m = Party.members[i];
            m.level = dis.readByte();
            m.hp = dis.readShort();
            m.mp = dis.readShort();
            for (int t = 0; t < m.equipment.length; t++) {
                m.equipment[t] = dis.readShort();
            }
        }
        Party.items.removeAllElements();
        for (int i = dis.readShort(); i > 0; i--) {
            Party.addItem(dis.readByte(), dis.readShort(), dis.readShort());
        }
        resetProgress();
        for (int e = 0; e < Experience.instances.length; e++) {
            Experience.instances[e].load(dis);
        }
        dis.readFully(eventFlags);
        for (int i = 0; i < Party.members.length; i++) {
            Party.members[i].recalcStats();
            Party.members[i].recalcEquipment();
            Party.members[i].recalcSkills();
        }
    }

    /** Fresh Experience records: no element has joined, all at level 1. */
    public static void resetProgress() {
        Experience.initAll();
    }

    /** The Level of the LevelInfo with that id, seen through a view of w x h. */
    public static Level createLevel(int id, int w, int h) {
        for (int i = 0; i < LevelInfo.levels.length; i++) {
            if (LevelInfo.levels[i].id == id) {
                try {
                    return new Level(LevelInfo.levels[i], w, h);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
