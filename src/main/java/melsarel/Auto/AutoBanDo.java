package melsarel.Auto;

import e.ItemData;
import e.ItemOption;
import e.MenuItem;
import e.Npc;

import g.Session;

import i.GameState;

import melsarel.Char;
import melsarel.GameCanvas;
import melsarel.GameScr;
import melsarel.Item;
import melsarel.Services;
import melsarel.TileMap;
import melsarel.UglyBoy;
import melsarel.Xmapp.Xmap;
import melsarel.mMath;

/**
 * Shared state for selling through the shop. update() moves one step per call and run() does the
 * selling on its own thread, started from update() once the shop dialog is open.
 */
public class AutoBanDo extends Thread {

    static boolean isNext;

    private static long timeWaitStart;
    private static long timeWait;
    private static boolean isWaiting;

    private static boolean backmap;
    private static boolean openNPC;
    public static boolean isTDLT;
    private static AutoBanDo instance;

    public static boolean venhabando;
    public static int myMap = -1, myzone = -1;
    public static boolean waitSale;
    public static AutoBanDo gI() {
        if (instance == null) {
            instance = new AutoBanDo();
        }
        return instance;
    }

    static boolean isSaleItem;
    static int num = -1;

    public void run() {
        try {
            isSaleItem = true;
            GameScr.addInfo("Bắt đầu bán đồ.", 0);
            num = -1;
            // Rescans the bag from slot 0 each pass. It stops once a scan reaches the last index.
            while (isSaleItem) {
                int i = 0;
                while (i < Char.arrItemBag().length) {
                    ItemData item = Char.arrItemBag()[i];
                    // Skips the listed template types, items with a star option, set items and
                    // god-tier gear. Everything else in the bag is sold.
                    if ((item != null && Item.TemplateType(item) != 29 && Item.TemplateType(item) != 27
                            && Item.TemplateType(item) != 5 && Item.TemplateType(item) != 32
                            && Item.TemplateType(item) != 12 && Item.TemplateType(item) != 23
                            && Item.TemplateType(item) != 24 && Item.TemplateType(item) != 22
                            && !checkDoSao(item) && !checkDoKickHoat(item) && Item.TemplateType(item) != 6 && !checkDoThan(item))) {
                        // the same slot is checked again after a sale
                        isNext = false;
                        Services.gI().saleItem((byte) 0, (byte) 1, (short) i);
                        
                        // Gives the server 600 ms to answer. A dialog or a "không thể bán" line
                        // means the sale was refused: the dialog is closed and the slot skipped.
                        Thread.sleep(600);
                        if (GameCanvas.currentDialog() != null) {
                            GameState.dialogHolder.screen.close();
                            isNext = true;
                        }
                        if (isNext) {
                            i++;
                        }
                    } else {
                        i++;
                    }
                    // Checked after every step, so the pass ends as soon as i points at the last
                    // slot.
                    if (i == Char.arrItemBag().length - 1) {
                        isSaleItem = false;
                    }
                }
                Thread.sleep(500);
            }
            isSaleItem = false;
            waitSale = false;
            // If the bag is still full after selling, venhabando is turned off so update() does
            // not go straight back to the shop.
            if(GameScr.isBagFull()){
                venhabando = false;
            }
            Session.current.chat.messages.removeAllElements();
            GameScr.addInfo("Xong.", 0);

        } catch (Exception ex) {
        }
    }

    /**
     * Matches the info text case-insensitively. A refused sale sets isNext and clears the chat.
     */
    public static void addInfo(String s) {
        if (s.toLowerCase().contains("không thể bán")) {
            isNext = true;
        Session.current.chat.messages.removeAllElements();
        }
    }

    /**
     * Option 107 is the one AutoEpSao reads as the maximum star count.
     */
    private boolean checkDoSao(ItemData item) {
        for (int i = 0; i < Item.itemOption(item).length; i++) {
            if (Item.OptionTemplate(Item.itemOption(item)[i]).id == 107) {
                return true;
            }
        }
        return false;
    }
    /**
     * Counts as a set item if any option id is in 127..144 inclusive, or an option name or the
     * item info contains "set". An item with no options is never flagged, because the info check
     * sits inside the loop.
     */
    public boolean checkDoKickHoat(ItemData item) {
           for (int j = 0; j < Item.itemOption(item).length; j++) {
            ItemOption itemOption = Item.itemOption(item)[j];
            if (Item.OptionTemplate(itemOption).id >= 127 && Item.OptionTemplate(itemOption).id <= 144) {
                return true;
            }
            if(Item.OptionTemplate(itemOption).name.toLowerCase().contains("set"))
                return true;
            if(Item.info(item).toLowerCase().contains("set")){
                return true;
            }
        }
        return false;
    }

    /**
     * Only template types up to 4 whose name contains "thần" or "hủy diệt".
     */
    private boolean checkDoThan(ItemData item) {
        return  Item.TemplateId(item) >= 0 && Item.TemplateType(item) <= 4 && (Item.name(item).toLowerCase().contains("thần") || Item.name(item).toLowerCase().contains("hủy diệt"));
    }

    /**
     * Called repeatedly. It does nothing while a Wait is pending, while disabled, or during a map
     * change or load. Branches are tried in order and at most one step runs per call.
     */
    public static void update() {
        if(IsWaiting() || !venhabando || Char.IsChangingMap() || Char.IsLoadingMap())
            return;
        // Starts only from the remembered map, or from any map when none is remembered (-1). The
        // map and zone are saved for the return trip, and tdlt is paused during the trip.
        if(GameScr.isBagFull() && !waitSale && !Xmap.gI().isXmap && (TileMap.mapId() == myMap || myMap ==-1)){
             myMap = TileMap.mapId();
                        myzone = TileMap.zoneId();
                    if(UglyBoy.gI().tdlt)
                        isTDLT = true;
                    UglyBoy.gI().tdlt = false;
                    // The shop map is 7 * gender and the NPC id is 7 + gender, e.g. gender 2 gives
                    // map 14 and NPC 9.
                    Xmap.gI().GOXMAP(7* Char.Gender(Char.myChar()));
            waitSale = true;
            Wait(1000);
        }else if(waitSale && TileMap.mapId() == 7* Char.Gender(Char.myChar()) && !isSaleItem && !openNPC && !Xmap.gI().isXmap && !Char.IsLoadingMap() && !Char.IsChangingMap()){
              Npc npc = GameScr.findNPCInMap(7 +  Char.Gender(Char.myChar()));
          // Walks over only when farther than 50 from the NPC before opening its menu.
          if(mMath.distance(Char.getX( Char.myChar()), Char.getY( Char.myChar()), Char.getX(npc), Char.getY(npc)) > 50){
                      Xmap.gI().CharMove(Char.getX(npc), Char.getY(npc));
          }
            Services.gI().openMenu(7+ Char.Gender(Char.myChar()));
            openNPC = true;
            Wait(1000);
        }else if(waitSale && TileMap.mapId() == 7* Char.Gender(Char.myChar()) && !isSaleItem && openNPC && GameState.dialog == null && !Xmap.gI().isXmap){
            if(GameCanvas.MenuItems() != null){
                for (int i = 0; i < GameCanvas.MenuItems().size(); i++) {
                    MenuItem menu = (MenuItem) GameCanvas.MenuItems().elementAt(i);
                    // Picks the first menu entry whose text contains "shop" or "cửa".
                    if (!menu.text.toLowerCase().contains("shop") && !menu.text.toLowerCase().contains("cửa")) {
                        continue;
                    }
                    Services.gI().confirmMenu(7+  Char.Gender(Char.myChar()), (byte) i);
                    AutoNhanDo.CloseMenu();
                    break;
                }
            }
            Wait(500);
        }else if(waitSale && TileMap.mapId() == 7* Char.Gender(Char.myChar()) && !isSaleItem && GameState.dialog != null && !Xmap.gI().isXmap){
            new AutoBanDo().start();
            Wait(500);
            openNPC =false;
            waitSale = false;
            backmap = true;
        }else if(!waitSale && TileMap.mapId() != myMap && !isSaleItem && !Xmap.gI().isXmap && backmap ){
            Xmap.gI().GOXMAP(myMap);
            backmap = false;
            Wait(1000);
        }else if( TileMap.mapId() == myMap && TileMap.zoneId() != myzone && !Xmap.gI().isXmap ){
             Services.gI().ChangeZone(myzone);
             Wait(600);
        }else if(isTDLT && TileMap.mapId() == myMap && TileMap.zoneId() == myzone && !Xmap.gI().isXmap){
            UglyBoy.gI().tdlt = true;
            isTDLT = false;
        }
    }


     /**
      * Clears itself once more than timeWait ms have passed since Wait was called.
      */
     private static boolean IsWaiting(){
        if(isWaiting && (System.currentTimeMillis() - timeWaitStart) > timeWait)
            isWaiting = false;
        return isWaiting;
    }
    /**
     * Non-blocking. It only makes update() return early until the time has passed.
     */
    private static void Wait(long time){ 
        isWaiting = true;
        timeWaitStart = System.currentTimeMillis();
        timeWait = time;}
}
