/*
 * Keeps experience and level for a fixed set of nine slots held in the static instances array,
 * alongside constant element and skill tables that no method here reads. initAll creates and
 * resets every slot. save and load serialize one slot as three ints followed by two bytes, in
 * matching order. isReadyToLevel reports when currentExp has reached expToNext. levelUp then
 * spends that amount, raises level, recomputes the threshold and asks the linked Party member to
 * recompute its stats and skills.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Experience record for one slot in instances. Which Party.members entry it refreshes on level-up
 * is named by memberIndex, where -1 means none.
 */
public class Experience {

  /**
   * None of the methods here change it; it only passes through save and load.
   */
  public int totalExp;
  public int currentExp;
  /**
   * Computed as 5 * level * level + 5 * level + 10. Level 1 needs 20, level 2 needs 40 and level 3
   * needs 70.
   */
  public int expToNext;
  /**
   * This is a byte, so incrementing past 127 wraps it to -128.
   */
  public byte level;
  public byte memberIndex;

  /**
   * Null until initAll runs. After that it always has nine slots.
   */
  public static Experience[] instances;
  /**
   * Nine values, the same count as each inner array of elementNames and as the rows of skillTable
   * and levelThresholds.
   */
  public static final byte[] elementTypes = {1, 0, 3, 4,
                                             4, 2, 0, 2, 3};
  /**
   * Indexed as [block][row][column], with three blocks of nine rows of six values.
   */
  public static final byte[][][] skillStats = {{
                                                   {0, 0, 0, 2, 2, 0},
                                                   {1, 1, 2, 1, 2, 1},
                                                   {3, 3, 1, 2, 2, 2},
                                                   {1, 2, 1, 2, 1, 1},
                                                   {2, 1, 2, 1, 1, 2},
                                                   {1, 1, 1, 2, 2, 2},
                                                   {2, 2, 0, 1, 0, 1},
                                                   {1, 1, 2, 2, 1, 2},
                                                   {2, 3, 3, 2, 2, 1}},
                                               {
                                                   {2, 1, 1, 2, 1, 1},
                                                   {2, 1, 2, 1, 1, 1},
                                                   {1, 2, 2, 1, 1, 1},
                                                   {2, 3, 3, 2, 2, 1},
                                                   {3, 3, 2, 2, 2, 1},
                                                   {0, 0, 0, 0, 1, 1},
                                                   {2, 2, 1, 1, 1, 1},
                                                   {0, 0, 0, 0, 1, 1},
                                                   {2, 2, 1, 1, 1, 1}
                                               },
                                               {
                                                   {1, 1, 2, 2, 1, 1},
                                                   {2, 3, 2, 3, 1, 2},
                                                   {0, 0, 1, 0, 1, 0},
                                                   {1, 2, 1, 2, 1, 1},
                                                   {2, 1, 2, 1, 1, 1},
                                                   {2, 2, 1, 1, 1, 1},
                                                   {3, 3, 2, 2, 2, 1},
                                                   {2, 1, 1, 2, 1, 1},
                                                   {0, 0, 0, 0, 1, 1}

                                               }

  };
  /**
   * Holds two inner arrays of nine strings each, so a lookup is elementNames[row][i] with row 0 or
   * 1 and i from 0 to 8.
   */
  public static final String[][] elementNames = {{"囚牛", "睚眦", "嘲凤", "蒲牢", "狻猊", "霸下", "狴犴", "负坝", "螭尾"}, {"（木）木属性全体攻击，附带毒效果，每回合减少5%的HP，持续5个回合。",
      "（金）金属性全体攻击，附带混乱效果，直到战斗结束。", "（水）水属性全体攻击，附带昏睡效果，持续5个回合。",
      "（火）火属性全体攻击，附带吸血效果。", "（火）恢复全员异常状态。",
      "（土）土属性全体攻击，附带致盲效果，敌方命中率减半，持续5个回合。", "（金）全员MP全部回满。",
      "（土）加防护罩，大幅度减轻伤害40%持续5个回合。", "（水）全员完全回复HP（死者复活后HP全满）。"}};
  /**
   * Nine groups of six pairs. In each pair, index 0 is a short label and index 1 is its longer
   * text. Some pairs appear in more than one group.
   */
  public static final String[][][] skillTable = {{
                                                     {"气疗术", "单体回复50点HP。"},
                                                     {"回春术", "单体回复100点HP。"},
                                                     {"导息术", "单体回复30%HP。"},
                                                     {"神光术", "全体回复30%HP。"},
                                                     {"复活术", "单体复活，残存50%HP。"},
                                                     {"玄木法", "群体伤害，土系敌人必死，boss除外。"}},
                                                 {
                                                     {"催眠术", "敌人单体50%几率昏睡3回合。"},
                                                     {"五毒术", "单体伤害，且50%几率中毒3个回合。"},
                                                     {"迷魂术", "单体伤害，且50%几率昏睡3个回合。"},
                                                     {"禁言令", "单体封印3回合。"},
                                                     {"强抗术", "我方全体魔法防御力翻倍持续5个回合。"},
                                                     {"毒天法", "群体金系伤害，且50%几率中毒5个回合。"}
                                                 },
                                                 {
                                                     {"冰牙术", "单体水系伤害。"},
                                                     {"冰封术", "敌人单体50%几率封印3回合。"},
                                                     {"冰墙术", "我方全体物理防御翻倍持续3个回合。"},
                                                     {"暴风雪", "群体水系伤害，且50%几率冰冻3回合。"},
                                                     {"冰风暴", "群体水系伤害，且50%冰冻5个回合。"},
                                                     {"水神咒", "群体伤害，火系敌人必死，boss除外。"}
                                                 },
                                                 {
                                                     {"软筋咒", "敌人单体暴击减半3个回合。"},
                                                     {"钝刃咒", "敌人单体物理防御力减半持续3个回合。"},
                                                     {"破甲咒", "敌人单体魔法防御力减半持续3个回合。"},
                                                     {"坏骨咒", "敌人单体物理攻击力减少20%持续5个回合。"},
                                                     {"炼神咒", "敌人全体魔法攻击力减少20%持续5个回合。"},
                                                     {"乱魔咒", "敌人单体属性相克调整值都为60%。"}
                                                 },
                                                 {
                                                     {"火球术", "敌人单体暴击减半3个回合  MP消耗:5。"},
                                                     {"炎爆术", "敌人单体50%灼伤3个回合  MP消耗:30。"},
                                                     {"心火术", "我方单体暴击概率提高一倍持续3回合3  MP消耗:100。"},
                                                     {"炼狱破", "群体火系伤害，且50%几率灼伤3回合  MP消耗:180。"},
                                                     {"凤仙火", "群体火系伤害，且50%灼伤5个回合  MP消耗:300。"},
                                                     {"地狱焰", "群体伤害，金系敌人必死，boss除外  MP消耗:450。"}
                                                 },
                                                 {
                                                     {"劈地决", "我方单体物理攻击力提高2倍持续3回合。"},
                                                     {"调息术", "我方全体回复10%HP。"},
                                                     {"吐纳术", "我方全体在附加50%吸血持续3回合。"},
                                                     {"遁地法", "我方全体100%逃跑成功，boss战除外。"},
                                                     {"定心法", "我方全体HP上限本次战斗中提高30%。"},
                                                     {"幻魔决", "我方魔法攻击力翻倍持续5个回合。"}
                                                 },
                                                 {{"金光闪", "单体金系伤害。"}, {"灼日波", "敌人单体50%致盲3回合。"},
                                                     {"千斩刀", "群体金系伤害，且50%几率致盲3回合。"}, {"剑林灭", "群体金系伤害。"},
                                                     {"辉耀落", "群体金系伤害，且50%致盲5个回合。"},
                                                     {"金刚破", "群体伤害，木系敌人必死，boss除外。"}

                                                 }, {
                                                     {"震地术", "单体土系伤害。"},
                                                     {"乱心咒", "敌人单体50%混乱。"},
                                                     {"地铠护", "本次战斗提高我方属性抗性30%。"},
                                                     {"裂地咒", "群体土系伤害，且50%混乱3个回合。"},
                                                     {"地落咒", "群体土系伤害，且50%混乱5个回合。"},
                                                     {"牵陨术", "群体土系伤害，水系敌人必死，boss除外。"}

                                                 }, {
                                                     {"气疗术", "单体回复50点HP。"},
                                                     {"解毒术", "单体解除中毒状态。"},
                                                     {"破咒术", "单体解除一切负面状态。"},
                                                     {"群疗术", "全体回复500点HP。"},
                                                     {"庇佑术", "单体100%全满。"},
                                                     {"复活术", "单体复活，残存50%HP。"}
                                                 }
  };
  /**
   * Nine rows of the same six ascending values. Six is also the number of pairs in each skillTable
   * group.
   */
  public static final byte[][] levelThresholds = {
      {0, 5, 15, 20, 25, 30},
      {0, 5, 15, 20, 25, 30},
      {0, 5, 15, 20, 25, 30},
      {0, 5, 15, 20, 25, 30},
      {0, 5, 15, 20, 25, 30},
      {0, 5, 15, 20, 25, 30},
      {0, 5, 15, 20, 25, 30},
      {0, 5, 15, 20, 25, 30},
      {0, 5, 15, 20, 25, 30}

  };

  /**
   * The write order here is the record layout, and load must read in exactly this order. level and
   * memberIndex are written as single bytes. An IOException is printed and swallowed, so the
   * caller cannot tell that a write was short.
   */
  public void save(DataOutputStream stream)
  {
    try {
      stream.writeInt(totalExp);
      stream.writeInt(currentExp);
      stream.writeInt(expToNext);
      stream.writeByte(level);
      stream.writeByte(memberIndex);
    } catch (IOException e) {

      e.printStackTrace();
    }
  }
  /**
   * Reads in the order save writes. An IOException reaches the caller, so a short or damaged
   * record fails the whole load.
   */
  public void load(DataInputStream stream) throws IOException
  {
    totalExp = stream.readInt();
    currentExp = stream.readInt();
    expToNext = stream.readInt();
    level = stream.readByte();
    memberIndex = stream.readByte();
  }
  public static void initAll()
  {
    // The array is allocated only once. Every later call still replaces all nine elements, so any
    // Experience object kept from an earlier call is no longer in the array.
    if (instances == null) {
      instances = new Experience[9];
    }
    for (int i = 0; i < instances.length; i++) {
      instances[i] = new Experience();
      instances[i].reset();
    }
  }
  public void reset()
  {
    // totalExp and currentExp are left untouched, so they stay 0 on a new instance but keep their
    // old values on a reused one.
    level = 1;
    memberIndex = -1;
    // experience required to reach the next level
    expToNext = level * level * 5 + (level * 5) + 10;
  }
  public void levelUp()
  {
    // Subtracting, rather than zeroing, carries the surplus into the next level. At level 1 with
    // currentExp 25, this leaves 5, sets level to 2 and raises the threshold to 40. Each call
    // gains one level, so a large gain needs repeated calls while isReadyToLevel holds. Calling
    // this when not ready makes currentExp negative.
    currentExp -= expToNext;
    level++;
    expToNext = level * level * 5 + (level * 5) + 10;
    // memberIndex -1 means no linked member, so no stats are refreshed.
    if (memberIndex != -1) {
      // memberIndex is used directly as an array index. Any value other than -1 must lie within
      // Party.members, or the lookup throws.
      if (Party.members[memberIndex] != null) {
        Party.members[memberIndex].recalcStats();
        Party.members[memberIndex].recalcSkills();
      }
    }
  }
  public boolean isReadyToLevel()
  {
    // This uses >=, so reaching the threshold exactly is enough to level.
    return currentExp >= expToNext;
  }
}
