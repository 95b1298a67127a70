/*
 * Tests the AutoItem jobs by toggling them with chat commands and driving the game loop through
 * UglyBoy.gI().update(). A listener on c_2.n() stands in for the server and changes the bag or
 * u.icons as requests arrive. Each test asserts on how many logged request strings match. Every
 * job is turned on in the body and toggled off again in a finally block, because flags such as
 * AutoItem.isGX are static and would otherwise leak into later tests.
 */
package melsarel.Auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import example.ConsoleHost;

import e.ItemData;
import e.Npc;
import e.u;

import i.GameState;

import j.c_2;

import java.util.Collections;

import melsarel.Host;
import melsarel.UglyBoy;

import org.junit.Before;
import org.junit.Test;

public class AutoItemTest {

    @Before
    public void setUp() {
        Host.reset();
        u.icons.clear();
    }

    /**
     * Runs n frames 20 ms apart, so 10 ticks take at least 200 ms of wall time. Jobs that are
     * gated by time get that long to act.
     */
    private static void ticks(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            UglyBoy.gI().update();
            Thread.sleep(20);
        }
    }

    @Test
    public void aBuffIsUsedWhenItsEffectIsGoneAndItsWaitHasPassed() throws Exception {
        Host.item(4, 384, 27, "Giáp xên", 2);
        // Every request adds icon 2757. After the first use, the effect therefore looks present,
        // and no second use goes out until the test clears the icons.
        c_2.n().listener = (name, args) -> u.icons.add(2757);
        UglyBoy.gI().chat("gx");
        UglyBoy.gI().chat("bh");
        try {
            ticks(10);
            assertEquals(1, Host.count("UseItem(0, 1, 4, -1)"));
            // Clearing the icons removes the effect, yet the count stays at 1 after ten more
            // ticks. Both conditions are needed: the effect must be gone and the job's own wait
            // must have passed, and about 200 ms is not long enough for the wait.
            u.icons.clear();
            ticks(10);
            assertEquals(1, Host.count("UseItem(0, 1, 4, -1)"));
            assertTrue(AutoItem.isGX);
            assertFalse(AutoItem.isBH);
        } finally {
            UglyBoy.gI().chat("gx");
        }
    }

    @Test
    public void capsulesAreOpenedOneASecondFromNinetyNine() throws Exception {
        ItemData capsules = Host.item(2, 380, 27, "Capsule kì bí", 98);
        // Each request takes one capsule from the stack and empties bag slot 2 when the stack
        // reaches zero, as the server would.
        c_2.n().listener = (name, args) -> {
            if (--capsules.h == 0) {
                GameState.player.bag[2] = null;
            }
        };
        UglyBoy.gI().chat("cskb");
        try {
            // With 98 capsules, at least 1.4 s of ticks send nothing, so opening only starts once
            // the stack holds 99.
            ticks(70);
            assertEquals(0, Host.count("UseItem(0, 1, 2, -1)"));
            capsules.h = 99;
            Host.tick(() -> Host.count("UseItem(0, 1, 2, -1)") == 1);
            long first = System.currentTimeMillis();
            // With one capsule left, the next use empties the slot. The 900 ms check shows that
            // this second use waited about a second after the first.
            capsules.h = 1;
            Host.tick(() -> GameState.player.bag[2] == null);
            assertTrue(System.currentTimeMillis() - first >= 900);
            // With the slot empty, 70 more ticks add no use, so the total stays at 2.
            ticks(70);
            assertEquals(2, Host.count("UseItem(0, 1, 2, -1)"));
        } finally {
            UglyBoy.gI().chat("cskb");
        }
    }

    @Test
    public void fullStacksAreStoredAtHomeByOneTripWhileTheBoxOpensAndThePlayerComesBack() throws Exception {
        // The player starts on map 2, zone 3, with two stacks of 99 and one stack of 50.
        ConsoleHost.enter(2, -1);
        GameState.zoneId = 3;
        ItemData ball1 = Host.item(0, 381, 27, "Cuồng nộ", 99);
        ItemData ball2 = Host.item(1, 382, 27, "Bổ huyết", 99);
        Host.item(2, 383, 27, "Bổ khí", 50);
        c_2.n().listener = (name, args) -> {
            ConsoleHost.answer(name, args);
            if (name.equals("changeMap")) {
                GameState.zoneId = 0;
                GameState.e0_2.k0();
                if (GameState.mapId == 21) {
                    Npc box = new Npc();
                    box.templateId = 3;
                    box.x = 200;
                    box.y = 336;
                    GameState.npcs.add(box);
                }
            } else if (name.equals("ChangeZone")) {
                GameState.zoneId = (Integer) args[0];
            } else if (name.equals("openMenu")) {
                GameState.menu.items = null;
                new Thread(() -> {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                    }
                    GameState.e0_2.E = 2;
                }).start();
            } else if (name.equals("getItem")) {
                int slot = (Integer) args[1];
                GameState.player.box[slot] = GameState.player.bag[slot];
                GameState.player.bag[slot] = null;
            }
        };
        // tdlt is set beforehand and checked again at the end, so the job must leave it true once
        // the trip is done.
        UglyBoy.gI().tdlt = true;
        UglyBoy.gI().chat("cskb");
        UglyBoy.gI().chat("catdo");
        try {
            Host.tick(() -> GameState.infos.contains("Xong") && GameState.mapId == 2 && UglyBoy.gI().tdlt);
        } finally {
            UglyBoy.gI().chat("cskb");
            UglyBoy.gI().chat("catdo");
        }
        // Only the full stacks of 99 reach the box, and the stack of 50 stays in the bag. The
        // single "Bắt Đầu Cất Đồ" info proves that both stacks went in one trip, and zone 3 proves
        // the player came back.
        assertTrue(c_2.n().requests.contains("openMenu(3)"));
        assertEquals(1, Collections.frequency(GameState.infos, "Bắt Đầu Cất Đồ"));
        assertEquals(ball1, GameState.player.box[0]);
        assertEquals(ball2, GameState.player.box[1]);
        assertNull(GameState.player.box[2]);
        assertEquals(3, GameState.zoneId);
    }
}
