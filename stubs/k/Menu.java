// Stand-in for the game client (the host), not rebuilt: a list of menu entries or of items.
package k;

import java.util.Vector;

public class Menu extends Vector {
    public Menu(String name) {
    }
}
