/*
 * Static readers over an ItemData: its template's id, type, name and info, its option array and
 * its slot. UseItem turns a slot into a server request.
 */
package melsarel;

import e.ItemData;
import e.ItemOption;

/**
 * Reads an item's template, options and place.
 */
public class Item {

    public static int TemplateId(ItemData item) {
        return item.b.a;
    }

    public static int TemplateType(ItemData item) {
        return item.b.type;
    }

    public static String name(ItemData item) {
        return item.b.name;
    }

    public static String info(ItemData item) {
        return item.b.info;
    }

    public static ItemOption[] itemOption(ItemData item) {
        return item.a;
    }

    public static ItemOption.Template OptionTemplate(ItemOption option) {
        return option.template;
    }

    /** The quantity; 0 for no item. */
    public static int getQuantity(ItemData item) {
        // Only this getter accepts null. The others dereference the item directly.
        return item == null ? 0 : item.h;
    }

    /** The bag slot. */
    public static int IndexUI(ItemData item) {
        return item.g;
    }

    public static void UseItem(int slot) {
        // The slot is sent as the index, with type 0, where 1 and template -1.
        Services.gI().UseItem(0, 1, slot, -1);
    }
}
