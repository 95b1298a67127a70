package melsarel.Auto;

import e.ItemData;

import melsarel.Char;
import melsarel.GameCanvas;
import melsarel.GameScr;
import melsarel.Item;
import melsarel.Services;

/**
 * Adds stars to the first combine item. Attempts = max stars (option 107) minus current stars
 * (option 102), limited by the quantity of a type 30 or 12 second item, e.g. max 7, current 3, 2
 * stones gives 2.
 */
public class AutoEpSao extends Thread{
    public static boolean isBreak;
    public static boolean isRuning;
     public void run() {
         try {
             isRuning = true;
          // Needs at least two combine items. Otherwise elementAt throws and the run ends in the
          // catch, which clears the flags.
          ItemData item = (ItemData) GameCanvas.vItemCombine().elementAt(0);
            int max = getMaxStar(item);
            int star = getStar(item);
            int num = max - star;
          ItemData item2 = (ItemData) GameCanvas.vItemCombine().elementAt(1);
              if(item2 != null && (Item.TemplateType(item2) == 30  || Item.TemplateType(item2) == 12)){
                  int num1 = Item.getQuantity(item2);
                  num = num1 < num ? num1 : num;
                  if(num > 0){
                    for (int j = 0; j < num; j++) {
            Services.gI().combine((byte) 1, GameCanvas.vItemCombine());
            // Checked right after each combine request, so AddChatPopup can stop the run before it
            // is confirmed.
            if(isBreak)
            break;
            Thread.sleep(500);
            Services.gI().confirmMenu(21, 0);
                            Thread.sleep(1000);
                   }
                 } 
          }
            GameScr.addInfo("Xong.", 0);
            isRuning = false;
            isBreak = false;
         } catch (Exception ex) {
             isRuning = false;
             isBreak = false;
         }
     }
    /**
     * Reads the price from the last popup line, e.g. "cần 10 ngọc" gives 10. A non-numeric value
     * is no price and is skipped. If the price exceeds the lượng held, the run stops.
     */
    public static void AddChatPopup(String[] s) {
        if (AutoEpSao.isRuning && s.length > 0) {
            if (s[s.length - 1].isEmpty()) {
                return;
            }
            String str = s[s.length - 1].toLowerCase();
            int index1 = str.indexOf("cần ");
            int index2 = str.indexOf("ngọc", index1);
            if (index1 == -1 || index2 == -1) {
                return;
            }
            // Skipping 3 leaves the space after "cần", which trim removes.
            index1 += 3;
            str = str.substring(index1, index2).trim();
            GameScr.addInfo(str, 0);
            if (!str.matches("\\d+")) {
                return;
            }
            int ngoc = Integer.parseInt(str);
            if (ngoc > Char.checkLuong()) {
                GameScr.addInfo("Không đủ ngọc.", 0);
                isBreak = true;
            }
        }
    }
  
  /**
   * Returns 0 for a null item or when option 107 is absent.
   */
  public int getMaxStar(ItemData item){
        if(item == null) 
            return 0;
        for (int i = 0; i < Item.itemOption(item).length; i++) {
            if(Item.itemOption(item)[i] != null && Item.OptionTemplate(Item.itemOption(item)[i]).id == 107)
                return Item.itemOption(item)[i].value;
        }
        return 0;
    }
    public int getStar(ItemData item){
        if(item == null) 
            return 0;
        for (int i = 0; i < Item.itemOption(item).length; i++) {
            if(Item.itemOption(item)[i] != null && Item.OptionTemplate(Item.itemOption(item)[i]).id == 102)
                return Item.itemOption(item)[i].value;
        }
        return 0;
    }
    
}
