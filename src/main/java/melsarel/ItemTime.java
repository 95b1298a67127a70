package melsarel;

import e.u;

/**
 * Static only; it holds no state of its own.
 */
public class ItemTime {

    /** An item-time effect with that icon is on the player. */
    public static boolean exist(int iconId) {
        return u.e(iconId);
    }
}
