package melsarel.Auto;

import e.ActionCallback;
import e.ItemData;
import e.MenuItem;
import e.Messages;

import k.Menu;

import melsarel.Char;
import melsarel.GameCanvas;
import melsarel.GameScr;
import melsarel.Item;
import melsarel.Services;

/**
 * Price, typePrice, isPause and the crack-ball screen flag are read through gI(). perform() starts
 * new instances, and those read the shared state rather than their own fields.
 */
public class AutoCrackBall extends Thread implements ActionCallback{

    private static AutoCrackBall instance;
    private boolean isautoquay = false;
    private boolean isnhando = false;
    public int typenhando = 0;
    public static int type = 1;
    private int numTicket = 0;
   public static  boolean isauto;
    public static boolean khongdu;
    public boolean isPause = false;
    public boolean isnhandodangquay = false;
    public int typePrice;
     public int Price;
     public boolean isCrackBall = false;
    
     
    public static AutoCrackBall gI() {
        if (instance == null) {
            instance = new AutoCrackBall();
        }
        return instance;
    }
    
    
  public static void startMenu() {
        Menu menu = new Menu("");
        menu.addElement(new MenuItem("Mở thường", AutoCrackBall.gI(), 1, 1));
        menu.addElement(new MenuItem("Mở đặc\nbiệt", AutoCrackBall.gI(), 1, 2));
        menu.addElement(new MenuItem("Nhận đồ.", AutoCrackBall.gI(), 2, null));
        GameCanvas.StartAt(menu, 3);
    }
  
  /**
   * typePrice 0 means the price is paid in xu (checkXu), any other value in lượng (checkLuong).
   */
  public void SetCrackBallScr(byte type, int price){
      typePrice = type;
      Price = price;
      isCrackBall = true;
  }

    public void run() {
        try {
            if(isauto){
            Services.gI().openMenu(19);
            Thread.sleep(200);
            // Picks the "quay" entry of NPC 19. If the crack-ball screen is still not set, the
            // entry is picked again, then option `type` is confirmed.
            for (int i = 0; i < GameCanvas.MenuItems().size(); i++) {
                    MenuItem menu = (MenuItem) GameCanvas.MenuItems().elementAt(i);
                    if (menu.text.toLowerCase().contains("quay") ) { 
                        Services.gI().confirmMenu(19, (byte) i);
                        AutoNhanDo.CloseMenu();
                        break;
                    }
                }
            Thread.sleep(200);
            if(!AutoCrackBall.gI().isCrackBall){
              for (int i = 0; i < GameCanvas.MenuItems().size(); i++) {
                    MenuItem menu = (MenuItem) GameCanvas.MenuItems().elementAt(i);
                    if (menu.text.toLowerCase().contains("quay") ) { 
                        Services.gI().confirmMenu(19, (byte) i);
                        AutoNhanDo.CloseMenu();
                        break;
                    }
                }
            }
            
            Thread.sleep(500);
            if(!AutoCrackBall.gI().isCrackBall)
            Services.gI().confirmMenu(19,(byte) type);
            Thread.sleep(1000);
            }
                
            while (isauto) {
                if (!AutoCrackBall.gI().isPause) {
                    checkNumTicket();
                    int num = checkTien();
                    // Stops when the money left is below one spin's price.
                    if(num < AutoCrackBall.gI().Price){
                        isauto = false;
                        GameScr.SwitchToMe();
                        break;
                    }
                    if(AutoCrackBall.gI().Price > 0){
                        // Spins per request are money/price plus tickets, capped at 7, e.g. 35000
                        // / 10000 + 2 tickets = 5. With Price 0, nothing is sent but the loop
                        // keeps running.
                        int lan = num/AutoCrackBall.gI().Price + numTicket;
                        if (lan > 7) {
                        lan = 7;
                        }
                     Services.gI().SendCrackBall((byte) 2, (byte)lan );
                    }
                   // Waits 2 s for the server. infoMe sets khongdu when money runs out.
                   Thread.sleep(2000); 
                   if(khongdu){
                       khongdu = false;
                       isauto = false;
                       GameScr.SwitchToMe();
                       break;
                   }
                }
                Thread.sleep(100);
            }
            AutoCrackBall.gI().isCrackBall = false;
            GameScr.addInfo("Xong.", 0);
        } catch (Exception e) {
        }
    }

    public static void infoMe(String s) {
        // Not-enough messages count only while auto spinning is on.
        if ((isauto && s.contains(Messages.notEnough) || s.toLowerCase().contains("bạn còn thiếu")) && isauto) {
            khongdu = true;
        }
                 // A full chest ends spinning, unless collecting during spins is enabled. In that
                 // case a full bag ends it, otherwise spinning pauses and AutoNhanDo collects
                 // everything (-2).
                 if(isauto && (s.toLowerCase().contains("rương phụ đã đầy") || s.toLowerCase().contains("rương phụ cần")) && !AutoCrackBall.gI().isnhandodangquay){
            isauto = false;
            GameScr.SwitchToMe();
             GameScr.addInfo("Xong.", 0);
        }else if(isauto && (s.toLowerCase().contains("rương phụ đã đầy") || s.toLowerCase().contains("rương phụ cần"))){
            if(GameScr.isBagFull()){
                 isauto = false;
                 GameScr.SwitchToMe();
                  GameScr.addInfo("Rương bạn đã đầy, kết thúc.", 0);
            }else{
          GameScr.SwitchToMe();
          AutoCrackBall.gI().typenhando = -2;
          AutoCrackBall.gI().isPause = true;
            AutoNhanDo.isQuayNgoc = true;
          new AutoNhanDo().start();
            }
        }
         AutoNhanDo.infoMe(s);
    }

    /**
     * arg 1 starts spinning with value 1 (normal) or 2 (special). arg 2 shows the collect menu.
     * arg 3 starts collecting with the chosen type: 9, 13, -1, 5 or -2 for all.
     */
    public void perform(int arg, Object value) {
        if (arg == 1) {
            type = (Integer)value;
            isauto = true;
            AutoCrackBall.gI().isautoquay = true;
            AutoCrackBall.gI().isnhando = false;
            new AutoCrackBall().start();
        }
        if (arg == 2) {
            Menu menu = new Menu("");
            menu.addElement(new MenuItem("Nhận vàng", AutoCrackBall.gI(), 3, 9));
            menu.addElement(new MenuItem("Nhận bùa", AutoCrackBall.gI(), 3, 13));
            menu.addElement(new MenuItem("Nhận đồ", AutoCrackBall.gI(), 3, -1));
            menu.addElement(new MenuItem("Nhận cải trang", AutoCrackBall.gI(), 3, 5));  
            menu.addElement(new MenuItem("Nhận tất", AutoCrackBall.gI(), 3, -2));
            GameCanvas.StartAt(menu, 3);
        }
        if (arg == 3) {
          typenhando = (Integer)value;
            AutoCrackBall.gI().isnhando = true;
            AutoCrackBall.gI().isautoquay = false;
           new AutoNhanDo().start();
        }
    }

    /**
     * Takes the quantity of the first item with template 820 or 821, or 0 when there is none.
     */
    private void checkNumTicket() {
       numTicket = 0;
       for (int i = 0; i < Char.arrItemBag().length; i++) {
            ItemData item = Char.arrItemBag()[i];
            if (item == null) {
                continue;
            }
            if (Item.TemplateId(item) == 820 || Item.TemplateId(item) == 821) {
                numTicket = Item.getQuantity(item);
                break;
            }
        } 
    }

    private int checkTickket() {
        checkNumTicket();
        return 8 <= numTicket ?  8: numTicket;
    }

    /**
     * Tickets still needed to reach 8, never below 0, e.g. 3 held gives 5.
     */
    private int checkNum() {
        int ticket =  8 - checkTickket();
        return ticket <= 0 ? 0 : ticket;
    }
    private int checkTien(){
        return AutoCrackBall.gI().typePrice == 0 ? Char.checkXu() : Char.checkLuong() ;
    }

}
