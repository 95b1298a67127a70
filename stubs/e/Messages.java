// Stand-in for the game client (the host), not rebuilt: its texts.
package e;

public class Messages {
    public static String notEnough = "Không đủ tiền";
}
