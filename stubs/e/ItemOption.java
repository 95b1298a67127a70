// Stand-in for the game client (the host), not rebuilt: one option of an item.
package e;

public class ItemOption {
    public static class Template {
        public int id;
        public String name = "";
    }

    public Template template;
    public int value;
}
