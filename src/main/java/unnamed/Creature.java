package unnamed;

/**
 * A fighter's name, stats and state, shared by monsters and party members.
 */
public class Creature {
    public String name;
    public String nickname;
    public String description;
    public short index;
    public byte level;
    public byte element;
    public byte family;
    public byte subFamily;

    public short hp, maxHp, mp, maxMp;
    public short attack, defense, speed, magic;
    public short baseHp, baseAttack, baseDefense, baseSpeed, baseMagic, baseMp, baseMaxMp;

    public short shield, charm, critRate, aura, agility, focus, luck, resist, bonus, evasion, guard, sense, spirit;
    public byte statusA, statusB, statusC, statusD;

    /** Fills HP again and clears the status effects. */
    public void reset() {
        hp = maxHp;
        statusA = statusB = statusC = statusD = 0;
    }
}
