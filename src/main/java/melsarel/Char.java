/*
 * Static accessors over the client's GameState. The player is GameState.player, and most methods
 * read or write one field of the e_2 they are given or of the player. Two methods do more.
 * findNextFocus searches GameState.chars for a new focus. MovePoint writes the position and then
 * has Services send it.
 */
package melsarel;

import e.ItemData;
import e.Npc;

import g.e_2;

import i.GameState;

import java.util.Vector;

/**
 * The player and the characters around it, read from the client.
 */
public class Char {

    public static e_2 myChar() {
        return GameState.player;
    }

    public static ItemData[] arrItemBag() {
        return myChar().bag;
    }

    /** The open shop's tabs; the chest is tab 0. */
    public static ItemData[][] arrItemShop() {
        return GameState.shop;
    }

    public static boolean IsLoadingMap() {
        return GameState.loadingMap;
    }

    public static boolean IsChangingMap() {
        return GameState.changingMap;
    }

    /** 0 Trái Đất, 1 Namếc, 2 Xayda. */
    public static int Gender(e_2 c) {
        return c.gender;
    }

    public static int getX(e_2 c) {
        return c.x;
    }

    public static int getY(e_2 c) {
        return c.y;
    }

    public static void setX(e_2 c, int x) {
        c.x = x;
    }

    public static void setY(e_2 c, int y) {
        c.y = y;
    }

    public static int getHP(e_2 c) {
        return c.hp;
    }

    public static int getHPFull(e_2 c) {
        return c.hpFull;
    }

    public static int getMP(e_2 c) {
        return c.mp;
    }

    public static int getMPFull(e_2 c) {
        return c.mpFull;
    }

    public static long getSM(e_2 c) {
        return c.power;
    }

    /** 14 is dead. */
    public static int statusMe(e_2 c) {
        return c.status;
    }

    public static boolean isCharge() {
        return myChar().charging;
    }

    public static boolean isXayda() {
        return Gender(myChar()) == 2;
    }

    public static boolean isTraiDat() {
        return Gender(myChar()) == 0;
    }

    public static boolean havePet() {
        return myChar().pet;
    }

    public static e_2 CharFocus() {
        return myChar().focus;
    }

    /**
     * Targets the next character on the map, after the current target, that can be attacked; none
     * leaves no target.
     */
    public static void findNextFocus() {
        Vector<e_2> chars = GameState.chars;
        // indexOf gives -1 when there is no target or it has left the list, so the walk then
        // starts at index 0. With 3 characters, i = 1..3 visits (−1+1)%3 = 0, then 1, then 2. When
        // the target is found at s, the last step lands on s again, so the current target is
        // checked last and can be picked again.
        int start = chars.indexOf(CharFocus());
        // The focus is cleared before the search, so a search that finds nothing leaves no target.
        myChar().focus = null;
        // With an empty list the loop never runs, so the modulo below never divides by zero.
        for (int i = 1; i <= chars.size(); i++) {
            e_2 c = chars.get((start + i) % chars.size());
            if (isCanAttackOtherPlayer(c)) {
                myChar().focus = c;
                return;
            }
        }
    }

    /** Another living player, not an NPC, that can be fought. */
    public static boolean isCanAttackOtherPlayer(e_2 c) {
        // The player is excluded by identity, and the target's pk flag must be set as well as its
        // hp being above 0.
        return c != null && c != myChar() && !(c instanceof Npc) && c.hp > 0 && c.pk;
    }

    public static e_2.SkillData Skill() {
        return myChar().skill;
    }

    public static int checkXu() {
        return myChar().gold;
    }

    public static int checkLuong() {
        return myChar().gems;
    }

    /**
     * The position is written before the request because Services.moveChar reads the coordinates
     * back from the player when it builds the request.
     */
    public static void MovePoint(int x, int y) {
        setX(myChar(), x);
        setY(myChar(), y);
        Services.gI().moveChar();
    }
}
