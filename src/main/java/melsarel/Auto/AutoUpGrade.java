/*
 * Runs a loop on its own thread that keeps upgrading the first queued item at a combine NPC until
 * its star option reaches sosao, then moves on to the next item. When a chat popup asks for more
 * gold than the character holds, AddChatPopup sets isCapsule or waitBanvang, and run handles that
 * flag on its next pass. With isCapsule it travels to collect gold, and with waitBanvang it sells
 * gold bars, then returns to combining. The loop runs only while isupgrade is true, so isupgrade
 * must be set before start.
 */
package melsarel.Auto;

import b.b_2;

import e.MenuItem;
import e.ItemData;

import g.e_2;

import i.GameState;

import k.Menu;

import melsarel.Char;
import melsarel.ChatPopup;
import melsarel.GameCanvas;
import melsarel.GameScr;
import melsarel.InfoDlg;
import melsarel.Item;
import melsarel.Panel;
import melsarel.Services;
import melsarel.TileMap;
import melsarel.Xmapp.Xmap;
import melsarel.mMath;

public class AutoUpGrade extends Thread {
    public static boolean isbanvang;

    public static boolean nhanvang;
    public static boolean isupgrade;
    public static int sosao;
    public static Menu vItemCombine = new Menu("");
    private static boolean isCapsule = false;

    private static int idCapsule = -1;
    public static boolean waitBanvang;
    private static boolean breakbanvang = false;

    private boolean isLoadingCapsule = false;

    public void run() {
        // The queue is taken from GameCanvas at start, and finished entries are removed from that
        // returned list.
        vItemCombine = GameCanvas.vItemCombine();
        while (isupgrade) {
            try {
                // Combining happens only on maps 5, 20 or 13, and only while neither a gold trip
                // (isCapsule) nor a gold-bar sale (waitBanvang) is pending.
                if ((TileMap.mapId() == 5 || TileMap.mapId() == 20 || TileMap.mapId() == 13) && !isCapsule
                        && !waitBanvang) {

                    if (vItemCombine.size() > 0) {
                        // An item already at or above the target is dropped; for example, with
                        // sosao 3 and an item at 3 stars it is removed. continue skips the closing
                        // sleep, so the next item is checked at once.
                        if (getMaxStar((ItemData) vItemCombine.elementAt(0)) >= sosao) {
                            vItemCombine.removeElementAt(0);
                            if (vItemCombine.size() <= 0) {
                                isupgrade = false;
                                GameScr.addInfo("Xong", 0);
                                break;
                            }
                            continue;
                        }
                        Menu vItem = new Menu("");
                        vItem.addElement(vItemCombine.elementAt(0));
                        // Only the head item is sent, in a fresh one-element menu. It stays queued
                        // until getMaxStar reports the target, so a failed attempt is simply
                        // retried on the next pass.
                        Services.gI().combine((byte) 1, vItem);
                        Thread.sleep(500);
                        Services.gI().confirmMenu(21, 0);
                        doCloseMenu();
                        Thread.sleep(500);
                    } else {
                        isupgrade = false;
                        GameScr.addInfo("Bạn chưa chọn vật phẩm.", 0);
                        break;
                    }
                }
                // Gold is collected only on map 21 plus the gender value, so gender 1 gives map
                // 22. The NPC id is 0, 1 or 2 depending on race.
                if (nhanvang && TileMap.mapId() == 21 + Char.Gender(Char.myChar())) {
                    int id = -1;
                    if (Char.isTraiDat())
                        id = 0;
                    else if (Char.isXayda())
                        id = 1;
                    else
                        id = 2;
                    // Keeps asking until xu reaches 2,000,000,000, or until a request leaves xu
                    // unchanged, which also turns nhanvang off for later passes.
                    while (Char.checkXu() < 2000000000 && isupgrade) {
                        int xu = Char.checkXu();
                        Services.gI().openMenu(id);
                        Thread.sleep(500);
                        Services.gI().confirmMenu(id, 0);
                        Thread.sleep(500);
                        // The NPC gave nothing: no more trips home for gold.
                        if (Char.checkXu() <= xu) {
                            nhanvang = false;
                            break;
                        }
                    }
                    Thread.sleep(500);
                    // With no capsule in the bag, the whole run stops here.
                    idCapsule = Xmap.gI().findCalsule();
                    if (idCapsule != -1) {
                        Services.gI().UseItem((byte) 0, (byte) 1, (byte) idCapsule, (short) -1);
                        Services.gI().requestMapSelect(Xmap.gI().findIdMapCapsule("Đảo Kamê"));
                        Thread.sleep(1000);
                        e_2 npc = GameScr.findNPCInMap(21);
                        if (npc != null) {
                            // The character walks to NPC 21 only when it is more than 150 units
                            // away.
                            if (mMath.distance(Char.getX(Char.myChar()), Char.getY(Char.myChar()), Char.getX(npc),
                                    Char.getY(npc)) > 150) {
                                Xmap.gI().CharMove(Char.getX(npc), Char.getY(npc));
                                Thread.sleep(200);
                            }
                        }
                        Services.gI().openMenu(21);
                        Services.gI().confirmMenu(21, 1);
                        doCloseMenu();
                        Thread.sleep(1000);
                    } else {
                        nhanvang = false;
                        isupgrade = false;
                        break;
                    }
                }
                // Set by AddChatPopup when gold is short and nhanvang is on. GOXMAP goes to the
                // gender-based gold map, and the nhanvang branch above takes over once the
                // character is there.
                if (isCapsule) {
                    if ((TileMap.mapId() == 5 || TileMap.mapId() == 20 || TileMap.mapId() == 13)
                            && GameCanvas.Panel().E != 14) {
                        idCapsule = Xmap.gI().findCalsule();
                        if (idCapsule != -1) {
                            isCapsule = false;
                            Xmap.gI().GOXMAP((Char.Gender(Char.myChar()) + 21));
                            Thread.sleep(100);
                        } else {
                            nhanvang = false;
                            isupgrade = false;
                            isCapsule = false;
                            break;
                        }
                    }
                }
                if (waitBanvang) {

                    // Sells item template 457 one at a time until xu reaches 2,000,000,000, no bar
                    // is left, or addInfo has set breakbanvang. On servers whose name contains
                    // "super" the bar is used instead of sold.
                    while (Char.checkXu() < 2000000000) {

                        int idItem = timthoivang();
                        if (idItem != -1) {
                            if (breakbanvang) {
                                breakbanvang = false;
                                waitBanvang = false;
                                break;
                            }
                            if (GameCanvas.serverName().toLowerCase().contains("super"))
                                Item.UseItem(idItem);
                            else
                                Services.gI().saleItem((byte) 0, (byte) 1, (short) idItem);
                            Thread.sleep(400);
                            if (GameCanvas.currentDialog() != null)
                                GameState.dialogHolder.screen.close();
                            Thread.sleep(400);
                        } else {
                            GameScr.addInfo("hết thỏi vàng.", 0);
                            waitBanvang = false;
                            isbanvang = false;
                            break;
                        }
                    }
                    // However the sale loop ended, waitBanvang is cleared so that combining
                    // resumes on the next pass.
                    waitBanvang = false;
                    doCloseMenu();
                    Thread.sleep(200);
                    e_2 npc = GameScr.findNPCInMap(21);
                    if (npc != null) {
                        if (mMath.distance(Char.getX(Char.myChar()), Char.getY(Char.myChar()), Char.getX(npc),
                                Char.getY(npc)) > 150) {
                            Xmap.gI().CharMove(Char.getX(npc), Char.getY(npc));
                            Thread.sleep(200);
                        }
                    }
                    Services.gI().openMenu(21);
                    Services.gI().confirmMenu(21, 1);
                    doCloseMenu();
                }
                Thread.sleep(200);
            } catch (Exception e) {
            }
        }
        // Reached once isupgrade is false, whether from a break in this loop or from AddChatPopup.
        doCloseMenu();
        GameScr.addInfo("Kết Thúc", 0);
    }

    /**
     * Swaps in the bag copy with the same IndexUI so the stars reflect the latest combine, then
     * returns the value of option template 107, or 0 when the item has none.
     */
    public int getMaxStar(ItemData item) {
        // Update item new in bag
        for (int i = 0; i < Char.arrItemBag().length; i++) {
            ItemData bagItem = Char.arrItemBag()[i];
            if (bagItem != null && Item.IndexUI(item) == Item.IndexUI(bagItem)) {
                item = bagItem;
                break;
            }
        }
        for (int j = 0; j < Item.itemOption(item).length; j++) {
            if (Item.OptionTemplate(Item.itemOption(item)[j]).id == 107) {
                return Item.itemOption(item)[j].value;
            }
        }
        return 0;
    }

    /**
     * breakbanvang is only read when another bar is found, so the sale stops before the next bar
     * is sold.
     */
    public static void addInfo(String str) {
        if (str.toLowerCase().contains("không thể") && isupgrade && waitBanvang) {
            breakbanvang = true;
            GameScr.addInfo("Dừng bán vàng", 0);
        }
    }

    /**
     * Reads the popup's last line and treats the text between "cần " and the next "tr" as millions
     * of gold. For example, "cần 10tr" gives " 10", then 10, then 10,000,000, which is compared
     * with xu. A gold trip takes precedence over selling bars; when neither is enabled, upgrading
     * stops. The popup is always passed on to AutoEpSao.
     */
    public static void AddChatPopup(String[] arrInfo) {

        if (isupgrade)
            if (arrInfo.length > 0 && !arrInfo[arrInfo.length - 1].isEmpty()) {
                String name = arrInfo[arrInfo.length - 1].toLowerCase();
                int index = name.indexOf("cần ");
                // When "cần " is absent, index is -1 and the search starts at 0, but the check
                // below rejects that case.
                int index1 = name.indexOf("tr", index);
                if (index != -1 && index1 != -1) {
                    String xu = name.substring(index + 3, index1);
                    if (xu.trim().matches("\\d+") && (Integer.parseInt(xu.trim()) * 1000000) > Char.checkXu()) {
                        if (nhanvang) {
                            doCloseMenu();
                            isCapsule = true;
                        } else {
                            if (isbanvang) {
                                doCloseMenu();
                                waitBanvang = true;
                            } else {
                                isupgrade = false;
                                GameScr.addInfo("Không đủ vàng.", 0);
                            }
                        }
                    }
                }
            }
        AutoEpSao.AddChatPopup(arrInfo);
    }

    /**
     * On the combine maps it offers "Ép sao" and "Đục Lỗ"; elsewhere it offers "Nhập NR". "Thường"
     * is always added, and each entry carries an action id for Panel.
     */
    public static void startMenu() {
        Menu vmenu = new Menu("");
        if (TileMap.mapId() == 5 || TileMap.mapId() == 20 || TileMap.mapId() == 13) {
            vmenu.addElement(new MenuItem("Ép sao", Panel.gI(), 20, null));
            vmenu.addElement(new MenuItem("Đục Lỗ", Panel.gI(), 5, null));

        } else {
            vmenu.addElement(new MenuItem("Nhập NR", Panel.gI(), 10, null));
        }
        vmenu.addElement(new MenuItem("Thường", Panel.gI(), 6, null));
        GameCanvas.StartAt(vmenu, 3);
    }

    /**
     * Returns the IndexUI of the first bag item with template 457, or -1 when there is none.
     */
    public static int timthoivang() {
        for (int i = 0; i < Char.arrItemBag().length; i++) {
            ItemData item = Char.arrItemBag()[i];
            if (item != null && Item.TemplateId(item) == 457)
                return Item.IndexUI(item);
        }
        return -1;
    }

    /**
     * Clears the current chat popup, empties two shared vectors, hides the info dialog, calls a()
     * on the canvas menu and nulls two static fields.
     */
    private static void doCloseMenu() {
        ChatPopup.currentChatPopup(null);
        b_2.d.removeAllElements();

        b.d_2.b_3.removeAllElements();
        InfoDlg.hide();
        GameCanvas.Menu().a();
        e_2.t4 = null;
        b_2.K = null;
    }
}
