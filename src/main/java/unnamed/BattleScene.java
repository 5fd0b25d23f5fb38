package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * A battle of party member 0 against a monster, one frame at a time from the level's loop. FIRE
 * makes both strike; each blow's damage rises as a FloatText over its target.
 */
public class BattleScene {
    /**
     * /b0.png .. /b8.png: 0 background, 1 member, 2 monster, 3 status panel, 4 5 7 8 digit strips
     * in GameUi.numberChars order (8x11, 11x16, 8x11, 8x11 glyphs), 6 an icon.
     */
    public Image[] images = new Image[9];
    final PartyMember member = Party.members[0];
    final CreatureTemplate monster;
    final Vector overMember = new Vector();
    final Vector overMonster = new Vector();
    boolean won;

    public BattleScene() throws IOException {
        for (int i = 0; i < images.length; i++) {
            images[i] = Image.createImage("/b" + i + ".png");
        }
        CreatureTemplate t = CreatureTemplate.templates[Dice.roll(CreatureTemplate.templates.length - 1, 0)];
        monster = CreatureTemplate.copy(t);
        monster.setLevel(t.level);
    }

    /** Attack less defense, at least 1. */
    static int damage(Creature attacker, Creature defender) {
        return Math.max(1, attacker.attack - defender.defense);
    }

    private void strike(Creature attacker, Creature defender, Vector texts) {
        int d = damage(attacker, defender);
        defender.hp = (short) Math.max(0, defender.hp - d);
        texts.addElement(new FloatText(d, (byte) 0, this));
    }

    /** The monster's experience goes to the party's elements, each levelling up while it can. */
    private void win() {
        overMember.addElement(new FloatText(monster.expValue, (byte) 4, this));
        for (int e = 0; e < Experience.instances.length; e++) {
            Experience x = Experience.instances[e];
            if (x.memberIndex != -1) {
                x.totalExp += monster.expValue;
                x.currentExp += monster.expValue;
                while (x.isReadyToLevel()) {
                    x.levelUp();
                    overMember.addElement(new FloatText(x.level, (byte) 1, this));
                }
            }
        }
        won = true;
    }

    /** Runs one frame; false once the battle is over. */
    public boolean frame(Graphics g) {
        if (overMember.isEmpty() && overMonster.isEmpty()) {
            if (won) {
                return false;
            } else if (monster.hp <= 0) {
                win();
            } else if (member.hp <= 0) {
                member.reset();
                ((TitleScene) SceneCanvas.current).reloadLevel();
                return false;
            } else if (SceneCanvas.isKeyPressed(GameCanvas.FIRE_PRESSED)) {
                strike(member, monster, overMonster);
                if (monster.hp > 0) {
                    strike(monster, member, overMember);
                }
            }
        }
        paint(g);
        return true;
    }

    private void paint(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(images[0], 0, 0, 0);
        g.drawImage(images[2], 180, 110, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawImage(images[1], 60, 230, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawImage(images[3], 0, 250, 0);
        g.setColor(0xFFFFFF);
        g.setFont(GameUi.font);
        g.drawString(monster.name + " Lv" + monster.level + " HP " + monster.hp, 4, 4, Graphics.TOP | Graphics.LEFT);
        g.drawString(member.name + " HP " + member.hp + "/" + member.maxHp, 4, 254, Graphics.TOP | Graphics.LEFT);
        g.drawString("攻 " + member.attack + " 防 " + member.defense + " 速 " + member.speed + " 法 " + member.magic, 4,
                254 + GameUi.fontHeight, Graphics.TOP | Graphics.LEFT);
        drawTexts(g, overMonster, 170, 60);
        drawTexts(g, overMember, 50, 180);
    }

    private void drawTexts(Graphics g, Vector texts, int x, int y) {
        for (int i = texts.size() - 1; i >= 0; i--) {
            FloatText text = (FloatText) texts.elementAt(i);
            text.draw(g, x, y);
            if (text.isExpired()) {
                texts.removeElementAt(i);
            }
        }
    }
}
