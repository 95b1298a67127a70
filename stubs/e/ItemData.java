// Stand-in for the game client (the host), not rebuilt: an item, in the bag, the box or a shop.
package e;

public class ItemData {
    /** The item's template, shared by all items of that kind. */
    public static class Template {
        public short a;
        public int type;
        public String name = "";
        public String info = "";
    }

    public ItemOption[] a = new ItemOption[0];
    public Template b;
    /** Its slot. */
    public int g;
    /** Its quantity. */
    public int h;
}
