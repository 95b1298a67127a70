/*
 * Tests the jobs that "ghep" starts once ConsoleHost.pick chooses an entry: pick(1) punches holes,
 * pick(0) adds stars or, with nhapNR's map 0, combines dragon balls, and pick(2) sends a plain
 * combine. serve() stands in for the server. A combine request records its slots and shows a price
 * popup; confirming NPC 21 with option 0 runs the given work; saleItem sells one gold bar. Each
 * test then waits for the job's closing info and checks the items, gold and request counts.
 */
package melsarel.Auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import example.ConsoleHost;

import e.ItemData;

import i.GameState;

import j.c_2;

import java.util.List;
import java.util.function.BiConsumer;

import melsarel.Host;
import melsarel.UglyBoy;

import org.junit.Before;
import org.junit.Test;

/** The jobs of the combine panel: Đục lỗ, Ép sao, Nhập NR, Thường. */
public class CombineTest {
    /**
     * The slot list from the latest combine request, which punch() uses to find the item being
     * worked on.
     */
    private List<Integer> combined;

    @Before
    public void setUp() {
        Host.reset();
        // Every test starts on map 5; nhapNR moves the player to map 0.
        GameState.mapId = 5;
    }

    /** The server: a combine shows its price popup, confirming it with NPC 21 does the work. */
    private void serve(String price, Runnable work) {
        c_2.n().listener = (name, args) -> {
            if (name.equals("combine")) {
                combined = (List<Integer>) args[1];
                // The job reads its price from the popup text. Tests give a price above the
                // player's gold or gems to check that the job stops.
                UglyBoy.gI().chatPopup(new String[] {"Ghép", price});
            } else if (name.equals("confirmMenu") && args[0].equals(21) && args[1].equals(0)) {
                work.run();
            } else if (name.equals("saleItem")) {
                // A sale uses the slot in args[2], adds 500,000,000 gold, and empties bag[bar.g]
                // once the stack reaches zero.
                ItemData bar = GameState.player.bag[(Integer) args[2]];
                GameState.player.gold += 500_000_000;
                if (--bar.h == 0) {
                    GameState.player.bag[bar.g] = null;
                }
            }
        };
    }

    /**
     * Adds one to the first option value of the first combined item and charges the 10,000,000
     * gold that the "10 tr" price asks for.
     */
    private void punch() {
        GameState.player.bag[combined.get(0)].a[0].value++;
        GameState.player.gold -= 10_000_000;
    }

    @Test
    public void holesArePunchedInEachItemUpToTheStarsAsked() throws Exception {
        // The items start with option 107 at 1, 2 and 0, and the target is 2. So a needs 1
        // confirm, b needs none and c needs 2, for 3 confirms in all, costing 30 million of the
        // 100 million gold.
        GameState.player.gold = 100_000_000;
        ItemData a = Host.item(0, 1, 0, "Áo", 1, 107, 1);
        ItemData b = Host.item(1, 2, 1, "Quần", 1, 107, 2);
        ItemData c = Host.item(2, 3, 2, "Găng", 1, 107, 0);
        GameState.combine.add(a);
        GameState.combine.add(b);
        GameState.combine.add(c);
        serve("Cần 10 tr vàng", this::punch);
        UglyBoy.gI().chat("sao 2");
        UglyBoy.gI().chat("ghep");
        ConsoleHost.pick(1);
        Host.waitFor(() -> GameState.infos.contains("Kết Thúc"));
        assertTrue(GameState.infos.contains("Xong"));
        assertEquals(2, a.a[0].value);
        assertEquals(2, b.a[0].value);
        assertEquals(2, c.a[0].value);
        assertEquals(3, Host.count("confirmMenu(21, 0)"));
    }

    @Test
    public void aPriceAboveTheGoldStopsPunching() throws Exception {
        // 5,000,000 gold is under the 10 million price, so the job sends one combine, confirms
        // nothing, and logs "Không đủ vàng.".
        GameState.player.gold = 5_000_000;
        GameState.combine.add(Host.item(0, 1, 0, "Áo", 1, 107, 1));
        serve("Đục lỗ trang bị cần 10 tr vàng", this::punch);
        UglyBoy.gI().chat("sao 3");
        UglyBoy.gI().chat("ghep");
        ConsoleHost.pick(1);
        Host.waitFor(() -> GameState.infos.contains("Kết Thúc"));
        assertTrue(GameState.infos.contains("Không đủ vàng."));
        assertEquals(1, Host.count("combine(1, [0])"));
    }

    @Test
    public void withBanvangGoldBarsAreSoldUntilNoneIsLeftThenPunchingGoesOn() throws Exception {
        // reset() leaves gold at 0. Both bars are sold for 2 × 500,000,000 = 1,000,000,000, and
        // one punch (1 to 2) costs 10,000,000, which leaves 990,000,000.
        GameState.combine.add(Host.item(0, 1, 0, "Áo", 1, 107, 1));
        Host.item(3, 457, 14, "Thỏi vàng", 2);
        // Punches only when the gold covers the price, so confirms sent while the player is short
        // change nothing.
        serve("Cần 10 tr vàng", () -> {
            if (GameState.player.gold >= 10_000_000) {
                punch();
            }
        });
        UglyBoy.gI().chat("sao 2");
        UglyBoy.gI().chat("banvang");
        UglyBoy.gI().chat("ghep");
        ConsoleHost.pick(1);
        Host.waitFor(() -> GameState.infos.contains("Kết Thúc"));
        assertTrue(GameState.infos.contains("hết thỏi vàng."));
        assertFalse(AutoUpGrade.isbanvang);
        assertEquals(2, Host.count("saleItem(0, 1, 3)"));
        assertTrue(c_2.n().requests.contains("confirmMenu(21, 1)"));
        assertEquals(990_000_000, GameState.player.gold);
    }

    /** Đục lỗ to 2 stars with nhanvang and csb, where the home NPC gives grant gold each time. */
    private ItemData fetchGold(long grant) throws Exception {
        // The bag holds capsule 193, which nhanvang uses to fly home for gold.
        ItemData item = Host.item(0, 1, 0, "Áo", 1, 107, 1);
        GameState.combine.add(item);
        Host.item(1, 193, 27, "Capsule", 1);
        serve("Cần 10 tr vàng", () -> {
            if (GameState.player.gold >= 10_000_000) {
                punch();
            }
        });
        // Keeps serve's listener so that combine, confirm and sale requests still reach it while
        // this wrapper adds the trip home.
        BiConsumer<String, Object[]> server = c_2.n().listener;
        c_2.n().listener = (name, args) -> {
            server.accept(name, args);
            if (name.equals("UseItem")) {
                // Using the capsule shows a map list. requestMapSelect(0) lands on map 21 and any
                // other index lands on map 5. A confirm of NPC 0 grants gold, capped at
                // 2,000,000,000 so the sum still fits the int cast.
                GameState.e0_2.E = 14;
                GameState.e0_2.L = new String[] {"Nhà Gôhan", "Đảo Kamê"};
            } else if (name.equals("requestMapSelect")) {
                GameState.e0_2.k0();
                GameState.mapId = args[0].equals(0) ? 21 : 5;
            } else if (name.equals("confirmMenu") && args[0].equals(0)) {
                GameState.player.gold = (int) Math.min(2_000_000_000L, GameState.player.gold + grant);
            }
        };
        UglyBoy.gI().chat("sao 2");
        UglyBoy.gI().chat("nhanvang");
        UglyBoy.gI().chat("csb");
        try {
            UglyBoy.gI().chat("ghep");
            ConsoleHost.pick(1);
            Host.tick(() -> GameState.infos.contains("Kết Thúc"));
        } finally {
            // nhanvang is cleared directly, and csb is toggled off, so neither job carries over to
            // the next test.
            AutoUpGrade.nhanvang = false;
            UglyBoy.gI().chat("csb");
        }
        return item;
    }

    @Test
    public void withNhanvangThePlayerFetchesGoldAtHomeAndFliesBackToPunch() throws Exception {
        // One grant of a billion covers the punch from 1 to 2 stars, and the player flies back to
        // map 5 by the second entry.
        ItemData item = fetchGold(1_000_000_000L);
        assertEquals(2, item.a[0].value);
        assertEquals(5, GameState.mapId);
        assertTrue(GameState.infos.contains("Xong"));
        assertTrue(c_2.n().requests.contains("requestMapSelect(0)"));
        assertTrue(c_2.n().requests.contains("requestMapSelect(1)"));
    }

    @Test
    public void aHomeNpcThatGivesNoGoldEndsTheTripsHome() throws Exception {
        // A grant of 0 leaves the gold short after the first visit, so the job opens NPC 0 once
        // and stops with "Không đủ vàng.".
        fetchGold(0);
        assertEquals(1, Host.count("openMenu(0)"));
        assertTrue(GameState.infos.contains("Không đủ vàng."));
    }

    @Test
    public void starsAreAddedUpToTheMaxAndNoMoreThanTheStones() throws Exception {
        GameState.player.gems = 100;
        // Option 107 is at 5 and option 102 at 2, with two stones. Each confirm adds one to a[1]
        // and uses a stone, so two confirms raise 2 to 4 and leave no stones.
        ItemData item = Host.item(0, 1, 0, "Áo", 1, 107, 5, 102, 2);
        ItemData stones = Host.item(1, 441, 30, "Sao pha lê", 2);
        GameState.combine.add(item);
        GameState.combine.add(stones);
        serve("Cần 10 ngọc", () -> {
            item.a[1].value++;
            stones.h--;
        });
        UglyBoy.gI().chat("ghep");
        ConsoleHost.pick(0);
        Host.waitFor(() -> GameState.infos.contains("Xong."));
        assertEquals(4, item.a[1].value);
        assertEquals(2, Host.count("confirmMenu(21, 0)"));
    }

    @Test
    public void aPriceAboveTheGemsStopsAddingStars() throws Exception {
        // 5 gems are under the 10-gem price, so no confirm is sent.
        GameState.player.gems = 5;
        GameState.combine.add(Host.item(0, 1, 0, "Áo", 1, 107, 5, 102, 2));
        GameState.combine.add(Host.item(1, 441, 30, "Sao pha lê", 9));
        serve("Cần 10 ngọc", () -> { });
        UglyBoy.gI().chat("ghep");
        ConsoleHost.pick(0);
        Host.waitFor(() -> GameState.infos.contains("Xong."));
        assertTrue(GameState.infos.contains("Không đủ ngọc."));
        assertEquals(0, Host.count("confirmMenu(21, 0)"));
    }

    private void nhapNR(ItemData source) throws Exception {
        GameState.mapId = 0;
        GameState.combine.add(source);
        // Each confirm takes 7 balls from the source and adds one ball of template 14, into slot 5
        // when the bag has none yet or onto the existing stack.
        serve("", () -> {
            source.h -= 7;
            ItemData target = UglyBoy.gI().findItemBagById((short) 14);
            if (target == null) {
                Host.item(5, 14, 12, "Ngọc rồng 1 sao", 1);
            } else {
                target.h++;
            }
        });
        UglyBoy.gI().chat("ghep");
        ConsoleHost.pick(0);
        // Ticks until the job clears AutoNR's startNhap flag.
        Host.tick(() -> !melsarel.Auto.AutoNR.gI().startNhap);
    }

    @Test
    public void dragonBallsAreCombinedUntilTheStackBelowHoldsNinetyNine() throws Exception {
        // 98 plus one combine makes 99, so the job stops after one combine with 14 balls still
        // left in the source.
        ItemData target = Host.item(4, 14, 12, "Ngọc rồng 1 sao", 98);
        nhapNR(Host.item(0, 15, 12, "Ngọc rồng 2 sao", 21));
        assertEquals(99, target.h);
        assertEquals(1, Host.count("combine(1, [0])"));
        assertTrue(GameState.infos.contains("Đủ x99, kết thúc."));
    }

    @Test
    public void dragonBallsAreCombinedUntilFewerThanSevenAreLeft() throws Exception {
        // 15 goes to 8 and then 1, which is two confirms; fewer than 7 remain, so the job stops.
        ItemData source = Host.item(0, 15, 12, "Ngọc rồng 2 sao", 15);
        nhapNR(source);
        assertEquals(1, source.h);
        assertEquals(2, Host.count("confirmMenu(21, 0)"));
        assertTrue(GameState.infos.contains("Hết ngọc rồng, kết thúc."));
    }

    @Test
    public void thuongSendsOnePlainCombine() {
        // The plain combine sends the slots 2 and 7 in one request without waiting, so the request
        // log holds exactly that request.
        GameState.combine.add(Host.item(2, 1, 0, "Áo", 1));
        GameState.combine.add(Host.item(7, 2, 0, "Quần", 1));
        UglyBoy.gI().chat("ghep");
        ConsoleHost.pick(2);
        assertEquals(java.util.List.of("combine(1, [2, 7])"), c_2.n().requests);
    }
}
