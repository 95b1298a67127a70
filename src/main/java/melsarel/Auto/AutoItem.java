/*
 * Runs a per-tick item routine and a background storing trip. update() first calls update2().
 * Then, for each enabled flag, it uses a bag item of a fixed template when the matching ItemTime
 * id is absent and that item's last use is old enough, and it clears the flag when the bag has
 * none left. update2() is a state machine driven by waitvenha, backmap and isPause. When a stack
 * of templates 381 to 385 holds exactly 99, it records the map and zone, travels to the home map,
 * starts run() on a new thread to store items, travels back, restores the zone and resumes. Wait()
 * and IsWaiting() space update2()'s steps apart.
 */
package melsarel.Auto;

import e.Npc;
import e.ItemData;

import i.GameState;

import melsarel.Char;
import melsarel.GameScr;
import melsarel.Item;
import melsarel.ItemTime;
import melsarel.Services;
import melsarel.TileMap;
import melsarel.UglyBoy;
import melsarel.Xmapp.Xmap;
import melsarel.mMath;

public class AutoItem extends Thread {
    /**
     * Zone recorded when the trip starts; update2() switches back to it on return. It is -1 until
     * the first trip.
     */
    public static int zone = -1;
    /**
     * Map recorded when the trip starts. While it is -1 the 99-stack check in update2() runs in
     * any map; afterwards it runs only in this map.
     */
    public static int mapid = -1;
    /**
     * Set when the trip starts and cleared by run() after storing. While set, the template 379 use
     * and the template 380 steps are held back.
     */
    public static boolean waitvenha = false;
    /**
     * Set when the trip starts and cleared only when the character is back in the recorded map and
     * zone. While set, the template 380 steps are skipped.
     */
    public static boolean isPause = false;
    /**
     * Set once the template 380 stack reaches 99 or more. While set, the 380 item is used once per
     * second and the 379 use is skipped. It is cleared when no 380 item is left.
     */
    public static boolean isPauseCSKB = false;
    public static boolean venhacatdo = false;
    private static boolean isWaiting;
    /**
     * True while the storing thread is expected to run. update2() sets it before starting the
     * thread, and run() sets it again and then clears it.
     */
    private static boolean waitCatDo;
    private static long timeWaitStart;
    private static long timeWait;
    public static boolean isGX = false;
    public static boolean isBH = false;
    public static boolean isAD = false;
    public static boolean isCSKB = false;
    public static boolean isOpencskb = false;
    public static boolean isCN = false;
    public static boolean isBK = false;
    public static boolean isMD = false;
    public static boolean isKT = false;
    /**
     * Last-use timestamps. They start at 0, so each first time check passes at once.
     */
    private static long autoGX;
    private static long autoAD;
    private static long autoBH;
    private static long autoCN;
    private static long autoBK;
    private static long autoMD;
    private static long autoKT;
    private static long autoCSKB;
    /**
     * Remembers whether UglyBoy's tdlt was on before the trip, so it can be switched back on at
     * return.
     */
    private static boolean isTDLT = false;

    public static void update() {
        update2();

        // Each block below needs its flag, no ItemTime entry with the given id, and more than
        // 600000 ms (10 minutes) since its own last use. Because autoGX starts at 0, the first
        // enabled tick uses the item immediately.
        if (isGX) {
            if (!ItemTime.exist(2757)) {
                if (System.currentTimeMillis() - autoGX > 600000) {
                    int item = UglyBoy.gI().findItemBagById2((short) 384);
                    if (item != -1) {
                        Item.UseItem(item);
                        autoGX = System.currentTimeMillis();
                    } else {
                        isGX = false;
                    }
                }
            }
        }
        if (isBH) {
            if (!ItemTime.exist(2755)) {

                if (System.currentTimeMillis() - autoBH > 600000) {
                    int item = UglyBoy.gI().findItemBagById2((short) 382);
                    if (item != -1) {
                        Item.UseItem(item);
                        autoBH = System.currentTimeMillis();
                    } else {
                        isBH = false;
                    }
                }
            }
        }
        if (isCN) {
            if (!ItemTime.exist(2754)) {
                if (System.currentTimeMillis() - autoCN > 600000) {
                    int item = UglyBoy.gI().findItemBagById2((short) 381);
                    if (item != -1) {
                        Item.UseItem(item);
                        autoCN = System.currentTimeMillis();
                    } else {
                        isCN = false;
                    }
                }
            }
        }
        // This block has a longer gap of 1800000 ms (30 minutes) and is held back during the
        // template 380 loop or a trip. Running out of the item also clears isCSKB, which stops
        // both template 380 blocks below.
        if (isMD) {
            if (!ItemTime.exist(2758) && !isPauseCSKB && !waitvenha) {
                if (System.currentTimeMillis() - autoMD > 1800000) {
                    int item = UglyBoy.gI().findItemBagById2((short) 379);
                    if (item != -1) {
                        Item.UseItem(item);
                        autoMD = System.currentTimeMillis();
                    } else {
                        isMD = false;
                        isCSKB = false;
                    }
                }
            }
        }
        if (isKT) {
            if (!ItemTime.exist(7149)) {
                if (System.currentTimeMillis() - autoKT > 600000) {
                    int item = UglyBoy.gI().findItemBagById2((short) 764);
                    if (item != -1) {
                        Item.UseItem(item);
                        autoKT = System.currentTimeMillis();
                    } else {
                        isKT = false;
                    }
                }
            }
        }
        if (isAD) {
            if (!ItemTime.exist(2760)) {
                if (System.currentTimeMillis() - autoAD > 600000) {
                    int item = UglyBoy.gI().findItemBagById2((short) 385);
                    if (item != -1) {
                        Item.UseItem(item);
                        autoAD = System.currentTimeMillis();
                    } else {
                        isAD = false;
                    }
                }
            }
        }
        if (isBK) {
            if (!ItemTime.exist(2756)) {
                if (System.currentTimeMillis() - autoBK > 600000) {
                    int item = UglyBoy.gI().findItemBagById2((short) 383);
                    if (item != -1) {
                        Item.UseItem(item);
                        autoBK = System.currentTimeMillis();
                    } else {
                        isBK = false;
                    }
                }
            }
        }
        // Uses one template 380 item at least 1000 ms apart while the stack-full flag is set and
        // no trip or pause is under way. An empty bag clears isPauseCSKB, so the check below can
        // set it again later.
        if (isOpencskb && isCSKB) {
            if (System.currentTimeMillis() - autoCSKB >= 1000L) {
                if (isPauseCSKB && !waitvenha && !isPause) {
                    int item = UglyBoy.gI().findItemBagById2((short) 380);
                    if (item != -1) {
                        Item.UseItem(item);
                        autoCSKB = System.currentTimeMillis();
                    } else {
                        isPauseCSKB = false;
                    }
                }
            }
        }
        // About once per second, looks at the template 380 stack. A quantity of 99 or more sets
        // isPauseCSKB, which starts the use loop above on later ticks. The timestamp is refreshed
        // whether or not the stack is full.
        if (isOpencskb && isCSKB) {
            if (!isPauseCSKB && System.currentTimeMillis() - wait >= 1000 && !waitvenha && !isPause) {
                ItemData item = UglyBoy.gI().findItemBagById((short) 380);

                if (item != null && Item.getQuantity(item) >= 99) {
                    isPauseCSKB = true;

                }
                wait = System.currentTimeMillis();
            }
        }
    }

    /**
     * Returns true until more than timeWait ms have passed since Wait(). The flag is cleared
     * lazily on the first call after expiry. Example: after Wait(1000) at t, a call at t+1000
     * still returns true and a call at t+1001 returns false.
     */
    private static boolean IsWaiting() {
        if (isWaiting) {
            if (System.currentTimeMillis() - timeWaitStart > timeWait) {
                isWaiting = false;
            }
        }
        return isWaiting;
    }

    /**
     * The parameter has the same name as the static field, so the field is written through the
     * class name.
     */
    private static void Wait(long timeWait) {
        isWaiting = true;
        timeWaitStart = System.currentTimeMillis();
        AutoItem.timeWait = timeWait;
    }

    /**
     * Time of the last template 380 stack check in update(). It is separate from the Wait() timer.
     */
    public static long wait;

    /**
     * Started by update2() in the home map. It walks to NPC 3 and reopens its menu while farther
     * than 100 away, until GameState.e0_2.E becomes 2, then stores items.
     */
    public void run() {
        try {
            GameScr.addInfo("Bắt Đầu Cất Đồ", 0);
            // When the NPC is not found, or is already within 100, nothing is sent on that pass.
            // The loop only sleeps 500 ms and polls E again.
            while (GameState.e0_2.E != 2) {
                Npc npc = GameScr.findNPCInMap(3);
                if (npc != null) {
                    if (mMath.distance(Char.getX(Char.myChar()), Char.getY(Char.myChar()), Char.getX(npc), Char.getY(npc)) > 100) {
                        Xmap.gI().CharMove(Char.getX(npc), Char.getY(npc));
                        Thread.sleep(500);
                        Services.gI().openMenu(3);
                    }
                }
                Thread.sleep(500);
            }
            Thread.sleep(1000);

            waitCatDo = true;
            int n = 0;
            while (true) {
                // Stops before the final index is read, or as soon as the box is full.
                if (n >= Char.arrItemBag().length || n == Char.arrItemBag().length - 1 || GameScr.isBoxFull()) {
                    break;
                }
                ItemData item = Char.arrItemBag()[n];
                // Only templates 381 to 385 whose quantity is exactly 99 are stored.
                if (item != null && Item.TemplateId(item) >= 381 && Item.TemplateId(item) <= 385 && Item.getQuantity(item) == 99) {
                    // After each store, n is not advanced, so the same slot is read again after
                    // 500 ms.
                    Services.gI().getItem((byte) 1, (byte) n);
                    Thread.sleep(500);
                    // Re-check the same slot after storing it
                    continue;
                }
                n++;
            }
            // Clearing waitvenha and setting backmap hands the return trip to update2().
            waitCatDo = false;
            GameScr.addInfo("Xong", 0);
            backmap = true;
            waitvenha = false;
        } catch (Exception _ex) {
        }
    }

    /**
     * Set by run() after storing. update2() clears it when it sends the trip back, so GOXMAP for
     * the return is issued only once.
     */
    public static boolean backmap = false;

    public static void update2() {
        if (!IsWaiting()) {
            if (venhacatdo) {
                // This branch does nothing when neither isPauseCSKB nor UglyBoy's openCskb is set,
                // when a trip is already pending, or while Xmap is travelling. The later steps
                // below still run in those cases.
                if (!isPauseCSKB && !UglyBoy.gI().openCskb || waitvenha || Xmap.gI().isXmap) {
                } else {
                    if (TileMap.mapId() != AutoItem.mapid && AutoItem.mapid != -1) {
                    } else {

                        ItemData vatpham382 = UglyBoy.gI().findItemBagById((short) 382);
                        ItemData vatpham383 = UglyBoy.gI().findItemBagById((short) 383);
                        ItemData vatpham384 = UglyBoy.gI().findItemBagById((short) 384);
                        ItemData vatpham381 = UglyBoy.gI().findItemBagById((short) 381);
                        ItemData vatpham385 = UglyBoy.gI().findItemBagById((short) 385);

                        // Only an exact quantity of 99 in any one of the five templates triggers
                        // the trip.
                        if ((vatpham382 != null && Item.getQuantity(vatpham382) == 99) || (vatpham383 != null && Item.getQuantity(vatpham383) == 99)
                                || (vatpham384 != null && Item.getQuantity(vatpham384) == 99) || (vatpham381 != null && Item.getQuantity(vatpham381) == 99)
                                || (vatpham385 != null && Item.getQuantity(vatpham385) == 99)) {
                            waitvenha = true;
                            AutoItem.mapid = TileMap.mapId();
                            zone = TileMap.zoneId();
                            isPause = true;
                            // tdlt is turned off for the trip, and isTDLT keeps its earlier value
                            // for the return.
                            if (UglyBoy.gI().tdlt) {
                                isTDLT = true;
                            }
                            UglyBoy.gI().tdlt = false;

                            // The home map id is 21 plus the Gender value. For example, gender 1
                            // gives map 22. The same sum is tested below.
                            Xmap.gI().GOXMAP(21 + Char.Gender(Char.myChar()));
                            Wait(1000L);
                            return;
                        }
                    }
                }

                // Starts the storing thread only in the home map, while no storing or travel is
                // under way and before the return trip. It uses the same GameState.e0_2.E test as run().
                if (waitvenha && (TileMap.mapId() == 21 + Char.Gender(Char.myChar())) && !waitCatDo && !Xmap.gI().isXmap && !backmap) {
                    if (GameState.e0_2.E != 2) {
                        waitCatDo = true;
                        new AutoItem().start();
                        Wait(1000L);
                        return;
                    }
                }
                // Return trip. It runs only after run() has cleared waitvenha and set backmap, and
                // only when no storing or travel is under way.
                if (!waitvenha && TileMap.mapId() != AutoItem.mapid && !waitCatDo && !Xmap.gI().isXmap && backmap) {
                    Xmap.gI().GOXMAP(AutoItem.mapid);
                    backmap = false;
                    Wait(1000L);
                    return;
                }
                // Back in the recorded map but on another zone: while still paused, it asks to
                // change zone and waits 1000 ms before checking again.
                if (!waitvenha && TileMap.mapId() == AutoItem.mapid && TileMap.zoneId() != zone && !Xmap.gI().isXmap) {
                    if (isPause) {
                        Services.gI().ChangeZone(zone);
                        Wait(1000L);
                        return;
                    }
                }
                // In the recorded map and zone: tdlt is restored if it was on, and isPause is
                // cleared, which lets the template 380 steps run again.
                if (!waitvenha && TileMap.mapId() == AutoItem.mapid && TileMap.zoneId() == zone && !Xmap.gI().isXmap) {
                    if (isPause) {
                        if (isTDLT) {
                            UglyBoy.gI().tdlt = true;
                        }
                        isTDLT = false;
                        isPause = false;
                        Wait(600L);
                    }
                }
            }
        }
    }

}
