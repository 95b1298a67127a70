package melsarel.Auto;

import e.ItemData;
import e.p;
import e.ItemOption;

import i.GameState;

import melsarel.Char;
import melsarel.GameCanvas;
import melsarel.GameScr;
import melsarel.Item;
import melsarel.Rms;
import melsarel.Services;
import melsarel.UglyBoy;

/**
 * Lớp AutoVutDo (Auto vứt đồ) chịu trách nhiệm:
 * - Tự động vứt vật phẩm được chỉ định trong danh sách (listVatPham)
 * - Bỏ qua những vật phẩm có cấp sao, có kích hoạt, hoặc là đồ "Thần" để tránh vô tình vứt phải đồ quý.
 * - Chạy trên luồng riêng biệt (Thread)
 * - Singleton + Lazy Initialization
 */
public class AutoVutDo extends Thread {
    // Singleton instance
    private static AutoVutDo instance;

    // Trạng thái đang chạy của luồng auto vứt đồ
    public static boolean running;

    // Mảng chứa danh sách tên vật phẩm cần vứt (từ người chơi nhập)
    public static String[] listVatPham;

    // Cờ được bật khi server báo "không thể"
    private static boolean isNext = false;

    // Phương thức singleton lấy instance
    public static AutoVutDo gI() {
        if (instance == null)
            instance = new AutoVutDo();
        return instance;
    }

    @Override
    public void run() {
        try {
            if (listVatPham != null) {
                running = true;

                // Duyệt từng tên vật phẩm cần vứt
                for (int i = 0; i < listVatPham.length; i++) {
                    String vp = listVatPham[i].toLowerCase().trim();

                    if (vp.isEmpty())
                        continue;

                    // Tìm trong túi đồ
                    for (int j = 0; j < Char.arrItemBag().length;) {
                        ItemData item = Char.arrItemBag()[j];

                        if (item != null) {
                            String itemName = Item.name(item).toLowerCase().trim();

                            // Nếu có chứa tên vật phẩm và không phải đồ sao, kích hoạt, hoặc đồ thần
                            if (itemName.contains(vp)
                                    && !(checkDoSao(item) || checkDoKickHoat(item) || checkDoThan(item))) {

                                // Vứt vật phẩm
                                isNext = false;
                                Services.gI().UseItem((byte) 1, (byte) 1, (byte) j, (short) -1);
                                Thread.sleep(500);

                                // Nếu có popup xác nhận
                                if (GameCanvas.currentDialog() != null) {
                                    p chon = new p();
                                    int menuId = 0;
                                    int cmdId = 1;
                                    chon.c = menuId;
                                    chon.b = cmdId;
                                    chon.a = j;
                                    GameState.dialogHolder.screen.close();
                                }
                                Thread.sleep(500);
                                // Kiểm tra lại ô này, trừ khi server báo không thể vứt
                                if (!isNext)
                                    continue;
                                isNext = false;
                            }
                        }
                        j++;
                    }
                }
            }

            // Nếu túi đầy thì tự tắt auto vứt đồ
            if (GameScr.isBagFull())
                UglyBoy.gI().vutdofullruong = false;

            running = false;
            GameScr.addInfo("Xong", 0);
        } catch (Exception e) {
            // Lỗi thì chỉ tắt cờ đang chạy, để lần đầy túi sau chạy lại
            running = false;
        }
    }

    /**
     * Nhận thông báo từ server.
     * Nếu phát hiện thông điệp "không thể" thì đặt cờ isNext = true
     * 
     * @param str thông điệp từ server
     */
    public void infoMe(String str) {
        if (str.toLowerCase().trim().contains("không thể")) {
            isNext = true;
        }
    }

    /**
     * Load danh sách vật phẩm từ Rms và chuyển thành mảng lowercase
     */
    public void loadItem() {
        listVatPham = null;
        if (Rms.LoadRmsString("listitemdrop") != null)
            listVatPham = Rms.LoadRmsString("listitemdrop").toLowerCase().trim().split(";");
    }

    /**
     * Kiểm tra vật phẩm có nâng cấp sao chưa
     * - Nếu có option "107" => là vật phẩm đã được nâng cấp sao => bỏ qua
     */
    private boolean checkDoSao(ItemData item) {
        for (int i = 0; i < Item.itemOption(item).length; i++) {
            if (Item.OptionTemplate(Item.itemOption(item)[i]).id == 107)
                return true;
        }
        return false;
    }

    /**
     * Kiểm tra vật phẩm có phải đã kích hoạt hoặc là set không
     * - Có chỉ số từ 127-144 => đã kích hoạt
     * - Hoặc có "set" trong mô tả hoặc option
     */
    public boolean checkDoKickHoat(ItemData item) {
        for (int i = 0; i < Item.itemOption(item).length; i++) {
            ItemOption o = Item.itemOption(item)[i];
            if ((Item.OptionTemplate(o).id >= 127 && Item.OptionTemplate(o).id <= 144)
                    || Item.OptionTemplate(o).name.toLowerCase().contains("set")
                    || Item.info(item).toLowerCase().contains("set")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Kiểm tra nếu vật phẩm là "Thần" hoặc "Hủy diệt" => bỏ qua, tránh vứt đồ quý.
     */
    private boolean checkDoThan(ItemData item) {
        return (Item.TemplateId(item) >= 0 && Item.TemplateType(item) <= 4
                && (Item.name(item).toLowerCase().contains("thần")
                || Item.name(item).toLowerCase().contains("hủy diệt")));
    }
}
