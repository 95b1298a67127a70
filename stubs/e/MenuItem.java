// Stand-in for the game client (the host), not rebuilt: one entry of a menu.
package e;

public class MenuItem {
    public String text;
    public ActionCallback callback;
    public int id;
    public Object value;

    public MenuItem(String text, ActionCallback callback, int id, Object value) {
        this.text = text;
        this.callback = callback;
        this.id = id;
        this.value = value;
    }

    /** Chooses the entry. */
    public void d() {
        callback.perform(id, value);
    }
}
