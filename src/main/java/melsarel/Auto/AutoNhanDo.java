/*
 * Runs on its own thread. It opens menu 19 and looks for an entry whose text contains "rương". If
 * none is there, it first confirms the last "quay" entry seen and searches the menu that follows.
 * It then takes items from the first shop tab through buyItem until the tab ends or the bag is
 * full. AutoCrackBall.gI().typenhando chooses the items: -1 takes types 0 to 4, -2 takes every
 * slot with first argument 2, and any other value takes only that type. With isQuayNgoc set, it
 * reopens the menu at the "vòng quay" entry, confirms AutoCrackBall.type and clears
 * AutoCrackBall's pause.
 */
package melsarel.Auto;

import b.b_2;

import e.MenuItem;
import e.ItemData;

import melsarel.Char;
import melsarel.ChatPopup;
import melsarel.GameCanvas;
import melsarel.GameScr;
import melsarel.InfoDlg;
import melsarel.Item;
import melsarel.Services;

public class AutoNhanDo extends Thread {
    public static boolean isQuayNgoc = false;
    public static boolean isbreak = false;

    public void run() {
        try {
            Services.gI().openMenu(19);
            Thread.sleep(500);
            int i = 0, j = -1;
            byte k = -1;
            // The scan stops at the first "rương" entry, and j holds the last "quay" entry found
            // before it. If no entry matches, both stay -1 and the method reports that there is
            // nothing to take.
            for (i = 0; i < GameCanvas.MenuItems().size(); i++) {
                MenuItem item = (MenuItem) GameCanvas.MenuItems()
                        .elementAt(i);
                if (item.text.toLowerCase().contains(
                        "rương")) {
                    k = (byte) i;
                    break;
                }
                if (item.text.toLowerCase().contains("quay")) {
                    j = i;
                }
            }
            Thread.sleep(500);
            boolean isNhando = false;
            if (k != -1) {
                Services.gI().confirmMenu(19, k);
                isNhando = true;
            } else {
                if (j != -1) {
                    Services.gI().confirmMenu(19, (byte) j);
                    // Clears the popup and menu state so that the list read 500 ms later is the
                    // new menu.
                    CloseMenu();
                    Thread.sleep(500);
                    for (i = 0; i < GameCanvas.MenuItems().size(); i++) {
                        MenuItem item = (MenuItem) GameCanvas.MenuItems()
                                .elementAt(i);
                        if (item.text.toLowerCase().contains("rương")) {
                            Services.gI().confirmMenu(19, (byte) i);
                            isNhando = true;
                            break;
                        }
                    }
                }
            }
            Thread.sleep(500);
            if (!isNhando) {
                GameScr.addInfo("Không có đồ", 0);
                return;
            } else GameScr.addInfo("Bắt đầu nhận đồ", 0);
            if (
                AutoCrackBall.gI().typenhando == -1) {
                int l = 0;
                // After a take, l is not advanced, so the same slot is read again 500 ms later and
                // taken again while it still matches. Non-matching slots advance after 100 ms.
                while (l < Char.arrItemShop()[0].length && !GameScr.isBagFull()) {
                    ItemData item = Char.arrItemShop()[0][l];
                    if (item != null && (Item.TemplateType(item) == 0 || Item.TemplateType(item) == 1 || Item.TemplateType(item) == 2 || Item.TemplateType(item) == 3 || Item.TemplateType(item) == 4)) {
                        Services.gI().buyItem((byte) 0, (byte) l, 0);
                        Thread.sleep(500);
                        continue;
                    }
                    l++;
                    Thread.sleep(100);
                }
            } else
            if (AutoCrackBall.gI().typenhando != -1 && AutoCrackBall.gI().typenhando != -2) {
                int l = 0;
                while (l < Char.arrItemShop()[0].length && !GameScr.isBagFull()) {
                    ItemData item = Char.arrItemShop()[0][l];
                    if (item != null && Item.TemplateType(item) == AutoCrackBall.gI().typenhando) {
                        Services.gI().buyItem((byte) 0, (byte) l, 0);
                        Thread.sleep(500);
                        continue;
                    }
                    l++;
                    Thread.sleep(100);
                }
            }
            // Here every non-empty slot is taken, using first argument 2 instead of the 0 used
            // above.
            if (AutoCrackBall.gI().typenhando == -2) {
                int l = 0;
                while (l < Char.arrItemShop()[0].length && !GameScr.isBagFull()) {
                    if (Char.arrItemShop()[0][l] != null) {
                        Services.gI().buyItem((byte) 2, (byte) l, 0);
                        Thread.sleep(500);
                        continue;
                    }
                    l++;
                    Thread.sleep(500);
                }
            }
            if (isQuayNgoc) {
                Services.gI().openMenu(19);
                Thread.sleep(500);
                for (i = 0; i < GameCanvas.MenuItems().size(); i++) {
                    MenuItem item = (MenuItem) GameCanvas.MenuItems().elementAt(i);
                    if (item.text.toLowerCase().contains("vòng quay")) {
                        Services.gI().confirmMenu(19, (byte) i);
                        break;
                    }
                }
                Thread.sleep(500);
                // The menu index sent is AutoCrackBall.type, which is cast to a byte.
                Services.gI().confirmMenu(19, (byte) AutoCrackBall.type);
                Thread.sleep(1000);
                AutoCrackBall.gI().isPause = false;
                isQuayNgoc = false;
            }
            // Runs after every path that reached the taking step, and clears isbreak at the end.
            GameCanvas.Panel().k0();
            GameScr.addInfo("Xong", 0);
            isbreak = false;
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the index of the first item in shop tab 0 with the given type, or -1 when there is
     * none.
     */
    private int findItemShopByType(int i) {
        for (int j = 0; j < Char.arrItemShop()[0].length; j++) {
            ItemData item = Char.arrItemShop()[0][j];
            if (item != null && Item.TemplateType(item) == i) {
                return j;
            }
        }
        return -1;
    }

    /**
     * Resets the chat popup, empties two shared vectors, hides the info dialog and clears the menu
     * and a panel field in one call.
     */
    public static void CloseMenu() {
        ChatPopup.currentChatPopup(null);
        b_2.d.removeAllElements();
        b.d_2.b_3.removeAllElements();
        InfoDlg.hide();
        GameCanvas.Menu().a();
        GameCanvas.Panel().s0 = null;
    }

    public static void infoMe(String s) {
    }
}
