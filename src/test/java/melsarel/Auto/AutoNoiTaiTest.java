/*
 * Tests the "noitai" job. It sends speacialSkill and confirmMenu requests to reroll the player's
 * special skill until GameState.specialInfo matches the asked name and percent. The job stops when
 * the player's power is too low or an error occurs. The first test builds MainActivity under
 * Robolectric so that the Toast the job shows can be read after the main looper runs.
 */
package melsarel.Auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blue.dragonball.MainActivity;

import i.GameState;

import j.c_2;

import melsarel.Host;
import melsarel.UglyBoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoNoiTaiTest {

    @Test
    public void anErrorIsToastedAndTheLoopGoesOn() throws Exception {
        Host.reset();
        Robolectric.buildActivity(MainActivity.class).create();
        // 10,000,000,000 is the lowest power that works; the last test is refused at
        // 9,999,999,999.
        GameState.player.power = 10_000_000_000L;
        GameState.specialInfo = "Tăng sát thương";
        c_2.n().listener = (name, args) -> {
            if (name.equals("speacialSkill") && Host.count("speacialSkill(0)") == 2) {
                UglyBoy.gI().chat("noitai");
            }
        };
        UglyBoy.gI().chat("noitai 15 Tăng");
        Host.waitFor(() -> !AutoNoiTai.isnoitai);
        // The sleep gives the job time to post the toast, and idle() runs the queued main-looper
        // tasks so ShadowToast can see it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Lỗi: "));
        assertEquals(2, Host.count("speacialSkill(0)"));
    }

    @Test
    public void theSpecialSkillIsRerolledUntilTheNameAtExactlyThePercent() throws Exception {
        Host.reset();
        GameState.player.power = 10_000_000_000L;
        String[] rolls = {"Tăng sát thương 10%", "Giảm sát thương 15%", "Tăng sát thương 15%"};
        GameState.specialInfo = rolls[0];
        // Each reroll confirm moves specialInfo on through rolls. The first roll fails on its
        // percent (10 instead of 15), the second fails on its name, and the third matches. That
        // gives 3 speacialSkill and 2 confirmMenu(5, 1) requests.
        c_2.n().listener = (name, args) -> {
            if (name.equals("confirmMenu") && args[1].equals(0)) {
                GameState.specialInfo = rolls[Host.count("confirmMenu(5, 0)")];
            }
        };
        UglyBoy.gI().chat("noitai 15 Tăng sát thương");
        Host.waitFor(() -> GameState.infos.contains("Xong"));
        assertEquals(3, Host.count("speacialSkill(0)"));
        assertEquals(2, Host.count("confirmMenu(5, 1)"));
    }

    @Test
    public void belowTenBillionPowerTheSpecialSkillCannotBeOpened() throws Exception {
        Host.reset();
        // At one below the threshold, the job logs the refusal info and sends no request at all.
        GameState.player.power = 9_999_999_999L;
        UglyBoy.gI().chat("noitai Tăng");
        Host.waitFor(() -> !AutoNoiTai.isnoitai);
        assertTrue(GameState.infos.contains("Cần 10ty sức mạnh để mở."));
        assertTrue(c_2.n().requests.isEmpty());
    }
}
