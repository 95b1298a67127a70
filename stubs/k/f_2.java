// Stand-in for the game client (the host), not rebuilt: a flag the mod reads before it acts.
package k;

public class f_2 {
    public static boolean J;
}
