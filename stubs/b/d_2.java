// Stand-in for the game client (the host), not rebuilt: a list the mod clears when it closes a menu.
package b;

import java.util.Vector;

public class d_2 {
    public static Vector b_3 = new Vector();
}
