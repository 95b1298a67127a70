/*
 * Cooldown checks on a skill, timed from the lastUse stamp that GameScr.doSelectSkill sets.
 */
package melsarel;

import g.e_2;

public class Skill {

    public static boolean canUseSkill(e_2.SkillData skill) {
        // For example, with lastUse 1000 and coolDown 500, the skill is usable from 1500 on.
        return System.currentTimeMillis() - skill.lastUse >= skill.coolDown;
    }

    /** In ms. */
    public static long Cooldown(e_2.SkillData skill) {
        return skill.coolDown;
    }
}
