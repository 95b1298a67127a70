// Stand-in for the game client (the host), not rebuilt: the lists the mod clears when it closes a menu.
package b;

import java.util.Vector;

public class b_2 {
    public static Vector d = new Vector();
    public static Object K;
}
