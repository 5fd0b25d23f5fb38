/*
 * Plays battles on one running game in method-name order: the first exchange of blows, winning and
 * levelling up, keeping that experience through a save and continue, losing, and how long floating
 * numbers last. The tests share state. The battle opened in a_ is finished in b_, and the position
 * and stats in the static fields, captured in a_, are checked in b_ and c_. Each test needs the
 * screen the one before it left.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Battles, experience and the floating numbers, played in order on one game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest extends GameTest {
    /**
     * Filled in the first test and compared again once the battle has closed and after the
     * level-up.
     */
    static int x, y, maxHp, attack;

    /** Walks up and down in level 7 until a monster, the only template left, is met. */
    static BattleScene meet(int template) throws Exception {
        // Replacing the template array with one entry makes that monster the only one that can
        // appear, and the change stays in place for later tests.
        CreatureTemplate.templates = new CreatureTemplate[] {CreatureTemplate.templates[template]};
        // Alternating DOWN and UP keeps the player near one spot; after 60 presses without a
        // battle the assertion fails.
        for (int i = 0; i < 60 && title.level.battle == null; i++) {
            press(i % 2 == 0 ? DOWN : UP);
        }
        assertNotNull(title.level.battle);
        return title.level.battle;
    }

    @Test
    public void a_aBattleExchangesBlowsThatRiseAndVanish() throws Exception {
        toMenu(RIGHT_SOFT);
        newGameToLevel7();
        BattleScene battle = meet(0);
        x = title.level.player.posX;
        y = title.level.player.posY;
        PartyMember m = Party.members[0];
        maxHp = m.maxHp;
        attack = m.attack;
        press(FIRE);
        // Expects 26 hp less one blow of attack minus 10 defence, which are the level-1 hp and
        // defence that RulesTest finds for template 0.
        assertEquals(26 - (attack - 10), battle.monster.hp);
        // The monster's single blow is expected to cost exactly 1 hp.
        assertEquals(maxHp - 1, m.hp);
        assertEquals(1, battle.overMonster.size());
        assertEquals(1, battle.overMember.size());
        // Each blow adds one floating number over its target, and both lists must empty before the
        // next test presses FIRE.
        waitFor(() -> battle.overMonster.isEmpty() && battle.overMember.isEmpty());
    }

    @Test
    public void b_winningLevelsUpTheElementsAndTheMember() throws Exception {
        BattleScene battle = title.level.battle;
        // The second blow wins the fight, and the win must raise Experience 0 to level 2.
        press(FIRE);
        waitFor(() -> Experience.instances[0].level == 2);
        FloatText last = (FloatText) battle.overMember.lastElement();
        assertEquals((byte) 1, field(last, "kind"));
        assertEquals((short) 2, field(last, "value"));
        // Template 0 is worth 25 experience, and 5 is left over after the level-up, as c_ confirms
        // with totalExp 25 on Experience 0.
        assertEquals(5, Experience.instances[8].currentExp);
        assertEquals(maxHp + 13, Party.members[0].maxHp);
        assertEquals(attack + 14, Party.members[0].attack);
        // The battle closes into the same level 7, with the player back where the fight began.
        waitFor(() -> title.level.battle == null);
        assertEquals(7, title.level.info.id);
        assertEquals(x, title.level.player.posX);
        assertEquals(y, title.level.player.posY);
    }

    @Test
    public void c_theExperienceSurvivesASaveAndContinue() throws Exception {
        // LEFT_SOFT saves, FIRE clears the notice and RIGHT_SOFT goes to the title, where LEFT and
        // FIRE open the continue item.
        press(LEFT_SOFT);
        press(FIRE);
        press(RIGHT_SOFT);
        waitFor(() -> title.scene == 1 && title.hero != null && title.hero.action == 1);
        press(LEFT);
        press(FIRE);
        inLevel(7);
        assertEquals(2, Experience.instances[0].level);
        assertEquals(25, Experience.instances[0].totalExp);
        assertEquals(5, Experience.instances[0].currentExp);
        assertEquals(maxHp + 13, Party.members[0].maxHp);
    }

    @Test
    public void d_losingEntersTheLevelAgainWithFullHp() throws Exception {
        // With 1 hp left, any blow ends the fight in a loss, because damage is at least 1.
        Party.members[0].hp = 1;
        Level level = title.level;
        meet(2);
        press(FIRE);
        // A loss builds a new Level object, so the test waits for a different instance that is
        // running.
        waitFor(() -> title.level != level && title.level.running);
        assertEquals(7, title.level.info.id);
        assertEquals(120, title.level.player.posX);
        assertEquals(120, title.level.player.posY);
        assertEquals(Party.members[0].maxHp, Party.members[0].hp);
    }

    @Test
    public void e_floatTextsExpireAfterEightDraws() throws Exception {
        // A BattleScene made here and a 240x320 offscreen Graphics let FloatText be drawn away
        // from the running game.
        BattleScene battle = new BattleScene();
        Graphics g = Image.createImage(240, 320).getGraphics();
        // Each of the five kinds stays live through seven draws and expires on the eighth.
        for (int kind = 0; kind < 5; kind++) {
            FloatText text = new FloatText(12, (byte) kind, battle);
            for (int i = 0; i < 7; i++) {
                text.draw(g, 100, 100);
            }
            assertFalse(text.isExpired());
            text.draw(g, 100, 100);
            assertTrue(text.isExpired());
        }
    }
}
