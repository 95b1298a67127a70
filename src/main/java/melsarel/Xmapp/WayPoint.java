package melsarel.Xmapp;

public class WayPoint {
    public int mapNext;
    public int maxX, minX, maxY, minY;

    /**
     * Lists the bounds as maxX, minX, maxY, minY: the maximum of each axis comes before its
     * minimum.
     */
    public WayPoint(int mapNext, int maxX, int minX, int maxY, int minY) {
        this.mapNext = mapNext;
        this.maxX = maxX;
        this.minX = minX;
        this.maxY = maxY;
        this.minY = minY;
    }
}
