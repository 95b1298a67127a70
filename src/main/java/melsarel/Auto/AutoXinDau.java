package melsarel.Auto;

import b.b_2;

import g.e0;
import g.e_2;
import g.k_2;

import i.GameState;

import k.f_2;

import melsarel.Char;
import melsarel.GameCanvas;
import melsarel.Services;

/**
 * Lớp AutoXinDau được sử dụng để tự động thực hiện hành động "xin đậu".
 * Lớp này gửi yêu cầu qua ClanMessage rồi thực hiện thêm một số thao tác trong game.
 * Sau khi thực hiện xong, nó sẽ đợi một khoảng thời gian để hoàn tất.
 */
public class AutoXinDau extends Thread {
    // Biến kiểm tra xem có đang trong quá trình "xin đậu" hay không
    public static boolean isXD = false;
    // Biến kiểm tra xem có đang trong trạng thái chờ hay không
    private static boolean isWaitting = false;
    // Biến lưu trữ thời gian chờ và thời gian đăng nhập gần nhất
    private static long waitTime, lastCanWait;
    public static long lastLogin;
    
    /**
     * Phương thức run của AutoXinDau, thực thi khi Thread được bắt đầu.
     * Nó sẽ gửi yêu cầu qua ClanMessage, thực hiện các thao tác tiếp theo
     * và đợi một khoảng thời gian trước khi lặp lại.
     */
    public void run() {
        try {
            while (isXD) {
                // Nếu đang thực hiện "xin đậu"
                if (isXD) {
                    // Chỉ thực hiện khi không ở màn hình đăng nhập/chọn server và không đang tải map
                    if (GameCanvas.currenScreen() != GameCanvas.LoginScr() 
                            && GameCanvas.currenScreen() != GameCanvas.ServerScreen() 
                            && !Char.IsLoadingMap() && !f_2.J && !e0.E && !e0.r) {
                        // Chờ 500ms trước khi gửi tin nhắn ClanMessage
                        Thread.sleep(500);
                        Services.gI().ClanMessage(1, "", -1); // Gửi tin nhắn trong ClanMessage
                        
                        Thread.sleep(500);
                        k_2.c0().D.d();
                        
                        Thread.sleep(500);
                        GameState.e0_2.F = 4;
                        
                        // Kiểm tra nếu có pet, thay đổi lệnh phù hợp
                        Thread.sleep(500);
                        if (Char.havePet()) {
                            GameState.e0_2.x0 = 9; // Nếu có pet
                        } else {
                            GameState.e0_2.x0 = 8; // Nếu không có pet
                        }
                        
                        GameState.g0_2.l();
                        Thread.sleep(1000);
                        GameState.k1.f();
                        isWaitting = true; // Đặt trạng thái chờ
                    }
                    
                    // Nếu đang trong trạng thái chờ
                    if (isWaitting) {
                        Thread.sleep(26000); // Chờ 26 giây
                        GameCanvas.ServerScreen().perform(3, null);
                        Thread.sleep(6000); // Chờ thêm 6 giây
                        isWaitting = false; // Tắt trạng thái chờ
                        e_2.t4 = null; // Reset giá trị
                        b_2.K = null; // Reset giá trị
                    }
                }
                // Chờ 500ms trước khi lặp lại vòng lặp
                Thread.sleep(500);
            }
        } catch (Exception e) {
            // Lỗi thì vòng lặp dừng, nên tắt luôn cờ xin đậu
            isXD = false;
        }
    }
}
