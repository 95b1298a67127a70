/*
 * Tests Xmap travel. Each test starts on map 21 with ConsoleHost::answer as the server, then "xmp"
 * opens the menu and two picks choose a planet and an entry. The test ticks the game loop until
 * "Đã tới nơi." or an end info appears and then checks the map and request counts. byCapsule adds
 * a capsule whose map list the test chooses, so routes can also be flown. Tests that set their own
 * listener do so before byCapsule, which wraps whatever listener is in place.
 */
package melsarel.Xmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import example.ConsoleHost;

import e.Npc;

import i.GameState;

import j.c_2;

import java.util.function.BiConsumer;

import melsarel.Host;
import melsarel.UglyBoy;

import org.junit.Before;
import org.junit.Test;

public class XmapTest {

    @Before
    public void setUp() {
        Host.reset();
        ConsoleHost.enter(21, -1);
        c_2.n().listener = ConsoleHost::answer;
    }

    private static void travel(int planet, int entry) {
        // Picks the planet first and then the map entry within it.
        UglyBoy.gI().chat("xmp");
        ConsoleHost.pick(planet);
        ConsoleHost.pick(entry);
    }

    /** The player holds a capsule whose list shows these maps, and travels by capsule. */
    private static void byCapsule(String... maps) {
        Host.item(0, 193, 27, "Capsule", 1);
        // Keeps the current listener so every request other than UseItem still reaches it.
        BiConsumer<String, Object[]> server = c_2.n().listener;
        c_2.n().listener = (name, args) -> {
            if (name.equals("UseItem")) {
                GameState.e0_2.E = 14;
                GameState.e0_2.L = maps;
            } else {
                server.accept(name, args);
            }
        };
        UglyBoy.gI().chat("csb");
    }

    @Test
    public void walksMapByMapToThePickedMap() throws Exception {
        // From 21 the walk to map 2 takes three map changes.
        travel(0, 4);
        Host.tick(() -> GameState.infos.contains("Đã tới nơi."));
        assertEquals(2, GameState.mapId);
        assertEquals(3, Host.count("changeMap()"));
    }

    @Test
    public void dyingOnTheWayGoesHomeAndStartsAgain() throws Exception {
        // The first arrival on map 1 kills the player. returnTownFromDead puts the player back on
        // map 21, and the walk starts over, which makes 5 changeMap requests instead of 3.
        c_2.n().listener = (name, args) -> {
            if (name.equals("returnTownFromDead")) {
                GameState.player.status = 0;
                ConsoleHost.enter(21, -1);
            } else {
                ConsoleHost.answer(name, args);
            }
            if (name.equals("changeMap") && GameState.mapId == 1 && Host.count("returnTownFromDead()") == 0) {
                GameState.player.status = 14;
            }
        };
        travel(0, 4);
        Host.tick(() -> GameState.infos.contains("Đã tới nơi."));
        assertEquals(2, GameState.mapId);
        assertEquals(1, Host.count("returnTownFromDead()"));
        assertEquals(5, Host.count("changeMap()"));
    }

    @Test
    public void theCapsuleTakesTheShortestWay() throws Exception {
        // Selecting entry 1 lands on map 2 and any other entry on map 0. Having requested entry 1
        // shows that the capsule flew straight to the target.
        c_2.n().listener = (name, args) -> {
            if (name.equals("requestMapSelect")) {
                GameState.e0_2.k0();
                ConsoleHost.enter((Integer) args[0] == 1 ? 2 : 0, -1);
            }
        };
        byCapsule("Làng Aru", "Thung lũng tre");
        try {
            travel(0, 4);
            Host.tick(() -> GameState.infos.contains("Đã tới nơi."));
        } finally {
            UglyBoy.gI().chat("csb");
        }
        assertEquals(2, GameState.mapId);
        assertTrue(c_2.n().requests.contains("requestMapSelect(1)"));
    }

    @Test
    public void aRouteAvoidsTheTimeMachineDetour() throws Exception {
        // Starting from map 29, the test ticks until one of the two moves goes out or the "Không
        // tìm thấy Ca Lích" info appears.
        GameState.mapId = 29;
        travel(0, 14);
        Host.tick(() -> Host.count("moveChar(15, 168)") + Host.count("moveChar(726, 360)") > 0
                || GameState.infos.contains("Không tìm thấy Ca Lích"));
        assertFalse(GameState.infos.contains("Không tìm thấy Ca Lích"));
        // The refusal info ends the trip that is still under way, as the last test shows.
        UglyBoy.gI().addInfo("Bạn chưa thể đến Trạm tàu vũ trụ");
    }

    @Test
    public void daoKameLeadsToDongKarinAndYardartToYardart2() throws Exception {
        // Each row gives a start map, the planet and entry to pick, and the map that must be
        // reached.
        for (int[] trip : new int[][] {{5, 0, 8, 6}, {131, 6, 1, 132}}) {
            ConsoleHost.enter(trip[0], -1);
            GameState.infos.clear();
            travel(trip[1], trip[2]);
            Host.tick(() -> GameState.infos.contains("Đã tới nơi."));
            assertEquals(trip[3], GameState.mapId);
        }
    }

    @Test
    public void aMapWithNoWayIsSaidAndEndsTheTripUnderWay() throws Exception {
        // Once on map 0, a second trip is started to an entry that has no route. It must log the
        // info and clear isXmap.
        travel(0, 4);
        Host.tick(() -> GameState.mapId == 0);
        travel(1, 1);
        Host.tick(() -> GameState.infos.contains("Không tìm thấy đường đi.") && !Xmap.gI().isXmap);
    }

    @Test
    public void anEmptyCapsuleEntryIsNoMap() throws Exception {
        // The first capsule entry is empty and must not be taken as a map, so the trip still ends
        // on map 0.
        byCapsule(new String(""), "Thung lũng tre");
        try {
            travel(0, 2);
            Host.tick(() -> GameState.infos.contains("Đã tới nơi."));
        } finally {
            UglyBoy.gI().chat("csb");
        }
        assertEquals(0, GameState.mapId);
    }

    @Test
    public void aNamekPlayerFliesToItsOwnStationAndShipsToTheSupermarket() throws Exception {
        // A player with gender 1 starts on map 22. Flying by capsule lands on map 25, which adds
        // NPC 11, and confirming that NPC with option 2 ships the player to map 84.
        GameState.player.gender = 1;
        ConsoleHost.enter(22, -1);
        c_2.n().listener = (name, args) -> {
            if (name.equals("requestMapSelect")) {
                GameState.e0_2.k0();
                ConsoleHost.enter(25, -1);
                Npc ship = new Npc();
                ship.templateId = 11;
                GameState.npcs.add(ship);
            } else if (name.equals("confirmMenu") && args[0].equals(11) && args[1].equals(2)) {
                ConsoleHost.enter(84, -1);
            }
        };
        byCapsule("Trạm tàu vũ trụ");
        try {
            travel(2, 15);
            Host.tick(() -> GameState.infos.contains("Đã tới nơi.") || GameState.infos.contains("Không tìm thấy NPC"));
        } finally {
            UglyBoy.gI().chat("csb");
        }
        assertEquals(84, GameState.mapId);
    }

    @Test
    public void theServerRefusingTheMapStopsTheTrip() throws Exception {
        travel(0, 4);
        Host.tick(() -> GameState.mapId == 0);
        // The refusal comes in once the player is on map 0. For 60 ticks after it, no request is
        // added and the map stays at 0.
        UglyBoy.gI().addInfo("Bạn chưa thể đến Đồi hoa cúc");
        int moves = c_2.n().requests.size();
        for (int i = 0; i < 60; i++) {
            UglyBoy.gI().update();
            Thread.sleep(20);
        }
        assertEquals(moves, c_2.n().requests.size());
        assertEquals(0, GameState.mapId);
    }
}
