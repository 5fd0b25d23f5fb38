/*
 * Loads a table of creature records from a bundled binary resource and derives per-creature stats
 * from them. loadTemplates reads a record count, then creates one instance per record, fills it
 * with read and stores its position in index. read consumes fields in a fixed order that must
 * match the resource layout byte for byte. copy duplicates a record field by field, and setLevel
 * rerolls the stats of an instance from its base values using Dice. The static templates array is
 * the only shared state, and each successful load replaces it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class CreatureTemplate extends Creature {

	/**
	 * Stays null until loadTemplates has run. It keeps its previous value if the resource cannot
	 * be opened or its count cannot be read.
	 */
	public static CreatureTemplate[] templates;
	public byte habitat;
	public int spawnWeight;
	public int baseExp;
	public int expValue;
	public byte rarityTier;
	public short catchRate;
	public byte growthRate;

	/**
	 * When false, read throws away the expValue it just loaded and recomputes it from level.
	 */
	public boolean expFixed;

	public void read(DataInputStream stream) throws IOException {
		// leading byte of each record is not used
		stream.readByte();
		name = stream.readUTF();
		description = stream.readUTF();
		level = stream.readByte();

		element = stream.readByte();
		// Both fields get the same value, so a freshly read record starts at full health.
		hp = maxHp = stream.readShort();
		attack = stream.readShort();
		defense = stream.readShort();
		speed = stream.readShort();
		magic = stream.readShort();
		mp = stream.readShort();
		maxMp = stream.readShort();
		baseHp = stream.readShort();
		baseAttack = stream.readShort();
		baseDefense = stream.readShort();
		baseSpeed = stream.readShort();
		baseMagic = stream.readShort();
		baseMp = stream.readShort();

		baseMaxMp = stream.readShort();
		baseExp = stream.readInt();
		expValue = stream.readInt();

		catchRate = stream.readShort();
		habitat = stream.readByte();

		growthRate = stream.readByte();

		rarityTier = stream.readByte();
		expFixed = stream.readBoolean();

		if (!expFixed) {

			// This is integer arithmetic on the byte level. For level 5 it gives (100 + 20 + 10) /
			// 5 = 26.
			expValue = (level * level * 4 + (level * 4) + 10) / 5;
		}

	}

	public static void loadTemplates() {
		try {
			String path = "/dat1";
			// path.getClass() is String.class, and the leading slash makes the lookup absolute on
			// the classpath. A missing resource yields null, and the first read then throws into
			// the catch below.
			DataInputStream stream = new DataInputStream(path.getClass().getResourceAsStream(path));
			// The count is a signed short. A negative value makes the array allocation throw,
			// which is caught below.
			short numTemplates = stream.readShort();
			// The array is published before any record is read, so a failure partway through
			// leaves the later slots null.
			templates = new CreatureTemplate[numTemplates];
			for (int i = 0; i < numTemplates; i++) {
				templates[i] = new CreatureTemplate();
				templates[i].read(stream);
				// After a full load, templates[t.index] is t for every entry.
				templates[i].index = (short) i;
			}
			stream.close();
			stream = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void reset() {
		super.reset();
	}

	/**
	 * Only the fields assigned here are carried over. Any other field keeps the value the
	 * no-argument constructor gives it, so a new field must be added here to survive a copy.
	 */
	public static CreatureTemplate copy(CreatureTemplate src) {
		CreatureTemplate template = new CreatureTemplate();
		template.family = src.family;
		template.subFamily = src.subFamily;
		template.mp = src.mp;
		template.baseMp = src.baseMp;
		template.nickname = src.nickname;
		template.description = src.description;
		template.shield = src.shield;
		template.speed = src.speed;
		template.baseSpeed = src.baseSpeed;
		template.attack = src.attack;
		template.baseAttack = src.baseAttack;
		template.element = src.element;
		template.charm = src.charm;
		template.magic = src.magic;
		template.baseMagic = src.baseMagic;
		template.defense = src.defense;
		template.baseDefense = src.baseDefense;
		template.critRate = src.critRate;
		template.aura = src.aura;
		template.expValue = src.expValue;
		template.hp = src.hp;
		template.maxHp = src.maxHp;
		template.baseHp = src.baseHp;
		template.index = src.index;
		template.agility = src.agility;
		template.focus = src.focus;
		template.level = src.level;
		template.maxMp = src.maxMp;
		template.baseMaxMp = src.baseMaxMp;
		template.baseExp = src.baseExp;
		template.luck = src.luck;
		template.resist = src.resist;
		template.bonus = src.bonus;
		template.name = src.name;
		template.evasion = src.evasion;
		template.guard = src.guard;
		template.spawnWeight = src.spawnWeight;
		template.sense = src.sense;
		template.spirit = src.spirit;
		template.statusA = src.statusA;
		template.statusB = src.statusB;
		template.statusC = src.statusC;
		template.statusD = src.statusD;
		template.catchRate = src.catchRate;
		template.habitat = src.habitat;
		template.growthRate = src.growthRate;
		template.rarityTier = src.rarityTier;
		template.expFixed = src.expFixed;
		return template;
	}

	/**
	 * level is stored cast to a byte, but mp and maxMp use the uncast newLevel. newLevel must be
	 * nonzero, or levelSquared is zero and the division throws.
	 */
	public void setLevel(int newLevel) {
		level = (byte) newLevel;
		// One roll is shared by all five stat formulas below, so those stats scale together.
		int factor = Dice.roll(newLevel, 1);

		int levelSquared = level * level;
		// The divisor scaledFactor / levelSquared is integer division. With level 5 and a factor
		// of 3, it is 300 / 25 = 12. If 100 * factor is less than level squared, the divisor is
		// zero and the division throws.
		int scaledFactor = 100 * factor;

		// baseHp appears both inside the scaled term and again at the end. Take level 5, divisor
		// 12, baseHp 40 and a vary result of 0: 45 * 3 / 12 = 11, then 11 + 3 + 25 + 40 = 79, and
		// the result is cast to short.
		hp = maxHp = (short) ((baseHp + Dice.vary(15, 15) + 5) * factor / (scaledFactor / levelSquared) + factor + 5 * level + baseHp);
		attack = (short) ((baseAttack + Dice.vary(15, 15) + 5) * factor / (scaledFactor / levelSquared) + factor + 5 * level + baseAttack);
		defense = (short) ((baseDefense + Dice.vary(15, 15) + 5) * factor / (scaledFactor / levelSquared) + factor + 5 * level
				+ baseDefense);
		speed = (short) ((baseSpeed + Dice.vary(15, 15) + 5) * factor / (scaledFactor / levelSquared) + factor + 5 * level + baseSpeed);
		magic = (short) ((baseMagic + Dice.vary(15, 15) + 5) * factor / (scaledFactor / levelSquared) + factor + 5 * level + baseMagic);
		// mp and maxMp each come from their own Dice.vary call, so the two values are not tied to
		// each other.
		mp = (short) (baseMp + Dice.vary(5 * newLevel, 15 * newLevel));
		maxMp = (short) (baseMaxMp + Dice.vary(5 * newLevel, 15 * newLevel));
	}
}
