/*
 * Runs a background thread that loops while isnoitai is set, with a 200 ms sleep per pass. When
 * UglyBoy allows a pass and SM is at least 10000000000, it requests special-skill info and, if
 * needed, confirms menu 5 with type and then with 0. Without openMax it stops at the first info
 * text that contains tennoitaicanmo. With openMax it reads the percentage before "%" and stops
 * only when that equals max.
 */
package melsarel.Auto;

import android.widget.Toast;

import com.blue.dragonball.MainActivity;

import melsarel.Char;
import melsarel.GameScr;
import melsarel.Panel;
import melsarel.Services;
import melsarel.UglyBoy;

public class AutoNoiTai extends Thread {
    public static boolean isnoitai = false, openMax;
    public static byte type = 1;
    public static int max = -1;
    public static String tennoitaicanmo = "";

    public void run() {
        while (isnoitai) {
            try {
                if (isnoitai) {
                    if (UglyBoy.gI().CanLoop()) {
                        if (Char.getSM(Char.myChar()) >= 10000000000L) {
                            // openMax with max still at -1 ends the thread at once.
                            if (openMax && max == -1) {
                                isnoitai = false;
                                openMax = false;
                                continue;
                            }
                            Services.gI().speacialSkill((byte) 0);
                            // The info text is read right after the request, with no wait between
                            // them.
                            if (Panel.specialInfo() != null && !Panel.specialInfo().isEmpty()) {
                                if (Panel.specialInfo().contains(tennoitaicanmo)) {
                                    if (!openMax) {
                                        isnoitai = false;
                                        GameScr.addInfo("Xong", 0);
                                        continue;
                                    }
                                    // Example: for "... 12%", the text between the last space
                                    // before "%" and "%" is " 12", which trims to 12. Text with no
                                    // "%" makes substring throw, and the catch below handles it.
                                    int index = Panel.specialInfo().indexOf("%");
                                    int lastspace = Panel.specialInfo().substring(0, index).lastIndexOf(' ');
                                    int percent = Integer.parseInt(Panel.specialInfo().substring(lastspace, index).trim());
                                    if (percent == max) {
                                        openMax = false;
                                        isnoitai = false;
                                        GameScr.addInfo("Xong", 0);
                                        continue;
                                    }

                                }
                            }
                            Thread.sleep(300);
                            // The reroll is sent only when no stop condition matched, and it takes
                            // about 600 ms of sleeps.
                            Services.gI().confirmMenu(5, type);
                            Thread.sleep(300);
                            Services.gI().confirmMenu(5, (byte) 0);
                        } else {
                            GameScr.addInfo("Cần 10ty sức mạnh để mở.", 0);
                            isnoitai = false;
                            openMax = false;
                            continue;
                        }
                    }
                }
                Thread.sleep(200);
            } catch (Exception ex) {
                // Any exception shows a short toast on the UI thread, and the loop continues while
                // isnoitai is set.
                MainActivity.h.runOnUiThread(() -> Toast.makeText(MainActivity.h, "Lỗi: " + ex.getMessage(), Toast.LENGTH_SHORT).show());
            }
        }
    }

}
