/*
 * Static helpers over GameState for the game screen. It appends info lines, checks whether the bag
 * or box has a free slot, finds an NPC by template id and switches or tests the current screen. It
 * also keeps the selected skill on the player.
 */
package melsarel;

import e.ItemData;
import e.Npc;

import g.e_2;

import i.GameState;

/**
 * The game screen: info lines, the bag and box, the NPCs, the skill bar.
 */
public class GameScr {

    public static void addInfo(String text, int type) {
        GameState.infos.add(text);
    }

    public static boolean isBagFull() {
        return isFull(Char.arrItemBag());
    }

    public static boolean isBoxFull() {
        return isFull(Char.myChar().box);
    }

    /**
     * A null entry counts as a free slot. An array with no null entries, including an empty one,
     * counts as full.
     */
    private static boolean isFull(ItemData[] items) {
        for (ItemData item : items) {
            if (item == null) {
                return false;
            }
        }
        return true;
    }

    public static Npc findNPCInMap(int templateId) {
        // The first NPC whose templateId matches wins; later ones with the same id are never
        // returned.
        for (Npc npc : GameState.npcs) {
            if (npc.templateId == templateId) {
                return npc;
            }
        }
        return null;
    }

    public static void SwitchToMe() {
        GameState.gameScreen.f();
    }

    public static boolean canPaint() {
        return GameState.current == GameState.gameScreen;
    }

    public static e_2.SkillData[] onScreenSkill() {
        return Char.myChar().skills;
    }

    /** Selects the skill; selecting the one already selected fires it. */
    public static void doSelectSkill(e_2.SkillData skill, boolean fromBar) {
        // The comparison is by identity. The lastUse stamp set here is what Skill.canUseSkill
        // measures the cooldown from.
        if (Char.Skill() == skill) {
            skill.lastUse = System.currentTimeMillis();
        }
        Char.myChar().skill = skill;
    }

    public static void setAuto(int mode) {
        GameState.autoMode = mode;
    }
}
