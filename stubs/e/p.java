// Stand-in for the game client (the host), not rebuilt.
package e;

public class p {
    public int a, b, c;
}
