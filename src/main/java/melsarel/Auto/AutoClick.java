package melsarel.Auto;

import java.util.Vector;

import melsarel.GameCanvas;
import melsarel.GameScr;

/**
 * Runs forever and clicks only while autoclick is on and the screen can paint. Each click is a
 * press and a release, each followed by a 100 ms sleep.
 */
public class AutoClick extends Thread {

    public static boolean autoclick = false;

    public static Vector<mPoint> points = new Vector<mPoint>();

    /**
     * A click point in screen coordinates. r is not read by run(). delay is the minimum gap in ms
     * between clicks, and lastDelay starts at 0 so the first click fires at once.
     */
    public static class mPoint {

        public int x;
        public int y;
        public int r;

        public long delay;
        public long lastDelay = 0;

        public mPoint(int x, int y, int r, long delay) {
            this.x = x;
            this.y = y;
            this.r = r;
            this.delay = delay;
        }
    }

    public void run() {
        while (true) {
            try {
                if (autoclick && GameScr.canPaint()) {
                    for (int i = 0; i < points.size(); i++) {
                        mPoint mPt = points.get(i);
                        if (mPt != null) {
                            if ((System.currentTimeMillis() - mPt.lastDelay) > mPt.delay) {
                                GameCanvas.keyPressed(mPt.x, mPt.y);
                                Thread.sleep(100);
                                GameCanvas.keyReleased(mPt.x, mPt.y);
                                Thread.sleep(100);
                                mPt.lastDelay = System.currentTimeMillis();
                            }
                        }
                    }
                }
                Thread.sleep(100);
            } catch (Exception ex) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
        }

    }
}
