// Stand-in for the game client (the host), not rebuilt: the item-time effects on the player.
package e;

import java.util.Vector;

public class u {
    /** Icon ids of the effects on the player. */
    public static Vector<Integer> icons = new Vector<>();

    public static boolean e(int iconId) {
        return icons.contains(iconId);
    }
}
