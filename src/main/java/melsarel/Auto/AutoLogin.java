/*
 * Runs a relogin loop in a background thread while islogin is set, with a 500 ms sleep per pass.
 * On each pass it may call GameState.o(), and it notes when the login or server screen appears. It
 * then shows a countdown of timeLogin ms and logs in through the server screen. After login it can
 * change back to zoneId and then moves the character up 50. isLogout, isBackZone and isJump carry
 * that sequence from one pass to the next, in that order.
 */
package melsarel.Auto;

import i.GameState;

import j.c_2;

import melsarel.Char;
import melsarel.GameCanvas;
import melsarel.MovePoint;
import melsarel.Services;
import melsarel.TileMap;

public class AutoLogin extends Thread {
    public static boolean islogin = false;
    private static boolean isLogout = false;
    /**
     * Delay between detecting the login screen and sending the login, so the countdown starts at
     * 26 seconds.
     */
    private static long timeLogin = 26000L;
    private static long timeReconnect;
    private static boolean isBackZone;
    private static boolean isJump;
    /**
     * Zone restored after login when isSaveZone is set. It is -1 until it is assigned.
     */
    public static int zoneId = -1;
    public static MovePoint point = null;
    public static boolean isSaveZone = false;
    private static long timeLastLogout;
    private static long timeBackZone;
    public void run() {
        while (islogin) {
            try {
                // When c_2.n().p() is false, GameState.o() is called at most once per 300 s, and only
                // away from the login and server screens.
                if (!c_2.n().p() && System.currentTimeMillis() - timeReconnect > 300
                        * 1000) {
                    if (GameCanvas.currenScreen() != GameCanvas.LoginScr()
                            && GameCanvas.currenScreen() != GameCanvas
                            .ServerScreen()) {
                        GameState.o();
                        timeReconnect = System.currentTimeMillis();
                    }
                }
                // On the login screen, ServerScreen().f() is called on every pass in which no map
                // is loading or changing.
                if (GameCanvas.currenScreen() == GameCanvas.LoginScr()
                        && !Char.IsLoadingMap() && !Char.IsChangingMap())
                    GameCanvas.ServerScreen().f();
                // The logout time is recorded only once. isLogout stays set until the login is
                // sent, so later passes do not reset the countdown.
                if (!isLogout
                        && (GameCanvas.currenScreen() == GameCanvas.LoginScr() || GameCanvas.currenScreen() == GameCanvas
                        .ServerScreen()) && !Char.IsLoadingMap()
                        && !Char.IsChangingMap()) {
                    timeLastLogout = System.currentTimeMillis();
                    isLogout = true;
                    Thread.sleep(500);
                }
                if (isLogout
                        && (GameCanvas.currenScreen() == GameCanvas.LoginScr() || GameCanvas.currenScreen() == GameCanvas
                        .ServerScreen())
                        && System.currentTimeMillis() - timeLastLogout < timeLogin) {
                    // Shows the whole seconds left, rounded down. For example, 10500 ms after
                    // logout it shows (26000 - 10500) / 1000 = 15.
                    if (!Char.IsLoadingMap() && !Char.IsChangingMap())
                        GameCanvas.StartOKDlg("Đăng nhập lại sau "
                                + ((timeLogin - (System.currentTimeMillis() - timeLastLogout)) / 1000)
                                + " giây");
                }
                // After the countdown, and only while c_2.n().p() is true, it logs in with perform(3, 0)
                // and arms the zone restore.
                if (islogin
                        && isLogout
                        && c_2.n().p()
                        && (GameCanvas.currenScreen() == GameCanvas.LoginScr() || GameCanvas.currenScreen() == GameCanvas
                        .ServerScreen())
                        && System.currentTimeMillis() - timeLastLogout >= timeLogin) {
                    if (!Char.IsLoadingMap() && !Char.IsChangingMap()) {
                        GameCanvas.ServerScreen().perform(3, 0);
                        isBackZone = true;
                        timeBackZone = System.currentTimeMillis();
                        isLogout = false;
                    }
                }
                // With isSaveZone set, the zone change waits 30100 ms after login. If the zone
                // already matches, no change is sent and the jump phase follows all the same.
                if (islogin
                        && isBackZone
                        && isSaveZone
                        && System.currentTimeMillis() - timeBackZone >= 30100L
                        && GameCanvas.currenScreen() != GameCanvas.LoginScr()
                        && GameCanvas.currenScreen() != GameCanvas
                        .ServerScreen()) {
                    if (!Char.IsLoadingMap() && !Char.IsChangingMap()) {
                        if (TileMap.zoneId() != zoneId)
                            Services.gI().ChangeZone(zoneId);
                        isJump = true;
                        timeBackZone = System.currentTimeMillis();
                        isBackZone = false;
                    }
                }
                // Without isSaveZone there is no 30100 ms wait. The jump phase starts on the first
                // pass away from the login and server screens, and its timer starts then.
                if (isBackZone
                        && !isSaveZone
                        && !isJump
                        && GameCanvas.currenScreen() != GameCanvas.LoginScr()
                        && GameCanvas.currenScreen() != GameCanvas
                        .ServerScreen()) {
                    if (!Char.IsLoadingMap() && !Char.IsChangingMap()) {
                        isJump = true;
                        isBackZone = false;
                        timeBackZone = System.currentTimeMillis();
                    }

                }

                // More than 10000 ms after the jump phase starts, the character is moved once to
                // 50 below its current y.
                if (isJump && System.currentTimeMillis() - timeBackZone > 10000) {
                    isJump = false;

                    Char.MovePoint(Char.getX(Char.myChar()),
                            Char.getY(Char.myChar()) - 50);

                }
                Thread.sleep(500);
            } catch (Exception e) {
            }
        }
    }

}
