/*
 * Straight-line distance between two points, truncated toward zero; (0,0) to (3,4) gives 5.
 */
package melsarel;

public class mMath {

    public static int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt((double) (x1 - x2) * (x1 - x2) + (double) (y1 - y2) * (y1 - y2));
    }
}
