package melsarel.Auto;

import android.widget.Toast;

import com.blue.dragonball.MainActivity;

import e.ItemData;

import i.GameState;

import java.util.ArrayList;
import java.util.Vector;

import melsarel.Char;
import melsarel.GameScr;
import melsarel.Item;
import melsarel.Services;
import melsarel.UglyBoy;

/**
 * Class quản lý auto bán vật phẩm trong giao dịch mua/bán.
 * Dùng Singleton + Thread loop.
 */
public class AutoSell extends Thread {

    // Instance duy nhất
    private static AutoSell instance;

    public static Vector<ItemData> items = new Vector<>();
    public static ArrayList<CharInfo> vChar = new ArrayList<>();
    public static int charId = -1;
    public static String chat = "";
    public static int gia = 0; // giá cho mỗi phần vật phẩm bán
    public static int con = 0; // số lượng tối thiểu

    // Trả về instance Singleton
    public static AutoSell gI() {
        if (instance == null) {
            instance = new AutoSell();
            instance.start(); // Chạy luôn thread khi khởi tạo
        }
        return instance;
    }

    @Override
    public void run() {
        while (true) {
            try {
                // Khi đang trong trạng thái giao dịch và autosell được bật
                if (UglyBoy.trading && UglyBoy.autosell) {

                    if (items != null && items.size() > 0 && gia != -1) {

                        // Kiểm tra có đang giao dịch hay không
                        if ((GameState.e0_2 != null ? (GameState.f0 != null ? GameState.f0 : GameState.e0_2).z : false)) {

                            // Nếu số tiền nhỏ hơn gia thì hủy giao dịch
                            if ((GameState.f0 != null) ? (GameState.f0.x < gia) : (GameState.e0_2.x < gia)) {
                                Services.gI().giaodich(3, -1, -1, -1); // Hủy giao dịch
                                UglyBoy.trading = false;
                            } else if (!GameState.e0_2.y) {
                                // Nếu chưa xác nhận bán
                                int tien = GameState.f0 != null ? (GameState.f0.x / gia) : (GameState.e0_2.x / gia);

                                for (int i = 0; i < items.size(); i++) {
                                    ItemData item = items.elementAt(i);

                                    if (item != null) {
                                        ItemData mItem = FindItemBag(Item.TemplateId(item));
                                        int num = item.h * tien;

                                        if (mItem != null) {
                                            if (num > mItem.h) {
                                                num = mItem.h;
                                            }

                                            // Add item bán ra giao dịch
                                            ItemData itemAdd = new ItemData();
                                            itemAdd.b = mItem.b;
                                            itemAdd.a = mItem.a;
                                            itemAdd.g = mItem.g;

                                            GameState.e0_2.e0_2.addElement(itemAdd);
                                            Services.gI().giaodich(2, -1, itemAdd.g, num); // thêm vào giao dịch
                                        }
                                    }

                                    Thread.sleep(200); // Delay tránh spam
                                }

                                Thread.sleep(500);
                                Services.gI().giaodich(5, -1, -1, -1); // Xác nhận

                                Thread.sleep(500);
                                Services.gI().giaodich(7, -1, -1, -1); // Hoàn tất

                                UglyBoy.trading = false;
                            }
                        }
                    }
                }

                // Xử lý thời gian chờ giao dịch của char (chống spam)
                if (vChar != null && vChar.size() > 0) {
                    for (int i = 0; i < vChar.size(); i++) {
                        CharInfo info = vChar.get(i);

                        if (info != null && info.count >= 5) {
                            if (System.currentTimeMillis() - info.timeStart >= 300000) {
                                vChar.remove(info);
                            }
                        }
                    }
                }

                Thread.sleep(500); // Delay vòng lặp chính

            } catch (Exception e) {
                MainActivity.h.runOnUiThread(() -> Toast.makeText(MainActivity.h, "Lỗi: " + e.getMessage(), Toast.LENGTH_SHORT).show());
            }
        }
    }

    /**
     * Thêm thông tin log từ server vào hệ thống.
     */
    public void addInfo(String str) {
        if (str.toLowerCase().indexOf("chờ đối phương đồng ý") != -1) {
            UglyBoy.trading = false;
        }

        if (str.toLowerCase().indexOf("giao dịch thành công") != -1 && UglyBoy.autosell) {
            UglyBoy.trading = false;
            getNumItemQuantity(); // cập nhật số lượng vật phẩm còn lại
        }

        if (str.toLowerCase().indexOf("giao dịch bị hủy bỏ") != -1) {
            UglyBoy.trading = false;

            // Ghi nhận lỗi giao dịch -> block nhân vật nếu cần
            CharInfo info = getCharSell(charId);
            if (info != null) {
                info.count++;
                if (info.count >= 5)
                    info.timeStart = System.currentTimeMillis(); // Khóa lại
            } else {
                info = new CharInfo(charId);
                vChar.add(info);
            }
        }
    }

    /**
     * Tìm thông tin char có ID trong danh sách hạn chế.
     */
    public CharInfo getCharSell(int id) {
        for (int i = 0; i < vChar.size(); i++) {
            if (vChar.get(i).id == id) {
                return vChar.get(i);
            }
        }
        return null;
    }

    /**
     * Tìm item trong túi đồ bằng templateId.
     */
    public static ItemData FindItemBag(int templateId) {
        for (int i = 0; i < Char.arrItemBag().length; i++) {
            if (Char.arrItemBag()[i] != null && Char.arrItemBag()[i].b.a == templateId) {
                return Char.arrItemBag()[i];
            }
        }
        return null;
    }

    /**
     * Lấy số lượng (quantity) nhỏ nhất của vật phẩm trong danh sách bán.
     */
    public static void getNumItemQuantity() {
        if (items.size() > 0) {
            ItemData item = items.elementAt(0);
            int min = Item.getQuantity(UglyBoy.gI().findItemBagById((short) Item.TemplateId(item)));

            for (int i = 0; i < items.size(); i++) {
                item = items.elementAt(i);
                int s = Item.getQuantity(UglyBoy.gI().findItemBagById((short) Item.TemplateId(item)));

                if (s < min)
                    min = s;
            }

            con = min;
        } else {
            GameScr.addInfo("Bạn cần setup trước.", 0);
            UglyBoy.autosell = false;
        }
    }

    /**
     * Class lưu trạng thái giao dịch của từng char
     */
    public class CharInfo {
        public int id;
        public int count = 1;
        public long timeStart = System.currentTimeMillis();

        public CharInfo(int id) {
            this.id = id;
        }
    }
}
