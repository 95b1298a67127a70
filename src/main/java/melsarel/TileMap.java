package melsarel;

import e.c1;

import i.GameState;

import java.util.Vector;

/**
 * The map the player is on.
 */
public class TileMap {

    public static int mapId() {
        return GameState.mapId;
    }

    public static int zoneId() {
        return GameState.zoneId;
    }

    public static Vector<c1> vGo() {
        return GameState.waypoints;
    }

    public static int pxw() {
        return GameState.mapWidth;
    }

    /** The waypoint whose box holds the player, else null. */
    public static c1 isEnterWayPoint() {
        int x = Char.getX(Char.myChar()), y = Char.getY(Char.myChar());
        for (c1 wp : vGo()) {
            // Bounds are inclusive on every side. When boxes overlap, the first waypoint in list
            // order wins.
            if (x >= wp.a && x <= wp.c && y >= wp.b && y <= wp.d) {
                return wp;
            }
        }
        return null;
    }
}
