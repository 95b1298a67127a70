/*
 * Closes the info dialog by clearing GameState.infoDlg.
 */
package melsarel;

import i.GameState;

public class InfoDlg {

    public static void hide() {
        GameState.infoDlg = null;
    }
}
