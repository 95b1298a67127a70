package melsarel.Xmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import example.ConsoleHost;

import i.GameState;

import j.c_2;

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
        UglyBoy.gI().chat("xmp");
        ConsoleHost.pick(planet);
        ConsoleHost.pick(entry);
    }

    @Test
    public void walksMapByMapToThePickedMap() throws Exception {
        travel(0, 4);
        Host.tick(() -> GameState.infos.contains("Đã tới nơi."));
        assertEquals(2, GameState.mapId);
        assertEquals(3, Host.count("changeMap()"));
    }

    @Test
    public void dyingOnTheWayGoesHomeAndStartsAgain() throws Exception {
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
        Host.item(0, 193, 27, "Capsule", 1);
        c_2.n().listener = (name, args) -> {
            if (name.equals("UseItem")) {
                GameState.e0_2.E = 14;
                GameState.e0_2.L = new String[] {"Làng Aru", "Thung lũng tre"};
            } else if (name.equals("requestMapSelect")) {
                GameState.e0_2.k0();
                ConsoleHost.enter((Integer) args[0] == 1 ? 2 : 0, -1);
            }
        };
        UglyBoy.gI().chat("csb");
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
        GameState.mapId = 29;
        travel(0, 14);
        Host.tick(() -> Host.count("moveChar(15, 168)") + Host.count("moveChar(726, 360)") > 0
                || GameState.infos.contains("Không tìm thấy Ca Lích"));
        assertFalse(GameState.infos.contains("Không tìm thấy Ca Lích"));
        UglyBoy.gI().addInfo("Bạn chưa thể đến Trạm tàu vũ trụ");
    }

    @Test
    public void daoKameLeadsToDongKarin() throws Exception {
        ConsoleHost.enter(5, -1);
        travel(0, 8);
        Host.tick(() -> GameState.infos.contains("Đã tới nơi."));
        assertEquals(6, GameState.mapId);
    }

    @Test
    public void aMapWithNoWayIsSaid() throws Exception {
        travel(1, 1);
        Host.tick(() -> GameState.infos.contains("Không tìm thấy đường đi."));
        assertEquals(21, GameState.mapId);
    }

    @Test
    public void theServerRefusingTheMapStopsTheTrip() throws Exception {
        travel(0, 4);
        Host.tick(() -> GameState.mapId == 0);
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
