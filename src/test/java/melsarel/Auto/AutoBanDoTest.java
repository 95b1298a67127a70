/*
 * Drives a full sell trip through the fake server. Eight items fill the bag. One sale is refused
 * with a dialog, and the zone is tracked as maps and zones change. The test then checks which
 * items went, which stayed, and that the player is back in the starting zone with no dialog left.
 */
package melsarel.Auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import example.ConsoleHost;

import e.ItemData;

import i.GameState;

import j.c_2;

import melsarel.Host;
import melsarel.UglyBoy;

import org.junit.Test;

public class AutoBanDoTest {

    @Test
    public void aFullBagIsSoldAtTheShopButWhatItKeepsOrIsRefusedAndThePlayerComesBack() throws Exception {
        Host.reset();
        ConsoleHost.enter(2, -1);
        GameState.zoneId = 3;
        GameState.player.bag = new ItemData[8];
        Host.item(0, 1, 0, "Áo vải", 1);
        Host.item(1, 400, 5, "Cải trang", 1);
        Host.item(2, 2, 0, "Áo sao", 1, 107, 5);
        Host.item(3, 3, 1, "Quần vải", 1);
        Host.item(4, 4, 1, "Quần kích", 1, 130, 1);
        Host.item(5, 5, 2, "Găng thần linh", 1);
        Host.item(6, 6, 3, "Giày", 1, 1, 5).b.info = "Kích hoạt set";
        Host.item(7, 7, 4, "Nhẫn", 1);
        // Sales of index 3 are refused with a "Không thể bán" dialog and get no answer. A map
        // change resets the zone to 0, and ChangeZone records the zone asked for.
        c_2.n().listener = (name, args) -> {
            if (name.equals("saleItem") && args[2].equals(3)) {
                GameState.dialogHolder.screen = new GameState.Screen("Không thể bán");
                return;
            }
            ConsoleHost.answer(name, args);
            if (name.equals("changeMap")) {
                GameState.zoneId = 0;
            } else if (name.equals("ChangeZone")) {
                GameState.zoneId = (Integer) args[0];
            }
        };
        UglyBoy.gI().tdlt = true;
        // "bando" toggles a static flag, so the finally block below sends it again to turn selling
        // off for later tests.
        UglyBoy.gI().chat("bando");
        try {
            // The test waits until "Xong." has been shown, the player is on map 2 and tdlt is
            // still true.
            Host.tick(() -> GameState.infos.contains("Xong.") && GameState.mapId == 2 && UglyBoy.gI().tdlt);
        } finally {
            UglyBoy.gI().chat("bando");
        }
        assertTrue(c_2.n().requests.contains("openMenu(7)"));
        assertTrue(c_2.n().requests.contains("confirmMenu(7, 0)"));
        // The refused item must be tried exactly once, not retried.
        assertEquals(1, Host.count("saleItem(0, 1, 3)"));
        for (int slot : new int[] {0, 7}) {
            // Only the items at slots 0 and 7 end up sold.
            assertNull(GameState.player.bag[slot]);
        }
        for (int slot : new int[] {1, 2, 3, 4, 5, 6}) {
            assertNotNull(GameState.player.bag[slot]);
        }
        // The trip started in zone 3, so the mod must have asked to return there after the map
        // change reset it to 0.
        assertEquals(3, GameState.zoneId);
        assertNull(GameState.dialogHolder.screen);
    }
}
