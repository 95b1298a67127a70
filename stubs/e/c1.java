// Stand-in for the game client (the host), not rebuilt: a waypoint of the map.
package e;

public class c1 {
    /** The popup over the waypoint: its name lines and the command that goes through it. */
    public static class Popup {
        public String[] c;
        public MenuItem k_3;
    }

    public int a, b, c, d;
    public Popup g_3 = new Popup();
}
