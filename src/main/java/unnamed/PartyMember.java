package unnamed;

/**
 * A party member. Its stats come from its base values, the levels of the elements linked to it
 * (Experience.skillStats, one group per member) and its equipment.
 */
public class PartyMember extends CreatureTemplate {
    /** The item id equipped for each item type, -1 for none. */
    public short[] equipment = {-1, -1, -1, -1, -1, -1};
    public short equipAttack;
    public short equipDefense;
    /** Per element, how many of its skills the member knows. */
    public byte[] skills = new byte[9];

    /** A member's level is only a number: its stats follow its elements. */
    public void setLevel(int level) {
        this.level = (byte) level;
    }

    /** Equips the index-th item of that type that the party holds. */
    public void equip(byte type, byte index) {
        for (int i = 0; i < Party.items.size(); i++) {
            short[] item = (short[]) Party.items.elementAt(i);
            if (item[0] == type && index-- == 0) {
                equipment[type] = item[1];
                return;
            }
        }
    }

    public void recalcStats() {
        int[] sum = new int[6];
        for (int e = 0; e < Experience.instances.length; e++) {
            Experience x = Experience.instances[e];
            if (x.memberIndex == index) {
                for (int k = 0; k < 6; k++) {
                    sum[k] += x.level * Experience.skillStats[index][e][k];
                }
            }
        }
        maxHp = (short) (baseHp + sum[0]);
        attack = (short) (baseAttack + sum[1] + equipAttack);
        defense = (short) (baseDefense + sum[2] + equipDefense);
        speed = (short) (baseSpeed + sum[3]);
        magic = (short) (baseMagic + sum[4]);
        maxMp = (short) (baseMaxMp + sum[5]);
    }

    /** Replaces the equipment bonuses in attack and defense with those of the items equipped now. */
    public void recalcEquipment() {
        attack -= equipAttack;
        defense -= equipDefense;
        equipAttack = equipDefense = 0;
        for (int t = 0; t < equipment.length; t++) {
            ItemData item = equipment[t] == -1 ? null : ItemData.get(equipment[t]);
            if (item != null) {
                equipAttack += item.attack;
                equipDefense += item.defense;
            }
        }
        attack += equipAttack;
        defense += equipDefense;
    }

    /** A linked element's skills are those whose levelThresholds its level reaches. */
    public void recalcSkills() {
        for (int e = 0; e < skills.length; e++) {
            Experience x = Experience.instances[e];
            skills[e] = 0;
            for (int k = 0; k < 6 && x.memberIndex == index; k++) {
                if (x.level >= Experience.levelThresholds[e][k]) {
                    skills[e]++;
                }
            }
        }
    }

    public void recalcLimits() {
        hp = (short) Math.max(0, Math.min(hp, maxHp));
        mp = (short) Math.max(0, Math.min(mp, maxMp));
    }
}
