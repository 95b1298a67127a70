// Stand-in for the game client (the host), not rebuilt: the clan screen, whose command D the mod goes through.
package g;

import e.MenuItem;

import j.c_2;

public class k_2 {
    private static final k_2 instance = new k_2();
    public MenuItem D = new MenuItem("", (id, value) -> c_2.n().send("clan", id), 0, null);

    public static k_2 c0() {
        return instance;
    }
}
