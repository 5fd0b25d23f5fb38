/*
 * Checks the game rules on the shipped data without starting the emulator: monster templates and
 * their copies, damage, levelling, items and equipment, skills, limits and exits. loadData reloads
 * the templates, items, events and party and resets Experience before every test, so each test
 * starts from fresh data and the tests don't depend on their order.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on, on the shipped data, without the phone. */
public class RulesTest {

    @Before
    public void loadData() {
        CreatureTemplate.loadTemplates();
        ItemData.load();
        EventData.init();
        Party.clear();
        Party.load();
        Experience.initAll();
    }

    @Test
    public void shippedMonstersLoadInOrderWithTheirExperience() {
        assertEquals(3, CreatureTemplate.templates.length);
        CreatureTemplate wolf = CreatureTemplate.templates[1];
        assertEquals(1, wolf.index);
        assertEquals("山狼", wolf.name);
        assertEquals(wolf.maxHp, wolf.hp);
        assertEquals(25, CreatureTemplate.templates[0].expValue);
        // Integer division gives the wolf (16 + 8 + 10) / 5 = 34 / 5 = 6.
        assertEquals((4 * 4 + 2 * 4 + 10) / 5, wolf.expValue);
    }

    @Test
    public void copyAndSetLevelMakeAFreshMonster() {
        CreatureTemplate slime = CreatureTemplate.templates[0];
        CreatureTemplate copy = CreatureTemplate.copy(slime);
        assertNotSame(slime, copy);
        // The copy is a separate object but shares the very same name string.
        assertSame(slime.name, copy.name);
        assertEquals(slime.baseAttack, copy.baseAttack);
        assertEquals(slime.expValue, copy.expValue);
        // setLevel(1) gives hp and maxHp of 26, attack 16 and defence 10. Mp is only checked
        // within 5 below to 15 above baseMp.
        copy.setLevel(1);
        assertEquals(26, copy.hp);
        assertEquals(26, copy.maxHp);
        assertEquals(16, copy.attack);
        assertEquals(10, copy.defense);
        assertTrue(copy.mp >= slime.baseMp - 5 && copy.mp <= slime.baseMp + 15);
    }

    @Test
    public void damageIsAttackLessDefenseAndAtLeastOne() {
        Creature a = new Creature();
        Creature d = new Creature();
        a.attack = 30;
        d.defense = 10;
        // 30 attack against 10 defence does 20 damage, and against 40 defence the result of -10 is
        // raised to 1.
        assertEquals(20, BattleScene.damage(a, d));
        d.defense = 40;
        assertEquals(1, BattleScene.damage(a, d));
    }

    @Test
    public void levelUpCarriesExperienceOverAndRefreshesTheLinkedMember() {
        PartyMember m = Party.members[0];
        // After unlock and recalcStats, levelling Experience 2 changes member 0's maxHp by the
        // first skillStats entry.
        Party.unlock((byte) 2);
        m.recalcStats();
        int maxHp = m.maxHp;
        Experience x = Experience.instances[2];
        x.currentExp = 50;
        // From 50 experience one level-up keeps 30, so it cost 20, and the next step needs 40,
        // which 30 doesn't reach.
        x.levelUp();
        assertEquals(2, x.level);
        assertEquals(30, x.currentExp);
        assertEquals(40, x.expToNext);
        assertFalse(x.isReadyToLevel());
        assertEquals(maxHp + Experience.skillStats[0][2][0], m.maxHp);
    }

    @Test
    public void equipmentSkillsAndLimitsFollowTheParty() {
        PartyMember m = Party.members[0];
        // Items merge on group and id: the second add of group 0, id 28 raises its count from 1 to
        // 3, while id 104 stays separate in groups 2 and 0, which gives 3 entries.
        Party.addItem((byte) 0, (short) 28, (short) 1);
        Party.addItem((byte) 2, (short) 104, (short) 1);
        Party.addItem((byte) 0, (short) 104, (short) 1);
        Party.addItem((byte) 0, (short) 28, (short) 2);
        assertEquals(3, Party.items.size());
        assertEquals(3, ((short[]) Party.items.elementAt(0))[2]);
        m.equip((byte) 0, (byte) 1);
        assertEquals(104, m.equipment[0]);
        m.equip((byte) 0, (byte) 0);
        m.recalcStats();
        // Recalculating equipment twice and stats again must still leave attack at baseAttack + 8,
        // so bonuses are never counted twice.
        m.recalcEquipment();
        m.recalcEquipment();
        assertEquals(m.baseAttack + 8, m.attack);
        m.recalcStats();
        assertEquals(m.baseAttack + 8, m.attack);

        Party.unlock((byte) 4);
        Experience.instances[4].level = 5;
        // Experience 4 at level 5 gives skills[4] a value of 2 and leaves skills[5] at 0.
        m.recalcSkills();
        assertEquals(2, m.skills[4]);
        assertEquals(0, m.skills[5]);

        m.hp = 999;
        m.mp = -3;
        // The limits clamp hp from 999 down to maxHp and mp from -3 up to 0.
        m.recalcLimits();
        assertEquals(m.maxHp, m.hp);
        assertEquals(0, m.mp);
    }

    @Test
    public void exitsLeadOnlyFromTheirOwnArea() {
        // Element 5 of the returned exit is the target level. x 339 and y 160 both miss level 6's
        // exit area, level 7 has none at 340,100, and 0,100 in level 7 leads back to 6.
        assertEquals(7, EventData.exitAt(6, 340, 80)[5]);
        assertNull(EventData.exitAt(6, 339, 80));
        assertNull(EventData.exitAt(6, 340, 160));
        assertNull(EventData.exitAt(7, 340, 100));
        assertEquals(6, EventData.exitAt(7, 0, 100)[5]);
    }
}
