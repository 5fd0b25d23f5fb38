/*
 * Plays one game in method-name order: a new game sets up the party and level 6, the exits join
 * levels 6 and 7, the soft keys save and return to the title, continue brings back the saved
 * values, and a new game over a save asks first and then erases it. Each test starts from the
 * screen and state that the one before it left, so the tests cannot run alone.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** New game, levels, saving and continuing, played in order on one game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelTest extends GameTest {

    static void assertPlayer(int x, int y, int action) {
        Sprite player = title.level.player;
        assertEquals(x, player.posX);
        assertEquals(y, player.posY);
        assertEquals(action, player.action);
    }

    @Test
    public void a_newGameSetsUpThePartyAndOpensLevel6() throws Exception {
        toMenu(RIGHT_SOFT);
        press(FIRE);
        inLevel(6);
        assertPlayer(120, 120, 0);
        assertEquals(4, Party.items.size());
        // All nine Experience instances start linked to member 0.
        for (int e = 0; e < 9; e++) {
            assertEquals(0, Experience.instances[e].memberIndex);
        }
        PartyMember m = Party.members[0];
        assertEquals(28, m.equipment[0]);
        assertEquals(104, m.equipment[2]);
        // Attack is baseAttack plus 14 and 8. After continuing in d_ it gains 2 more, once
        // Experience 3 has reached level 2.
        assertEquals(m.baseAttack + 14 + 8, m.attack);
        assertEquals(m.maxHp, m.hp);
        assertEquals(m.maxMp, m.mp);
    }

    @Test
    public void b_theExitsLeadToLevel7AndBack() throws Exception {
        // Thirteen RIGHT presses keep the player inside level 6, and the fourteenth crosses the
        // exit, the same count that newGameToLevel7 uses.
        for (int i = 0; i < 13; i++) {
            press(RIGHT);
        }
        assertEquals(6, title.level.info.id);
        press(RIGHT);
        inLevel(7);
        // Entering level 7 from the left puts the player at 28,120, and walking back puts them at
        // 320,120 in level 6.
        assertPlayer(28, 120, 2);
        press(LEFT);
        inLevel(6);
        assertPlayer(320, 120, 1);
    }

    @Test
    public void c_theLeftSoftKeySavesAndTheRightOneReturnsToTheTitle() throws Exception {
        // These changes are made in memory only, so they reach the save through LEFT_SOFT, and d_
        // expects them back.
        Party.members[0].hp = 50;
        Party.addItem((byte) 5, (short) 11, (short) 2);
        Experience.instances[3].level = 2;
        Experience.instances[3].currentExp = 7;
        GameStore.eventFlags[5] = 1;
        // No save exists beforehand, so the later check proves that LEFT_SOFT wrote slot 0.
        assertFalse(GameStore.hasSave(0));
        press(LEFT_SOFT);
        assertTrue(GameStore.hasSave(0));
        press(FIRE);
        press(RIGHT_SOFT);
        waitFor(() -> title.scene == 1 && title.hero != null && title.hero.action == 1);
        press(LEFT);
        // On the title, LEFT selects the item with action 4, which FIRE in d_ opens as continue.
        assertEquals(4, title.hero.action);
    }

    @Test
    public void d_continueOpensTheSaveAsItWas() throws Exception {
        // The 1 hp set here must be replaced by the saved 50 when the game continues.
        Party.members[0].hp = 1;
        press(FIRE);
        inLevel(6);
        assertPlayer(320, 120, 1);
        assertEquals(50, Party.members[0].hp);
        assertEquals(5, ((short[]) Party.items.elementAt(0))[2]);
        assertEquals(4, Party.items.size());
        assertEquals(2, Experience.instances[3].level);
        assertEquals(7, Experience.instances[3].currentExp);
        assertEquals(0, Experience.instances[8].memberIndex);
        assertEquals(1, GameStore.eventFlags[5]);
        assertEquals(28, Party.members[0].equipment[0]);
        assertEquals(Party.members[0].baseAttack + 14 + 2 + 8, Party.members[0].attack);
    }

    @Test
    public void e_newGameOverASaveAsksFirst() throws Exception {
        press(RIGHT_SOFT);
        waitFor(() -> title.scene == 1 && title.hero != null && title.hero.action == 1);
        press(FIRE);
        // Declining the new-game question with RIGHT_SOFT keeps the save, while FIRE and then
        // LEFT_SOFT accept it, which deletes slot 0 and starts fresh.
        press(RIGHT_SOFT);
        assertTrue(GameStore.hasSave(0));
        assertTrue(title.gameRunning);
        press(FIRE);
        press(LEFT_SOFT);
        inLevel(6);
        assertFalse(GameStore.hasSave(0));
        assertPlayer(120, 120, 0);
        assertEquals(1, Experience.instances[3].level);
    }
}
