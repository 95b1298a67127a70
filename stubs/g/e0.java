// Stand-in for the game client (the host), not rebuilt: flags the mod reads before it acts.
package g;

public class e0 {
    public static boolean E, r;
}
