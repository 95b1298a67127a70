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
        GameState.player.power = 10_000_000_000L;
        GameState.specialInfo = "Tăng sát thương";
        c_2.n().listener = (name, args) -> {
            if (name.equals("speacialSkill") && count("speacialSkill(0)") == 2) {
                UglyBoy.gI().chat("noitai");
            }
        };
        UglyBoy.gI().chat("noitai 15 Tăng");
        Host.waitFor(() -> !AutoNoiTai.isnoitai);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Lỗi: "));
        assertEquals(2, count("speacialSkill(0)"));
    }

    private static int count(String request) {
        return (int) c_2.n().requests.stream().filter(request::equals).count();
    }
}
