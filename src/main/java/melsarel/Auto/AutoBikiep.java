package melsarel.Auto;

import melsarel.Char;
import melsarel.GameScr;
import melsarel.Item;
import melsarel.Services;
import melsarel.Skill;
import melsarel.UglyBoy;

/**
 * Loops while isautobikiep is set and CanLoop() is true, and ends on the first false CanLoop().
 * Exceptions are swallowed so one bad pass does not stop the loop.
 */
public class AutoBikiep extends Thread{
    public static long lastTimeNext ;
    public static boolean isautobikiep, ispause;
    public static int khienIndex = -1, ttnlIndex = -1;
    private static int bongtai = -1;
    public static long timeuseitem;
    public void run(){
        while (isautobikiep) {
            try {
                if (UglyBoy.gI().CanLoop()) {
                    int idbatkhuat = UglyBoy.gI().findItemBagById2((short) 384);
                    // Item 384 is used only when more than 300100 ms (five minutes plus 100 ms)
                    // have passed since timeuseitem.
                    if(System.currentTimeMillis() - timeuseitem >= 300100 && idbatkhuat != -1){
                        Item.UseItem(idbatkhuat);
                        timeuseitem = System.currentTimeMillis();
                    }
                    if (khienIndex != -1) {
                        // Selects the skill twice to fire it. A cooldown over 1500 ms switches the
                        // game to auto mode 10, and skill slot 0 is reselected after 500 ms.
                        if (!Char.isCharge() && Skill.canUseSkill(GameScr.onScreenSkill()[khienIndex])) {
                            GameScr.doSelectSkill(GameScr.onScreenSkill()[khienIndex], true);
                            GameScr.doSelectSkill(GameScr.onScreenSkill()[khienIndex], true);
                            long time = Skill.Cooldown(GameScr.onScreenSkill()[khienIndex]);
                            if (time  > 1500) {
                                GameScr.setAuto(10);
                            }
                            Thread.sleep(500);
                            GameScr.doSelectSkill(GameScr.onScreenSkill()[0], true);
                        }
                    }
                    // Thresholds are percentages, e.g. hpttnl 30 with 10000 max HP fires at 3000
                    // HP or less. The assignment also stores the bag index of item 454.
                    if(!Char.isCharge() && (bongtai = UglyBoy.gI().findItemBagById2((short) 454)) != -1
                            && (Char.getHP(Char.myChar()) <= Char.getHPFull(Char.myChar()) * ((float) UglyBoy.hpttnl / 100)
                            || Char.getMP(Char.myChar()) <= Char.getMPFull(Char.myChar()) * ((float) UglyBoy.mpttnl / 100)))
                    {
                        // Used twice, 1 s apart, then the pet is set to status 3.
                        Item.UseItem(bongtai);
                        Thread.sleep(1000);
                        Item.UseItem(bongtai);
                        Thread.sleep(500);
                        Services.gI().petStatus((byte) 3);
                    }
                    if(Char.isXayda()){
                         // Only for Xayda characters. Setting ispause makes a later pass switch
                         // back to skill slot 0.
                         if (ttnlIndex != -1 &&
                                (
                                
                             (Char.getHP(Char.myChar()) <= Char.getHPFull(Char.myChar()) * ((float) UglyBoy.hpttnl / 100)
                            || Char.getMP(Char.myChar()) <= Char.getMPFull(Char.myChar()) * ((float) UglyBoy.mpttnl / 100))
                            && Skill.canUseSkill(GameScr.onScreenSkill()[ttnlIndex])
                            )) {
                            GameScr.doSelectSkill(GameScr.onScreenSkill()[ttnlIndex], true);
                            GameScr.doSelectSkill(GameScr.onScreenSkill()[ttnlIndex], true);
                            long time = Skill.Cooldown(GameScr.onScreenSkill()[ttnlIndex]);
                              if (time  > 1500) {
                                GameScr.setAuto(10);
                            }
                            ispause = true;
                        }
                        Thread.sleep(500);
                    }
                    // Picks a new target when the current one is null or cannot be attacked, and
                    // in any case every 5 s.
                    if (!Char.isCanAttackOtherPlayer(Char.CharFocus())
                            || ( System.currentTimeMillis() - lastTimeNext > 5000) || Char.CharFocus() == null) {
                        Char.findNextFocus();
                        lastTimeNext = System.currentTimeMillis();
                    }
                   
                    // Returns to skill slot 0 once not charging, only after a ttnl cast.
                    if(!Char.isCharge() && ispause && Char.Skill() != GameScr.onScreenSkill()[0]){
                        GameScr.doSelectSkill(GameScr.onScreenSkill()[0], true);
                        ispause = false;
                    }
                      Thread.sleep(500);
                } else {
                    break;
                }
            } catch (Exception ex) {
            }
        }
    }
}
