package melsarel;

import e.ActionCallback;

import i.GameState;

import melsarel.Auto.AutoEpSao;
import melsarel.Auto.AutoNR;
import melsarel.Auto.AutoUpGrade;

/**
 * The combine panel's menu (AutoUpGrade.startMenu) and the special skill text.
 */
public class Panel implements ActionCallback {
    private static Panel instance;

    public static Panel gI() {
        if (instance == null) {
            instance = new Panel();
        }
        return instance;
    }

    /**
     * Ids not listed here do nothing. For id 5, isupgrade is set before the thread starts, so the
     * thread sees it.
     */
    public void perform(int id, Object value) {
        if (id == 20) {
            new AutoEpSao().start();
        } else if (id == 5) {
            AutoUpGrade.isupgrade = true;
            new AutoUpGrade().start();
        } else if (id == 10) {
            // Only sets a flag; AutoNR acts on it from its update, which UglyBoy.update calls
            // every frame.
            AutoNR.gI().startNhap = true;
        } else if (id == 6) {
            Services.gI().combine(1, GameCanvas.vItemCombine());
        }
    }

    /** The special skill text the client shows after speacialSkill(0). */
    public static String specialInfo() {
        return GameState.specialInfo;
    }
}
