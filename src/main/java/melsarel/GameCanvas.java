/*
 * Static accessors over GameState's screen state: dialogs, the menu box and its entries, the
 * combine list, the panel and the server name. Touches are not delivered anywhere here; each one
 * is appended as text to GameState.touches.
 */
package melsarel;

import i.GameState;

import k.Menu;

/**
 * The client's screens, dialogs, menu and panel.
 */
public class GameCanvas {

    public static GameState.Screen currentDialog() {
        return GameState.dialogHolder.screen;
    }

    /** The entries of the menu on screen, null when none shows. */
    public static Menu MenuItems() {
        return GameState.menu.items;
    }

    public static void StartAt(Menu menu, int pos) {
        GameState.menu.items = menu;
    }

    public static void keyPressed(int x, int y) {
        // Each press is recorded as a string. For example, keyPressed(10, 20) adds "down 10,20",
        // and keyReleased adds the same form with "up".
        GameState.touches.add("down " + x + "," + y);
    }

    public static void keyReleased(int x, int y) {
        GameState.touches.add("up " + x + "," + y);
    }

    /** The items put in the combine panel. */
    public static Menu vItemCombine() {
        return GameState.combine;
    }

    public static GameState.Screen currenScreen() {
        return GameState.current;
    }

    public static GameState.Screen LoginScr() {
        return GameState.loginScreen;
    }

    public static GameState.Screen ServerScreen() {
        return GameState.serverScreen;
    }

    public static void StartOKDlg(String text) {
        // This replaces whatever the dialog holder showed, so currentDialog returns this new
        // screen until it is changed.
        GameState.dialogHolder.screen = new GameState.Screen(text);
    }

    public static GameState.TabPanel Panel() {
        return GameState.e0_2;
    }

    public static GameState.MenuBox Menu() {
        return GameState.menu;
    }

    public static String serverName() {
        return GameState.serverName;
    }
}
