// Stand-in for the game client (the host), not rebuilt: its screens, menus, panels, map and player, as
// plain fields that the host (the example, a test) sets and the mod reads.
package i;

import e.ActionCallback;
import e.ItemData;
import e.Npc;
import e.c1;

import g.e_2;

import j.c_2;

import java.util.Vector;

import k.Menu;

public class GameState {
    /** A screen or dialog. A command on it goes to the server. */
    public static class Screen implements ActionCallback {
        public String name;

        public Screen(String name) {
            this.name = name;
        }

        public void f() {
            current = this;
        }

        public void l() {
            current = this;
        }

        public void close() {
            if (dialogHolder.screen == this) {
                dialogHolder.screen = null;
            }
        }

        public void perform(int id, Object value) {
            c_2.n().send(name, id, value);
        }
    }

    public static class DialogHolder {
        public Screen screen;
    }

    /** The menu on screen: its entries, null when none shows. */
    public static class MenuBox {
        public Menu items;

        public void a() {
            items = null;
        }
    }

    /** A panel: E its type (2 the box, 14 the capsule's map list), L the capsule's map names, trade fields. */
    public static class TabPanel {
        public int E = -1, F, x0;
        public String[] L = new String[0];
        public int x;
        public boolean y, z;
        public Vector e0_2 = new Vector();
        public Object s0;

        public void k0() {
            E = -1;
        }
    }

    public static Screen loginScreen = new Screen("login");
    public static Screen serverScreen = new Screen("server");
    public static Screen gameScreen = new Screen("game");
    public static Screen current = gameScreen;
    public static Screen g0_2 = new Screen("panel");
    public static Screen k1 = serverScreen;
    public static DialogHolder dialogHolder = new DialogHolder();
    /** The shop on screen, null when none is open. */
    public static Screen dialog;
    public static MenuBox menu = new MenuBox();
    public static TabPanel e0_2 = new TabPanel();
    public static TabPanel f0;

    public static e_2 player = new e_2();
    public static int mapId, zoneId, mapWidth;
    public static boolean loadingMap, changingMap;
    public static Vector<c1> waypoints = new Vector<>();
    public static Vector<Npc> npcs = new Vector<>();
    public static Vector<e_2> chars = new Vector<>();

    public static ItemData[][] shop = new ItemData[0][];
    public static Menu combine = new Menu("");
    public static Vector<String> infos = new Vector<>();
    public static Vector<String> touches = new Vector<>();
    public static String serverName = "";
    public static String specialInfo;
    public static String[] chatPopup;
    public static String infoDlg;
    public static int autoMode;

    /** Reconnects and goes back to the login screen. */
    public static void o() {
        c_2.n().connected = true;
        current = loginScreen;
    }
}
