/*
 * Tests the jobs that keep looping on their own threads: bikiep, click, dt, login, xindau, vutdo
 * and sell. Each is started by a chat command and observed through c_2.n().requests, GameState
 * fields and timing. Most tests stop their job with the same command in a finally block, so the
 * thread does not keep running into later tests. Small serve* helpers install a listener that
 * plays the server for dropping items and for trading.
 */
package melsarel.Auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import e.ItemData;

import g.e_2;

import i.GameState;

import j.c_2;

import java.util.List;

import melsarel.Host;
import melsarel.UglyBoy;

import org.junit.Before;
import org.junit.Test;

/** The jobs that loop on their own threads. */
public class LoopJobsTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * A skill that has only its cooldown set.
     */
    private static e_2.SkillData skill(long coolDown) {
        e_2.SkillData skill = new e_2.SkillData();
        skill.coolDown = coolDown;
        return skill;
    }

    @Test
    public void bikiepShieldsUsesItsItemsAndTtnlAtTheThresholdsAndTargetsAPlayerThatCanBeFought() throws Exception {
        e_2 me = GameState.player;
        me.gender = 2;
        // Three skills with cooldowns of 0, 20,000 and 100,000 ms, plus an earring (454) in slot 3
        // and five armours (384) in slot 4.
        me.skills = new e_2.SkillData[] {skill(0), skill(20000), skill(100000)};
        me.skill = me.skills[0];
        Host.item(3, 454, 27, "Bông tai", 1);
        Host.item(4, 384, 27, "Giáp xên", 5);
        // dead gets no hp set while enemy has 100, so only enemy should become me.focus.
        e_2 dead = new e_2();
        dead.pk = true;
        e_2 enemy = new e_2();
        enemy.hp = 100;
        enemy.pk = true;
        GameState.chars.add(dead);
        GameState.chars.add(enemy);
        // While hp stays at 301 of 1000, the 1.5 s sleep shows that no earring use and no second
        // skill have been set off.
        me.hp = 301;
        UglyBoy.gI().chat("bikiep 2 1 30 30");
        try {
            Host.waitFor(() -> me.focus == enemy && me.skill == me.skills[0] && me.skills[2].lastUse > 0);
            Thread.sleep(1500);
            assertEquals(10, GameState.autoMode);
            assertEquals(0, Host.count("UseItem(0, 1, 3, -1)"));
            assertEquals(0, me.skills[1].lastUse);
            // Dropping hp to 300 crosses the threshold. The job then sends petStatus(3), uses the
            // second skill, the earring twice and the armour once.
            me.hp = 300;
            Host.waitFor(() -> c_2.n().requests.contains("petStatus(3)") && me.skills[1].lastUse > 0);
            assertEquals(2, Host.count("UseItem(0, 1, 3, -1)"));
            assertEquals(1, Host.count("UseItem(0, 1, 4, -1)"));
        } finally {
            UglyBoy.gI().chat("bikiep");
        }
    }

    @Test
    public void clicksArePressedAndReleasedNoOftenerThanTheirDelay() throws Exception {
        // The first command sets the point (10, 20) and a 400 ms delay, the second starts clicking
        // and the third stops it.
        UglyBoy.gI().chat("click 10 20 400");
        UglyBoy.gI().chat("click");
        long start = System.currentTimeMillis();
        Thread.sleep(1000);
        UglyBoy.gI().chat("click");
        long took = System.currentTimeMillis() - start;
        Thread.sleep(300);
        List<String> touches = List.copyOf(GameState.touches);
        // Each click is a down and up pair, and a new one starts at most once per 400 ms. For
        // example, if took is 1000, the count is at most 2 × (1 + 2) = 6 touches. The 300 ms sleep
        // lets an up that is already under way land.
        assertTrue(touches.size() >= 4 && touches.size() <= 2 * (1 + took / 400));
        assertEquals(List.of("down 10,20", "up 10,20"), touches.subList(0, 2));
        Thread.sleep(500);
        // 500 ms after stopping, the touch list has not grown.
        assertEquals(touches.size(), GameState.touches.size());
    }

    @Test
    public void doanhTraiConfirmsNpc25UntilThePlayerLeavesTheMap() throws Exception {
        // On map 27 the job opens NPC 25 and confirms it in a loop. Leaving the map stops the loop
        // after exactly two rounds.
        GameState.mapId = 27;
        UglyBoy.gI().chat("dt");
        Host.waitFor(() -> Host.count("confirmMenu(25, 0)") == 2);
        GameState.mapId = 0;
        Host.waitFor(() -> GameState.infos.contains("Bạn rời khỏi rừng bamboo. Dừng click doanh trại"));
        assertFalse(AutoDoanhTrai.isCLickDt);
        assertEquals(2, Host.count("openMenu(25)"));
    }

    @Test
    public void aDroppedConnectionIsLoggedInAgainAndThePlayerGoesBackToItsZone() throws Exception {
        GameState.player.x = 100;
        GameState.player.y = 300;
        // A server request puts the client back on the game screen, and ChangeZone sets the zone
        // that is asked for.
        c_2.n().listener = (name, args) -> {
            if (name.equals("server")) {
                GameState.current = GameState.gameScreen;
            } else if (name.equals("ChangeZone")) {
                GameState.zoneId = (Integer) args[0];
            }
        };
        UglyBoy.gI().chat("login 5");
        try {
            // Dropping the connection starts a countdown dialog of 20 to 26 seconds. The 90 s
            // deadline in waitFor is long enough for it.
            c_2.n().connected = false;
            Host.waitFor(() -> GameState.dialogHolder.screen != null);
            assertTrue(GameState.dialogHolder.screen.name.matches("Đăng nhập lại sau 2[0-6] giây"));
            assertEquals(GameState.serverScreen, GameState.current);
            Host.waitFor(() -> c_2.n().requests.contains("moveChar(100, 250)"));
        } finally {
            UglyBoy.gI().chat("login");
        }
        // After logging in again, the job goes to zone 5 and moves to (100, 250), which is 50
        // above the saved y of 300.
        assertEquals(List.of("server(3, 0)", "ChangeZone(5)", "moveChar(100, 250)"), c_2.n().requests);
    }

    @Test
    public void xinDauAsksTheClanOpensItsTabAndLogsInAgain() throws Exception {
        GameState.player.pet = true;
        c_2.n().listener = (name, args) -> {
            if (name.equals("server")) {
                GameState.current = GameState.gameScreen;
            }
        };
        UglyBoy.gI().chat("xindau");
        try {
            Host.waitFor(() -> GameState.current == GameState.serverScreen);
            // While the server screen is shown, the job has set tab x0 to 9.
            assertEquals(9, GameState.e0_2.x0);
            Host.waitFor(() -> GameState.current == GameState.gameScreen);
        } finally {
            UglyBoy.gI().chat("xindau");
        }
        assertEquals(List.of("ClanMessage(1, , -1)", "clan(0)", "server(3, null)"), c_2.n().requests);
    }

    /** The server: dropping an item asks to confirm and takes it from the bag; a locked one is refused. */
    private static void serveDrops() {
        c_2.n().listener = (name, args) -> {
            if (GameState.player.bag[(Integer) args[2]].b.name.contains("khóa")) {
                UglyBoy.gI().addInfo("Không thể vứt vật phẩm này");
                return;
            }
            GameState.dialogHolder.screen = new GameState.Screen("Bạn có chắc muốn vứt?");
            GameState.player.bag[(Integer) args[2]] = null;
        };
    }

    @Test
    public void aFullBagDropsTheListedItemsButTheProtectedOnes() throws Exception {
        // A six-slot bag with every slot filled. The drop list is "Đậu;vải".
        GameState.player.bag = new ItemData[6];
        Host.item(0, 1, 0, "Áo vải khóa", 1);
        Host.item(1, 13, 6, "Đậu thần", 5);
        Host.item(2, 2, 0, "Áo vải", 1, 107, 3);
        Host.item(3, 3, 1, "Quần vải", 1, 130, 1);
        Host.item(4, 4, 2, "Găng vải thần linh", 1);
        Host.item(5, 5, 1, "Quần vải", 1);
        serveDrops();
        UglyBoy.gI().chat("vutdo Đậu;vải");
        try {
            Host.tick(() -> GameState.infos.contains("Xong"));
        } finally {
            UglyBoy.gI().chat("vutdo");
        }
        // Slot 1 is dropped, slot 0 is asked for but refused, and slot 5 (a "Quần vải" with no
        // options) is dropped. The items with options in slots 2 and 3 and the "Găng vải thần
        // linh" in slot 4 are never asked for. A null dialog shows that the job answered each
        // confirm.
        assertEquals(List.of("UseItem(1, 1, 1, -1)", "UseItem(1, 1, 0, -1)", "UseItem(1, 1, 5, -1)"),
                c_2.n().requests);
        assertNull(GameState.dialogHolder.screen);
        for (int slot : new int[] {0, 2, 3, 4}) {
            assertNotNull(GameState.player.bag[slot]);
        }
    }

    @Test
    public void droppingThatLeavesTheBagFullTurnsItselfOff() throws Exception {
        // Slot -1 keeps Host from placing the item, so this one-slot bag is built by hand. It
        // holds no match, so the job sends nothing and turns vutdofullruong off.
        GameState.player.bag = new ItemData[] {Host.item(-1, 5, 3, "Giày", 1)};
        serveDrops();
        UglyBoy.gI().chat("vutdo Đậu");
        Host.tick(() -> GameState.infos.contains("Xong"));
        assertFalse(UglyBoy.gI().vutdofullruong);
        assertTrue(c_2.n().requests.isEmpty());
    }

    /** The server: the player offers gold; a lock and a completed trade or a cancel end it. */
    private static void serveTrade(int gold) {
        c_2.n().listener = (name, args) -> {
            // Action 1 accepts the invite with the offered gold, 3 cancels the trade and 7
            // completes it, each ending with its info.
            int action = (Integer) args[0];
            if (action == 1) {
                GameState.e0_2.z = true;
                GameState.e0_2.x = gold;
                GameState.e0_2.e0_2.clear();
            } else if (action == 3) {
                GameState.e0_2.z = false;
                UglyBoy.gI().addInfo("Giao dịch bị hủy bỏ");
            } else if (action == 7) {
                GameState.e0_2.z = false;
                UglyBoy.gI().addInfo("Giao dịch thành công");
            }
        };
    }

    @Test
    public void aTradeGetsTheItemsTheGoldPaysFor() throws Exception {
        Host.item(6, 457, 14, "Thỏi vàng", 5);
        serveTrade(3000);
        UglyBoy.gI().chat("sell 1000 457 2");
        try {
            UglyBoy.gI().tradeInvite(42);
            Host.waitFor(() -> !UglyBoy.trading);
        } finally {
            UglyBoy.gI().chat("sell");
        }
        // The trade goes: accept player 42, put in the whole stack from slot 6, then actions 5 and
        // 7.
        assertEquals(List.of("giaodich(1, 42, -1, -1)", "giaodich(2, -1, 6, 5)", "giaodich(5, -1, -1, -1)",
                "giaodich(7, -1, -1, -1)"), c_2.n().requests);
    }

    @Test
    public void fiveCancelledTradesBarThePlayer() throws Exception {
        Host.item(6, 457, 14, "Thỏi vàng", 5);
        // An offer of 500 is below the price, so every trade is cancelled. After five cancels, the
        // sixth invite is not accepted, which keeps both counts at 5.
        serveTrade(500);
        UglyBoy.gI().chat("sell 1000 457 2");
        try {
            for (int i = 0; i < 6; i++) {
                UglyBoy.gI().tradeInvite(7);
                Host.waitFor(() -> !UglyBoy.trading);
            }
        } finally {
            UglyBoy.gI().chat("sell");
        }
        assertEquals(5, Host.count("giaodich(1, 7, -1, -1)"));
        assertEquals(5, Host.count("giaodich(3, -1, -1, -1)"));
    }
}
