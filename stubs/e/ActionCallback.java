// Stand-in for the game client (the host), not rebuilt: what a menu entry calls when it is chosen.
package e;

public interface ActionCallback {
    void perform(int id, Object value);
}
