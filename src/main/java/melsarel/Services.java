/*
 * A lazily created single instance through which each public method passes its arguments, in
 * order, to send under the method's own name. send hands them to c_2.n(). The tests read the sent
 * requests back as text such as "openMenu(7)".
 */
package melsarel;

import e.ItemData;

import j.c_2;

import java.util.ArrayList;

import k.Menu;

/**
 * Every request to the game's server, each sent with its arguments through the client's connection.
 */
public class Services {
    private static Services instance;

    public static Services gI() {
        if (instance == null) {
            instance = new Services();
        }
        return instance;
    }

    private void send(String name, Object... args) {
        c_2.n().send(name, args);
    }

    public void saleItem(int action, int type, int index) {
        send("saleItem", action, type, index);
    }

    public void openMenu(int npcId) {
        send("openMenu", npcId);
    }

    public void confirmMenu(int npcId, int select) {
        send("confirmMenu", npcId, select);
    }

    public void ChangeZone(int zone) {
        send("ChangeZone", zone);
    }

    public void SendCrackBall(int type, int count) {
        send("SendCrackBall", type, count);
    }

    /** Sends the bag slots of the items. */
    public void combine(int action, Menu items) {
        // Only bag slots go to the server, not the items themselves. Each entry is cast to
        // ItemData, so the Menu must hold only items; items in slots 3 and 5 give combine(action,
        // [3, 5]).
        ArrayList<Integer> slots = new ArrayList<>();
        for (Object item : items) {
            slots.add(((ItemData) item).g);
        }
        send("combine", action, slots);
    }

    public void petStatus(int status) {
        send("petStatus", status);
    }

    public void speacialSkill(int index) {
        send("speacialSkill", index);
    }

    public void buyItem(int type, int index, int quantity) {
        send("buyItem", type, index, quantity);
    }

    public void giaodich(int action, int playerId, int index, int num) {
        send("giaodich", action, playerId, index, num);
    }

    public void getItem(int type, int index) {
        send("getItem", type, index);
    }

    public void UseItem(int type, int where, int index, int template) {
        send("UseItem", type, where, index, template);
    }

    public void requestMapSelect(int index) {
        send("requestMapSelect", index);
    }

    public void moveChar() {
        // The coordinates are read at send time, which is why Char.MovePoint sets them first.
        send("moveChar", Char.getX(Char.myChar()), Char.getY(Char.myChar()));
    }

    public void returnTownFromDead() {
        send("returnTownFromDead");
    }

    public void ClanMessage(int type, String text, int clanId) {
        send("ClanMessage", type, text, clanId);
    }
}
