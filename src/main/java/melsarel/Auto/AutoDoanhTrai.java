package melsarel.Auto;

import melsarel.GameScr;
import melsarel.Services;
import melsarel.TileMap;
import melsarel.UglyBoy;

/**
 * Repeats while isCLickDt is set. On map 27 it opens NPC 25 and confirms option 0 after 700 ms.
 * Any other map clears the flag and ends the thread.
 */
public class AutoDoanhTrai extends Thread{
    public static boolean isCLickDt;
    
      public void run() {
        while (true) {
            if(!isCLickDt){
                break;
            }
            try {
                if(isCLickDt && TileMap.mapId() == 27 && UglyBoy.gI().CanLoop()){
                 Services.gI().openMenu(25);
                Thread.sleep(700);
                 Services.gI().confirmMenu(25, 0);
                }else if(TileMap.mapId() != 27){
                         isCLickDt = false;
                         GameScr.addInfo("Bạn rời khỏi rừng bamboo. Dừng click doanh trại", 0);
                     }
                Thread.sleep(500);
            } catch (Exception ex) {
            }
        }
    } 
}
