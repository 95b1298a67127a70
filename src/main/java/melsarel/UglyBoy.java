/*
 * Routes the client's hooks to the automation classes and turns typed commands into their flags
 * and worker threads. Each frame, update polls four jobs and launches AutoVutDo when discarding is
 * on and the bag fills. addInfo passes every info line to six listeners in a fixed order. chat
 * parses a command. Most commands toggle a static flag and report the new state through onOff.
 * Those with a background job start it through start, which keeps one live thread per job.
 */
package melsarel;

import e.ItemData;

import java.util.Vector;

import melsarel.Auto.AutoBanDo;
import melsarel.Auto.AutoBikiep;
import melsarel.Auto.AutoClick;
import melsarel.Auto.AutoCrackBall;
import melsarel.Auto.AutoDoanhTrai;
import melsarel.Auto.AutoItem;
import melsarel.Auto.AutoLogin;
import melsarel.Auto.AutoNR;
import melsarel.Auto.AutoNoiTai;
import melsarel.Auto.AutoSell;
import melsarel.Auto.AutoUpGrade;
import melsarel.Auto.AutoVutDo;
import melsarel.Auto.AutoXinDau;
import melsarel.Xmapp.Xmap;

/**
 * The start of the mod: the client calls update() every frame, addInfo() for each info line from the
 * server, tradeInvite() for a trade invitation, chatPopup() for each chat popup it shows, crackBallScr() when
 * the lucky wheel's screen opens and chat() for each line the player types.
 */
public class UglyBoy {
    private static UglyBoy instance;
    public boolean tdlt;
    /**
     * Mirrors AutoItem.isCSKB; it is set by the "cskb" command.
     */
    public boolean openCskb;
    /**
     * Set by "vutdo"; update reads it to decide whether a full bag triggers discarding.
     */
    public boolean vutdofullruong;
    /**
     * Set from the fourth and fifth words of "bikiep".
     */
    public static int hpttnl, mpttnl;
    /**
     * trading is set once a trade invitation is accepted, and autosell is set by the "sell"
     * command.
     */
    public static boolean trading, autosell;
    /**
     * One handle per background job, kept so that start can tell whether the previous thread is
     * still alive.
     */
    private Thread bikiep, click, doanhTrai, login, noiTai, xinDau;

    public static UglyBoy gI() {
        if (instance == null) {
            instance = new UglyBoy();
        }
        return instance;
    }

    /** The game screen shows and no map is loading or changing. */
    public boolean CanLoop() {
        return GameScr.canPaint() && !Char.IsLoadingMap() && !Char.IsChangingMap();
    }

    /** The first bag item with that template id, or null. */
    public ItemData findItemBagById(short id) {
        // This delegates to the slot search so both methods agree on the first match; -1 becomes
        // null.
        int slot = findItemBagById2(id);
        return slot == -1 ? null : Char.arrItemBag()[slot];
    }

    /** The bag slot of the first item with that template id, or -1. */
    public int findItemBagById2(short id) {
        for (int i = 0; i < Char.arrItemBag().length; i++) {
            // The template id is compared as an int, so the short argument is widened. Empty slots
            // are skipped.
            if (Char.arrItemBag()[i] != null && Item.TemplateId(Char.arrItemBag()[i]) == id) {
                return i;
            }
        }
        return -1;
    }

    public void update() {
        Xmap.gI().Update();
        AutoBanDo.update();
        AutoItem.update();
        AutoNR.gI().update();
        // AutoVutDo.running is checked so a full bag starts only one discard job.
        if (vutdofullruong && GameScr.isBagFull() && !AutoVutDo.running) {
            AutoVutDo.gI().loadItem();
            // running is set before the thread starts, so the next frame's update cannot launch a
            // second job before the first one runs.
            AutoVutDo.running = true;
            new AutoVutDo().start();
        }
    }

    public void addInfo(String text) {
        AutoBanDo.addInfo(text);
        AutoCrackBall.infoMe(text);
        Xmap.gI().AddInfo(text);
        AutoSell.gI().addInfo(text);
        AutoUpGrade.addInfo(text);
        AutoVutDo.gI().infoMe(text);
    }

    /** A trade invitation from player id: accepted when selling is on and the player is not barred. */
    public void tradeInvite(int id) {
        // info is null for a player AutoSell has no record of, and such a player is accepted. A
        // player whose count has reached 5 is declined.
        AutoSell.CharInfo info = AutoSell.gI().getCharSell(id);
        if (autosell && (info == null || info.count < 5)) {
            // The reply is giaodich(1, id, -1, -1). charId records who the sale is with, for
            // AutoSell.
            Services.gI().giaodich(1, id, -1, -1);
            AutoSell.charId = id;
            trading = true;
        }
    }

    /** The lines of a chat popup the client shows. */
    public void chatPopup(String[] lines) {
        AutoUpGrade.AddChatPopup(lines);
    }

    /** The lucky wheel's screen opened: the price of one ball, in gold when type is 0, else in gems. */
    public void crackBallScr(byte type, int price) {
        AutoCrackBall.gI().SetCrackBallScr(type, price);
    }

    /** A line the player typed; returns whether it was a command. */
    public boolean chat(String text) {
        // After trimming, the text is split on runs of whitespace, and a[0] is the command. Empty
        // text gives a single "" and falls to default.
        String[] a = text.trim().split("\\s+");
        // rest is everything after the first word, so "noitai 5 Sức đánh" gives "5 Sức đánh".
        String rest = text.trim().substring(a[0].length()).trim();
        try {
            switch (a[0]) {
                case "xmp":
                    Xmap.gI().startMenu();
                    return true;
                case "csb":
                    // The assignment inside the call toggles the flag and passes its new value to
                    // onOff; the cases below use the same pattern.
                    return onOff("Đi bằng capsule", Xmap.gI().isCSB = !Xmap.gI().isCSB);
                case "bando":
                    return onOff("Về bán đồ khi đầy túi", AutoBanDo.venhabando = !AutoBanDo.venhabando);
                case "catdo":
                    return onOff("Về nhà cất đồ", AutoItem.venhacatdo = !AutoItem.venhacatdo);
                case "cskb":
                    // The chained assignment gives all three AutoItem flags and openCskb the same
                    // toggled value.
                    openCskb = AutoItem.isOpencskb = AutoItem.isCSKB = !AutoItem.isCSKB;
                    return onOff("Mở capsule kì bí", openCskb);
                case "gx":
                    return onOff("Giáp xên", AutoItem.isGX = !AutoItem.isGX);
                case "bh":
                    return onOff("Bổ huyết", AutoItem.isBH = !AutoItem.isBH);
                case "cn":
                    return onOff("Cuồng nộ", AutoItem.isCN = !AutoItem.isCN);
                case "md":
                    return onOff("Máy dò", AutoItem.isMD = !AutoItem.isMD);
                case "kt":
                    return onOff("Khẩu trang", AutoItem.isKT = !AutoItem.isKT);
                case "ad":
                    return onOff("Ẩn danh", AutoItem.isAD = !AutoItem.isAD);
                case "bk":
                    return onOff("Bổ khí", AutoItem.isBK = !AutoItem.isBK);
                case "bikiep":
                    // Four numbers follow in order: khienIndex, ttnlIndex, hpttnl and mpttnl.
                    // Fewer than four throws into the catch.
                    if (a.length > 1) {
                        int khien = Integer.parseInt(a[1]), ttnl = Integer.parseInt(a[2]);
                        int hp = Integer.parseInt(a[3]), mp = Integer.parseInt(a[4]);
                        AutoBikiep.khienIndex = khien;
                        AutoBikiep.ttnlIndex = ttnl;
                        hpttnl = hp;
                        mpttnl = mp;
                    }
                    // bikiep does not toggle: any argument turns it on and none turns it off.
                    // Turning it off only clears the flag; a running thread is not stopped here.
                    AutoBikiep.isautobikiep = a.length > 1;
                    if (AutoBikiep.isautobikiep) {
                        bikiep = start(bikiep, new AutoBikiep());
                    }
                    return onOff("Bí kíp", AutoBikiep.isautobikiep);
                case "click":
                    // "click x y n" adds a point with 0 as its third value and n parsed as a long;
                    // plain "click" toggles autoclick instead.
                    if (a.length > 1) {
                        AutoClick.points.add(new AutoClick.mPoint(Integer.parseInt(a[1]), Integer.parseInt(a[2]), 0,
                                Long.parseLong(a[3])));
                        GameScr.addInfo("Thêm điểm click " + a[1] + " " + a[2], 0);
                    } else {
                        onOff("Tự click", AutoClick.autoclick = !AutoClick.autoclick);
                    }
                    // Both forms go through start, so the first point added also starts a clicker
                    // thread.
                    click = start(click, click == null ? new AutoClick() : click);
                    return true;
                case "dt":
                    // The toggle happens in the condition, and a thread starts only when the flag
                    // turns on.
                    if (AutoDoanhTrai.isCLickDt = !AutoDoanhTrai.isCLickDt) {
                        doanhTrai = start(doanhTrai, new AutoDoanhTrai());
                    }
                    return onOff("Click doanh trại", AutoDoanhTrai.isCLickDt);
                case "login":
                    // "login N" saves N as the zone and sets isSaveZone; plain "login" clears
                    // isSaveZone. Both forms toggle islogin.
                    if (a.length > 1) {
                        AutoLogin.zoneId = Integer.parseInt(a[1]);
                    }
                    AutoLogin.isSaveZone = a.length > 1;
                    if (AutoLogin.islogin = !AutoLogin.islogin) {
                        login = start(login, new AutoLogin());
                    }
                    return onOff("Tự đăng nhập lại", AutoLogin.islogin);
                case "noitai":
                    // A count needs at least three words with a numeric second one. "noitai 5 Sức
                    // đánh" sets max 5 and the name "Sức đánh", while "noitai 5" names the option
                    // "5".
                    AutoNoiTai.openMax = a.length > 2 && a[1].matches("\\d+");
                    if (AutoNoiTai.openMax) {
                        AutoNoiTai.max = Integer.parseInt(a[1]);
                        rest = rest.substring(a[1].length()).trim();
                    }
                    AutoNoiTai.tennoitaicanmo = rest;
                    // Any argument turns it on, and plain "noitai" turns it off.
                    if (AutoNoiTai.isnoitai = a.length > 1) {
                        noiTai = start(noiTai, new AutoNoiTai());
                    }
                    return onOff("Mở nội tại " + rest, AutoNoiTai.isnoitai);
                case "xindau":
                    if (AutoXinDau.isXD = !AutoXinDau.isXD) {
                        xinDau = start(xinDau, new AutoXinDau());
                    }
                    return onOff("Xin đậu", AutoXinDau.isXD);
                case "vutdo":
                    if (a.length > 1) {
                        // The whole rest is saved under listitemdrop. Plain "vutdo" turns
                        // discarding off and leaves the saved list as it was.
                        Rms.SaveRmsString("listitemdrop", rest);
                    }
                    return onOff("Vứt đồ khi đầy túi", vutdofullruong = a.length > 1);
                case "sell":
                    // A price with no items is treated as a malformed command by throwing into the
                    // catch.
                    if (a.length == 2) {
                        throw new ArrayIndexOutOfBoundsException(2);
                    }
                    if (a.length > 1) {
                        int gia = Integer.parseInt(a[1]);
                        Vector<ItemData> items = new Vector<>();
                        // After the price, the words come in pairs of template id and quantity.
                        // "sell 1000 457 10" gives gia 1000 and one entry for template 457 with
                        // quantity 10. An odd count leaves a[i+1] out of range, which is caught.
                        for (int i = 2; i < a.length; i += 2) {
                            ItemData bagItem = findItemBagById(Short.parseShort(a[i]));
                            if (bagItem == null) {
                                GameScr.addInfo("Không có vật phẩm " + a[i] + " trong túi.", 0);
                                // One missing item ends the whole command with autosell left as it
                                // was.
                                return true;
                            }
                            // Each entry is a new ItemData that shares the bag item's template, so
                            // setting its quantity leaves the bag item unchanged.
                            ItemData item = new ItemData();
                            item.b = bagItem.b;
                            item.h = Integer.parseInt(a[i + 1]);
                            items.add(item);
                        }
                        AutoSell.gia = gia;
                        AutoSell.items = items;
                        AutoSell.gI();
                    }
                    return onOff("Bán đồ qua giao dịch", autosell = a.length > 1);
                case "sao":
                    // Without a number, a[1] is out of range and the catch reports the command.
                    AutoUpGrade.sosao = Integer.parseInt(a[1]);
                    GameScr.addInfo("Đục lỗ tới " + AutoUpGrade.sosao + " sao", 0);
                    return true;
                case "banvang":
                    return onOff("Bán thỏi vàng", AutoUpGrade.isbanvang = !AutoUpGrade.isbanvang);
                case "nhanvang":
                    return onOff("Về nhà nhận vàng", AutoUpGrade.nhanvang = !AutoUpGrade.nhanvang);
                case "ghep":
                    AutoUpGrade.startMenu();
                    return true;
                case "quay":
                    AutoCrackBall.startMenu();
                    return true;
                case "nhando":
                    return onOff("Nhận đồ khi đang quay",
                            AutoCrackBall.gI().isnhandodangquay = !AutoCrackBall.gI().isnhandodangquay);
                default:
                    // An unknown first word is not a command, so false is returned.
                    return false;
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // A non-number or a missing word in any case above lands here; the line is still
            // reported as handled.
            GameScr.addInfo("Sai lệnh: " + text, 0);
            return true;
        }
    }

    private static boolean onOff(String name, boolean on) {
        // For example, onOff("Xin đậu", true) shows "Xin đậu: bật". It always returns true, so
        // cases can return its result.
        GameScr.addInfo(name + (on ? ": bật" : ": tắt"), 0);
        return true;
    }

    /** Starts the job's thread unless its last one still runs. */
    private static Thread start(Thread last, Thread job) {
        // While the old thread is alive the new job is never started. Toggling a job off and on
        // quickly therefore keeps the old thread.
        if (last != null && last.isAlive()) {
            return last;
        }
        job.start();
        return job;
    }
}
