/*
 * Tests the lucky-wheel job through a fake server. The server answers NPC 19's menu, opens the
 * wheel at 10,000 gold a ball and charges spins against tickets and gold. Other cases fill the
 * chest or serve it as shop tab 0. Each test starts with chat("quay") and picks from the console
 * menu, then checks the exact requests sent.
 */
package melsarel.Auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import example.ConsoleHost;

import e.ItemData;
import e.MenuItem;

import i.GameState;

import j.c_2;

import java.util.List;

import k.Menu;

import melsarel.Host;
import melsarel.UglyBoy;

import org.junit.Before;
import org.junit.Test;

/** The lucky wheel of NPC 19 and its chest. */
public class AutoCrackBallTest {
    private ItemData tickets;

    @Before
    public void setUp() {
        Host.reset();
        // The two tickets are spent before any gold on the first spin.
        tickets = Host.item(9, 820, 33, "Vé quay", 2);
    }

    private static void npcMenu(String... entries) {
        Menu menu = new Menu("");
        for (String entry : entries) {
            menu.add(new MenuItem(entry, null, 0, null));
        }
        // The entries become the menu on screen, in order, so the mod's confirmMenu index points
        // into this list.
        GameState.menu.items = menu;
    }

    /** The server: NPC 19 offers the wheel; a spin takes the tickets first, then 10,000 gold a ball. */
    private void serveWheel() {
        c_2.n().listener = (name, args) -> {
            if (name.equals("openMenu")) {
                npcMenu("Nói chuyện", "Vòng quay");
            } else if (name.equals("confirmMenu")) {
                UglyBoy.gI().crackBallScr((byte) 0, 10000);
            } else if (name.equals("SendCrackBall")) {
                // A spin of 7 with 2 tickets charges 5 balls. In the first test, 95,000 gold drops
                // to 45,000; the next spin of 4 costs 40,000 and leaves 5,000, less than one
                // price.
                int balls = (Integer) args[1] - tickets.h;
                tickets.h = 0;
                GameState.player.gold -= balls * 10000;
            }
        };
    }

    @Test
    public void theWheelSpinsSevenAtMostUntilTheMoneyIsBelowOnePrice() throws Exception {
        GameState.player.gold = 95000;
        serveWheel();
        UglyBoy.gI().chat("quay");
        ConsoleHost.pick(0);
        Host.waitFor(() -> GameState.infos.contains("Xong."));
        // The second spin asks for 4 because 45,000 buys only 4 balls at 10,000.
        assertEquals(List.of("openMenu(19)", "confirmMenu(19, 1)", "SendCrackBall(2, 7)", "SendCrackBall(2, 4)"),
                c_2.n().requests);
        assertFalse(AutoCrackBall.isauto);
        assertFalse(AutoCrackBall.gI().isCrackBall);
    }

    @Test
    public void aFullChestEndsTheSpinning() throws Exception {
        // 1,000,000 gold leaves enough for many more spins, so only the full-chest line can stop
        // the job.
        GameState.player.gold = 1_000_000;
        serveWheel();
        UglyBoy.gI().chat("quay");
        ConsoleHost.pick(1);
        Host.waitFor(() -> Host.count("SendCrackBall(2, 7)") == 1);
        UglyBoy.gI().addInfo("Rương phụ đã đầy, hãy nhận đồ");
        Host.waitFor(() -> GameState.infos.size() == 2);
        // The pause gives a further spin time to be sent; the count still being 1 shows none was.
        Thread.sleep(2500);
        assertEquals(1, Host.count("SendCrackBall(2, 7)"));
        assertEquals(List.of("Xong.", "Xong."), GameState.infos);
    }

    @Test
    public void withNhandoAFullChestIsCollectedAndTheSpinningGoesOn() throws Exception {
        GameState.player.gold = 1_000_000;
        GameState.player.bag = new ItemData[4];
        c_2.n().listener = (name, args) -> {
            if (name.equals("openMenu")) {
                npcMenu("Vòng quay", "Rương phụ");
            } else if (name.equals("confirmMenu")) {
                UglyBoy.gI().crackBallScr((byte) 0, 10000);
                GameState.shop = new ItemData[][] {{Host.item(-1, 1, 0, "Áo", 1)}};
            } else if (name.equals("buyItem")) {
                GameState.player.bag[0] = GameState.shop[0][0];
                GameState.shop[0][0] = null;
            } else if (name.equals("SendCrackBall") && Host.count("SendCrackBall(2, 7)") == 1) {
                // The first spin reports the chest full, and later spins empty the gold so the job
                // ends.
                UglyBoy.gI().addInfo("Rương phụ đã đầy");
            } else if (name.equals("SendCrackBall")) {
                GameState.player.gold = 0;
            }
        };
        // "nhando" toggles a flag on the shared AutoCrackBall instance, so the finally block turns
        // it back off.
        UglyBoy.gI().chat("nhando");
        UglyBoy.gI().addInfo("Bạn vừa nhận được 1 vàng");
        try {
            UglyBoy.gI().chat("quay");
            ConsoleHost.pick(0);
            Host.waitFor(() -> GameState.infos.contains("Xong."));
        } finally {
            UglyBoy.gI().chat("nhando");
        }
        // Between the two spins, the mod reopens NPC 19, picks the chest entry and takes its item,
        // then goes back to the wheel.
        assertEquals(List.of("openMenu(19)", "confirmMenu(19, 0)", "SendCrackBall(2, 7)", "openMenu(19)",
                "confirmMenu(19, 1)", "buyItem(2, 0, 0)", "openMenu(19)", "confirmMenu(19, 0)", "confirmMenu(19, 1)",
                "SendCrackBall(2, 7)"), c_2.n().requests);
        assertTrue(GameState.infos.contains("Xong"));
    }

    /** The server: NPC 19's menu given, its chest shown as the shop's tab 0; taking moves an item to the bag. */
    private void serveChest(String... menu) {
        GameState.player.bag = new ItemData[4];
        c_2.n().listener = (name, args) -> {
            if (name.equals("openMenu")) {
                npcMenu(menu);
            } else if (name.equals("confirmMenu")) {
                // Each confirm resets tab 0 to these four items. The ones at indexes 0 and 2 share
                // the name "Vàng" and type 9 but have template ids 190 and 191.
                GameState.shop = new ItemData[][] {{Host.item(-1, 190, 9, "Vàng", 1), Host.item(-1, 1, 0, "Áo", 1),
                        Host.item(-1, 191, 9, "Vàng", 1), Host.item(-1, 213, 13, "Bùa", 1)}};
            } else if (name.equals("buyItem")) {
                int slot = (Integer) args[1];
                // Each taken item goes to the first free bag slot. The four-slot bag holds every
                // item the chest offers, so emptySlot never returns -1 here.
                GameState.player.bag[emptySlot()] = GameState.shop[0][slot];
                GameState.shop[0][slot] = null;
            }
        };
    }

    private static int emptySlot() {
        for (int i = 0; i < GameState.player.bag.length; i++) {
            if (GameState.player.bag[i] == null) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theChestGivesEveryItemOfTheChosenKind() throws Exception {
        serveChest("Vòng quay", "Rương phụ");
        UglyBoy.gI().chat("quay");
        ConsoleHost.pick(2);
        ConsoleHost.pick(0);
        Host.waitFor(() -> GameState.infos.contains("Xong"));
        // Only indexes 0 and 2 are taken, so items of the chosen kind are matched although their
        // template ids differ.
        assertEquals(List.of("openMenu(19)", "confirmMenu(19, 1)", "buyItem(0, 0, 0)", "buyItem(0, 2, 0)"),
                c_2.n().requests);
        assertNull(GameState.shop[0][2]);
        assertTrue(GameState.shop[0][1] != null && GameState.shop[0][3] != null);
    }

    @Test
    public void withoutAChestThereIsNothingToTake() throws Exception {
        serveChest("Nói chuyện");
        UglyBoy.gI().chat("quay");
        ConsoleHost.pick(2);
        ConsoleHost.pick(4);
        Host.waitFor(() -> GameState.infos.contains("Không có đồ"));
        // With no chest entry on the menu, nothing is confirmed or bought after the menu opens.
        assertEquals(List.of("openMenu(19)"), c_2.n().requests);
    }
}
