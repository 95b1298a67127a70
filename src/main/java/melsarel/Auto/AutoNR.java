/*
 * Runs a singleton step routine, called through update(). It keeps combining the first entry of
 * the combine list while the bag holds at least 7 of that template and fewer than 99 of the
 * template whose id is one lower. Each combine is confirmed with confirmMenu(21, 0) on a later
 * call, at least 500 ms after it.
 */
package melsarel.Auto;

import e.ItemData;

import melsarel.Char;
import melsarel.GameCanvas;
import melsarel.GameScr;
import melsarel.Item;
import melsarel.Services;

public class AutoNR {
    private static AutoNR instance;
    public boolean startNhap = false;
    private boolean isWaiting;
    private long timeWaitStart = 0;
    private long timeWait = 0;
    private boolean isNhap = false;

    public static AutoNR gI() {
        if (instance == null)
            instance = new AutoNR();
        return instance;
    }

    public void update() {
        if (!IsWaiting()) {
            if (startNhap) {
                // The combine list must hold at least one entry, because the template id is read
                // from its first element on every call.
                ItemData itemR = findItemBag(Item
                        .TemplateId((ItemData) GameCanvas
                                .vItemCombine().elementAt(0)));
                ItemData itemNR = null;
                if (itemR != null) {
                    // The target template is the source id minus one. For example, a source of 15
                    // checks the stack of 14.
                    itemNR = findItemBag(Item.TemplateId(itemR) - 1);
                }
                // This is the first of two phases. The combine request is sent, isNhap is set, and
                // the method returns so that the confirm happens after the wait.
                if (itemR != null && Item.getQuantity(itemR) >= 7 && !isNhap) {
                    if (itemNR == null || Item.getQuantity(itemNR) < 99) {
                        Services.gI().combine((byte) 1,
                                GameCanvas.vItemCombine());
                        isNhap = true;
                        Wait(500);
                        return;
                    } else if (itemNR != null && Item.getQuantity(itemNR) >= 99) {
                        startNhap = false;
                        GameScr.addInfo("Đủ x99, kết thúc.",0);
                    }
                }
                // Having fewer than 7 source items, or none, ends the loop and clears any pending
                // confirm.
                if (itemR == null || Item.getQuantity(itemR) < 7) {
                    startNhap = false;
                    isNhap = false;
                    GameScr.addInfo("Hết ngọc rồng, kết thúc.",0);
                }
                // Reached on the call after a combine, once its 500 ms wait has passed. It
                // confirms and waits another 500 ms.
                if (isNhap) {
                    Services.gI().confirmMenu(21, (byte) 0);
                    isNhap = false;
                    Wait(500);
                }
            }
        }
    }

    /**
     * Returns true until more than timeWait ms have passed since Wait(). It clears the flag on the
     * first call after expiry.
     */
    private boolean IsWaiting() {
        if (isWaiting) {
            if (System.currentTimeMillis() - timeWaitStart > timeWait) {
                isWaiting = false;
            }
        }
        return isWaiting;
    }

    private void Wait(long l) {
        isWaiting = true;
        timeWaitStart = System.currentTimeMillis();
        timeWait = l;
    }

    /**
     * Returns only the first bag slot with this template. Quantities in later stacks of the same
     * template are not counted.
     */
    private ItemData findItemBag(int templateId) {
        for (int i = 0; i < Char.arrItemBag().length; i++) {
            ItemData item = Char.arrItemBag()[i];
            if (item != null && Item.TemplateId(item) == templateId) {
                return item;
            }
        }
        return null;
    }

}
