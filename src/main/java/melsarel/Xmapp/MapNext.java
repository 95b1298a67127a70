package melsarel.Xmapp;

/**
 * A way on to mapId: type 0 a waypoint, 1 an NPC (info: NPC id, menu entry), 2 the capsule (info:
 * the entry of its map list).
 */
public class MapNext {
    public int mapId;
    public int type;
    /**
     * Read according to type, as the class comment describes.
     */
    public int[] info;

    public MapNext(int mapId, int type, int[] info) {
        this.mapId = mapId;
        this.type = type;
        this.info = info;
    }
}
