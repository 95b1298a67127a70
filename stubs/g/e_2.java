// Stand-in for the game client (the host), not rebuilt: a character (the player, another player, an NPC).
package g;

import e.ItemData;

public class e_2 {
    /** A skill on the skill bar. */
    public static class SkillData {
        public long coolDown;
        public long lastUse;
    }

    public static Object t4;

    public int x, y;
    public int hp, hpFull, mp, mpFull;
    public long power;
    /** 14: dead. */
    public int status;
    /** 0 Trái Đất, 1 Namếc, 2 Xayda. */
    public int gender;
    public boolean charging;
    public boolean pet;
    /** Can be fought. */
    public boolean pk;
    public e_2 focus;
    public SkillData skill;
    public SkillData[] skills = new SkillData[0];
    public int gold, gems;
    public ItemData[] bag = new ItemData[0];
    public ItemData[] box = new ItemData[0];
}
