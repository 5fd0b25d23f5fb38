/*
 * Holds one record of a static level table and loads the whole table from the /dat2 resource into
 * levels. loadAll reads a short count and then that many records, each decoded by readFrom, and
 * stamps each record with its slot in the array.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class LevelInfo {
	public static LevelInfo[] levels;
	public byte type;
	public short id;
	public byte group;
	public String name;
	public String description;
	public short index;
	public short score;
	public byte rank;

	public byte colA, colB, colC, colD, colE;
	public short posX;
	public short posY;
	public short width;
	public short height;
	public short offsetX;
	public short offsetY;
	public short reward;
	public short bonus;

	public byte extraA;
	public byte extraB;
	public byte extraC;
	public byte extraD;
	public byte extraE;
	public byte extraF;
	public byte extraG;
	public byte extraH;
	public byte extraI;
	public byte extraJ;

	public short startX;
	public short startY;
	public short endX;
	public short endY;
	public boolean flagA;
	public boolean flagB;
	public boolean flagC;
	public boolean flagD;
	public boolean flagE;
	public boolean flagF;
	public boolean flagG;
	public boolean flagH;
	public byte extra;

	public boolean flagI;

	/**
	 * Fields are read in the resource's byte order, which differs from the declaration order
	 * (flagD before flagC, posX then width then offsetX). Moving any line shifts every field after
	 * it.
	 */
	public void readFrom(DataInputStream dis) throws IOException {
		dis.readByte(); // 未使用的字节
		name = dis.readUTF();
		id = dis.readShort();
		type = dis.readByte();
		group = dis.readByte();
		extraJ = dis.readByte();
		startX = dis.readShort();
		// startY and endY are stored as single signed bytes and widened to short, so they only
		// range from -128 to 127.
		startY = dis.readByte();
		endX = dis.readShort();
		endY = dis.readByte();
		flagA = dis.readBoolean();
		flagB = dis.readBoolean();
		flagD = dis.readBoolean();
		flagC = dis.readBoolean();
		flagE = dis.readBoolean();
		flagF = dis.readBoolean();
		flagG = dis.readBoolean();
		flagH = dis.readBoolean();
		extra = dis.readByte();
		extraA = dis.readByte();
		reward = dis.readShort();
		bonus = dis.readShort();
		extraB = dis.readByte();
		extraC = dis.readByte();
		extraD = dis.readByte();
		extraE = dis.readByte();
		extraF = dis.readByte();
		extraG = dis.readByte();
		extraH = dis.readByte();
		extraI = dis.readByte();
		posX = dis.readShort();
		width = dis.readShort();
		offsetX = dis.readShort();
		height = dis.readShort();
		posY = dis.readShort();
		offsetY = dis.readShort();
		score = dis.readShort();
		description = dis.readUTF();
		rank = dis.readByte();
		colA = dis.readByte();
		colB = dis.readByte();
		colC = dis.readByte();
		colD = dis.readByte();
		colE = dis.readByte();
		flagI = dis.readBoolean();
	}

	/**
	 * Any failure, including a missing resource, is only printed. Then levels stays null, or the
	 * record being read is left partly filled and the later slots stay null.
	 */
	public static void loadAll() {
		try {
			String path = "/dat2";
			// path.getClass() is the String class, so the absolute name is resolved from the root
			// of the application's resources.
			DataInputStream dis = new DataInputStream(path.getClass().getResourceAsStream(path));
			short count = dis.readShort();
			levels = new LevelInfo[count];
			for (int i = 0; i < count; i++) {
				levels[i] = new LevelInfo();
				levels[i].readFrom(dis);
				// index is set after readFrom, so it matches the array slot rather than any value
				// stored in the record.
				levels[i].index = (short) i;
			}
			dis.close();
			dis = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
