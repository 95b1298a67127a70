package melsarel.Xmapp;

import e.Npc;
import e.c1;
import e.MenuItem;
import e.ActionCallback;
import e.ItemData;
import e.u;

import i.GameState;

import java.util.ArrayList;
import java.util.Hashtable;

import k.Menu;

import melsarel.Char;
import melsarel.GameCanvas;
import melsarel.GameScr;
import melsarel.Item;
import melsarel.Services;
import melsarel.TileMap;
import melsarel.mMath;

/**
 * Auto-travel between maps. A graph of map links (LinkMap) is rebuilt for each trip, a route is
 * chosen by depth-first search, and Update() then walks the route one map at a time. It is driven
 * by repeated Update() calls and by the single Wait() timer.
 */
public class Xmap implements ActionCallback {

    /**
     * Shared singleton returned by gI(). The static initialiser of mapName below already calls
     * gI(), so the instance exists as soon as the class is initialised.
     */
    public static Xmap instance;
    /**
     * Copies the tab-title array of the singleton, so this is the same array object as GroupMapTab
     * of that instance.
     */
    public static String[] mapName = gI().GroupMapTab;
    private int mapEnd = -1;
    private int count = 0;
    private int mapIndex = -1;
    private long timeWait = 0;
    private long timeWaitStart = 0;
    private boolean isWaiting = false;
    public boolean isXmap = false;
    private boolean isWaitNextMap = false;
    public boolean ischangeMap = false;
    public c1 waypointchane = null;
    private boolean isDead = false;
    private int idCapsule = 193;
    public boolean isCSB = false;
    private boolean isLoadLink = false;
    private boolean isLoadCapsule = false;
    private boolean isLoadDataBase = false;
    /**
     * Index is the map id. LoadGroupMapData looks names up by id and FindIdMapByName returns the
     * index as the id, so entries must never be inserted or removed, only replaced in place.
     * Trailing spaces are stripped by callers with trim(). Indexes 24, 25 and 26 have the same
     * name, and FindIdMapByName tells them apart by gender.
     */
    public String[] mapNames = {
        "Làng Aru ", "Đồi hoa cúc ", "Thung lũng tre ",
        "Rừng nấm ","Rừng xương ", "Đảo Kamê ",
        "Đông Karin ", "Làng Mori ", "Đồi nấm tím ",
        "Thị trấn Moori ", "Thung lũng Namếc ", "Thung lũng Maima ",
        "Vực maima ", "Đảo Guru ",
        "Làng Kakarot ", "Đồi hoang ", "Làng Plant ",
        "Rừng nguyên sinh ", "Rừng thông Xayda ", "Thành phố Vegeta ",
        "Vách núi đen ", "Nhà Gôhan ", "Nhà Moori ",
        "Nhà Broly ", "Trạm tàu vũ trụ ", "Trạm tàu vũ trụ ",
        "Trạm tàu vũ trụ ", "Rừng Bamboo ","Rừng dương xỉ ", "Nam Kamê ",
        "Đảo Bulông ", "Núi hoa vàng ", "Núi hoa tím ",
        "Nam Guru ","Đông Nam Guru ","Rừng cỏ ",
        "Rừng đá ", "Thung lũng đen ", "Bờ vực đen ",
        "Vách núi Aru ", "Vách núi Moori ", "Vực Plant ",
        "Vách núi Aru ", "Vách núi Moori ","Vách núi Kakarot ",
        "Thần điện ", "Tháp Karin ", "Rừng Karin ",
        "Hành tinh Kaio ","Phòng tập thời gian ", "Thánh địa Kaio ",
        "Đấu trường ", "Đại hội võ thuật ","Tường thành 1 ",
        "Tầng 3 ", "Tầng 1 ", "Tầng 2 ",
        "Tầng 4 ", "Tường thành 2 ","Tường thành 3 ",
        "Trại độc nhãn 1 ", "Trại độc nhãn 2 ", "Trại độc nhãn 3 ",
        "Trại lính Fide ", "Núi dây leo ", "Núi cây quỷ ",
        "Trại qủy già ", "Vực chết ", "Thung lũng Nappa ",
        "Vực cấm ", "Núi Appule ", "Căn cứ Raspberry ",
        "Thung lũng Raspberry ","Thung lũng chết ", "Đồi cây Fide ",
        "Khe núi tử thần ", "Núi đá ", "Rừng đá ",
        "Lãnh  địa Fize ", "Núi khỉ đỏ ", "Núi khỉ vàng ",
        "Hang quỷ chim ", "Núi khỉ đen ", "Hang khỉ đen ",
        "Siêu Thị ", "Hành tinh M-2 ", "Hành tinh Polaris ",
        "Hành tinh Cretaceous ", "Hành tinh Monmaasu ", "Hành tinh Rudeeze ",
        "Hành tinh Gelbo ", "Hành tinh Tigere ","Thành phố phía đông ",
        "Thành phố phía nam ", "Đảo Balê ","95 ",
        "Cao nguyên ", "Thành phố phía bắc ", "Ngọn núi phía bắc ","Thung lũng phía bắc ",
        "Thị trấn Ginder ", "101 ","Nhà Bunma ",
        "Võ đài Xên bọ hung ", "Sân sau siêu thị ", "Cánh đồng tuyết ",
        "Rừng tuyết ", "Núi tuyết ", "Dòng sông băng ",
        "Rừng băng ", "Hang băng ", "Đông Nam Karin ",
        "Võ đài Hạt Mít ", "Đại hội võ thuật ","Cổng phi thuyền ",
        "Phòng chờ ", "Thánh địa Kaio ", "Cửa Ải 1 ",
        "Cửa Ải 2 ", "Cửa Ải 3 ", "Phòng chỉ huy ",
        "Đấu trường ", "Ngũ Hành Sơn ", "Ngũ Hành Sơn ",
        "Ngũ Hành Sơn ", "Võ đài Bang ", "Thành phố Santa ",
        "Cổng phi thuyền ", "Bụng Mabư ", "Đại hội võ thuật ",
        "Đại hội võ thuật Vũ Trụ ", "Hành Tinh Yardart ", "Hành Tinh Yardart 2 ",
        "Hành Tinh Yardart 3 ","Đại hội võ thuật Vũ Trụ 6-7 ", "Động hải tặc ",
        "Hang Bạch Tuộc ", "Động kho báu ", "Cảng hải tặc ",
        "Hành tinh Potaufeu ", "Hang động Potaufeu ", "Con đường rắn độc ",
        "Con đường rắn độc ","Con đường rắn độc ", "Hoang mạc ",
        "Võ Đài Siêu Cấp ", "Tây Karin ", "Sa mạc ",
        "Lâu đài Lychee ", "Thành phố Santa ", "Lôi Đài ",
        "Hành tinh bóng tối ", "Vùng đất băng giá ", "Lãnh địa bang hội ",
        "Hành tinh Bill ", "Hành tinh ngục tù ", "Tây thánh địa ",
        "Đông thánh Địa ", "Bắc thánh địa ", "Nam thánh Địa "
    };
    /**
     * Current map id -> outgoing links. It is cleared in GOXMAP and refilled in Update for every
     * trip. AddLinkMap appends without checking, so filling it twice would duplicate every edge.
     */
    private Hashtable<Integer, ArrayList<MapNext>> LinkMap = new Hashtable<>();
    private ArrayList<Integer> goMap = new ArrayList<>();
    /**
     * One list of Map entries per tab, in the same order as GroupMapTab, planets and mapLink.
     * perform() indexes it with the tab index chosen in startMenu.
     */
    public ArrayList<ArrayList<Map>> GroupMaps = new ArrayList<>();
    /**
     * Each int[] here and in the other planet lists is a walking chain. LoadMapWayPoint links each
     * id to the id before and after it in both directions. For example {1, 47} gives 1 -> 47 and
     * 47 -> 1.
     */
    public ArrayList<int[]> traidat = new ArrayList<>();
    public ArrayList<int[]> namec = new ArrayList<>();
    public ArrayList<int[]> xayda = new ArrayList<>();
    private ArrayList<int[]> nappa = new ArrayList<>();
    private ArrayList<int[]> tuonglai = new ArrayList<>();
    private ArrayList<int[]> cold = new ArrayList<>();
    private ArrayList<int[]> yd = new ArrayList<>();

    /**
     * Order must match GroupMapTab and mapLink, because LoadGroupMapData pairs planets index i
     * with mapLink index i.
     */
    private ArrayList<ArrayList<int[]>> planets = new ArrayList<>();
    /**
     * Maps listed in each tab's menu, in display order. This is separate from the chains, so a map
     * can be offered as a destination without being walkable, and the reverse.
     */
    public ArrayList<int[]> mapLink = new ArrayList<>();
    /**
     * Rows are {fromMap, toMap, npcId, menuIndex}. LoadMapTauBay turns each row into a type 1 link
     * whose info is {npcId, menuIndex}.
     */
    private ArrayList<int[]> taubay = new ArrayList<>();
    public static int tabIndex = -1;
    /**
     * Current map id -> exits, matched on WayPoint.mapNext. Every type 0 link used from a map
     * needs an entry here for that map with the next map listed. Otherwise NextMap's lookup fails,
     * the exception is swallowed, and nothing moves for that step.
     */
    private Hashtable<Integer, ArrayList<WayPoint>> waypointTL = new Hashtable<>();
    private ArrayList<Integer> maptl = new ArrayList<>();
    /**
     * Tab titles for startMenu. The position of each title is the tab index passed to perform().
     */
    public String[] GroupMapTab = {"Trái Đất", "Namec", "Xayda", "Nappa", "Tương Lai", "Cold", "Yardart"};

    /**
     * Lazily creates the shared instance on first call.
     */
    public static Xmap gI() {
        if (instance == null) {
            instance = new Xmap();
        }
        return instance;
    }

    /**
     * Fills the static route tables in memory only. Links are not added to LinkMap here; that
     * happens per trip in Update. The constructor ends by building GroupMaps from mapLink.
     */
    public Xmap() {
        traidat.add(new int[]{42, 0, 1, 2, 3, 4, 5, 6});
        traidat.add(new int[]{3, 27, 28, 29, 30});
        traidat.add(new int[]{1, 47});
        traidat.add(new int[]{2, 24});
        traidat.add(new int[]{5, 29});
        namec.add(new int[]{43, 7, 8, 9, 11, 12, 13, 10});
        namec.add(new int[]{11, 31, 32, 33, 34});
        namec.add(new int[]{13, 33});
        namec.add(new int[]{9, 25});
        xayda.add(new int[]{44, 14, 15, 16, 17, 18, 20, 19});
        xayda.add(new int[]{17, 35, 36, 37, 38});
        xayda.add(new int[]{20, 37});
        xayda.add(new int[]{16, 26});
        nappa.add(new int[]{68, 69, 70, 71, 72, 64, 65, 63, 66, 67, 73, 74, 75, 76, 77, 81, 82, 83, 79, 80});
        nappa.add(new int[]{80, 105});
        tuonglai.add(new int[]{102, 92, 93, 94, 96, 97, 98, 99, 100, 103});
        cold.add(new int[]{109, 108, 107, 110, 106});
        cold.add(new int[]{109, 105});
        cold.add(new int[]{109, 106});
        cold.add(new int[]{106, 107});
        cold.add(new int[]{108, 105});
        // A single chain: 131 <-> 132 <-> 133.
        yd.add(new int[]{131, 132, 133});
        planets.add(traidat);
        planets.add(namec);
        planets.add(xayda);
        planets.add(nappa);
        planets.add(tuonglai);
        planets.add(cold);
        planets.add(yd);
        // Each row is the same length as or longer than the matching planet chains, because it
        // also lists maps reached by other link types, such as 21/22/23 and 84.
        mapLink.add(new int[]{42, 21, 0, 1, 2, 3, 4, 5, 6, 27, 28, 29, 30, 47, 24});
        mapLink.add(new int[]{43, 22, 7, 8, 9, 11, 12, 13, 10, 31, 32, 33, 34, 25});
        mapLink.add(new int[]{44, 23, 14, 15, 16, 17, 18, 20, 19, 35, 36, 37, 38, 26, 52, 84});
        mapLink.add(new int[]{68, 69, 70, 71, 72, 64, 65, 63, 66, 67, 73, 74, 75, 76, 77, 81, 82, 83, 79, 80});
        mapLink.add(new int[]{102, 92, 93, 94, 96, 97, 98, 99, 100, 103});
        mapLink.add(new int[]{109, 108, 107, 110, 106, 105});
        mapLink.add(new int[]{131, 132, 133});
        // Example row {24, 25, 10, 0}: from map 24, talk to NPC 10 and pick menu item 0 to reach
        // map 25.
        taubay.add(new int[]{24, 25, 10, 0});
        taubay.add(new int[]{24, 26, 10, 1});
        taubay.add(new int[]{24, 84, 10, 2});
        taubay.add(new int[]{25, 24, 11, 0});
        taubay.add(new int[]{25, 26, 11, 1});
        taubay.add(new int[]{25, 84, 11, 2});
        taubay.add(new int[]{26, 24, 12, 0});
        taubay.add(new int[]{26, 25, 12, 1});
        taubay.add(new int[]{26, 84, 12, 2});
        taubay.add(new int[]{68, 19, 12, 0});
        taubay.add(new int[]{19, 68, 12, 1});
        taubay.add(new int[]{19, 109, 12, 0});
        taubay.add(new int[]{27, 102, 38, 1});
        taubay.add(new int[]{28, 102, 38, 1});
        taubay.add(new int[]{29, 102, 38, 1});
        taubay.add(new int[]{102, 24, 38, 1});
        taubay.add(new int[]{80, 131, 60, 0});
        taubay.add(new int[]{131, 80, 60, 0});
        // Each list below is keyed by the map it belongs to. The first constructor argument is the
        // map that exit leads to.
        ArrayList<WayPoint> waypointAru = new ArrayList<>();
        waypointAru.add(new WayPoint(1, 1248, 1224, 432, 408));
        waypointAru.add(new WayPoint(21, 360, 288, 432, 408));
        waypointAru.add(new WayPoint(42, 24, 0, 432, 408));
        waypointTL.put(0, waypointAru);
        ArrayList<WayPoint> waypointDoiHoaCuc= new ArrayList<>();
        waypointDoiHoaCuc.add(new WayPoint(0, 24, 0, 384, 360));
        waypointDoiHoaCuc.add(new WayPoint(2, 1536, 1512, 360, 336));
        waypointDoiHoaCuc.add(new WayPoint(47, 1272, 1200, 360, 336));
        waypointTL.put(1, waypointDoiHoaCuc);
        ArrayList<WayPoint> waypointThungLungTre = new ArrayList<>();
        waypointThungLungTre.add(new WayPoint(1, 24, 0, 360, 336));
        waypointThungLungTre.add(new WayPoint(3, 1248, 1224, 288, 264));
        waypointThungLungTre.add(new WayPoint(24, 624, 552, 384, 360));
        waypointTL.put(2, waypointThungLungTre);
        ArrayList<WayPoint> waypointRungNam = new ArrayList<>();
        waypointRungNam.add(new WayPoint(2, 24, 0, 408, 384));
        waypointRungNam.add(new WayPoint(4, 1632, 1608, 336, 312));
        waypointRungNam.add(new WayPoint(27, 1416, 1344, 336, 312));
        waypointTL.put(3, waypointRungNam);
        ArrayList<WayPoint> waypointRungXuong = new ArrayList<>();
        waypointRungXuong.add(new WayPoint(3, 24, 0, 312, 288));
        waypointRungXuong.add(new WayPoint(5, 1632, 1608, 336, 312));
        waypointTL.put(4, waypointRungXuong);
        ArrayList<WayPoint> waypointDaoKame = new ArrayList<>();
        waypointDaoKame.add(new WayPoint(4, 24, 0, 288, 264));
        waypointDaoKame.add(new WayPoint(6, 1728, 1704, 288, 264));
        waypointDaoKame.add(new WayPoint(29, 864, 792, 408, 384));
        waypointTL.put(5, waypointDaoKame);
        ArrayList<WayPoint> waypointDongKarin = new ArrayList<>();
        waypointDongKarin.add(new WayPoint(5, 24, 0, 336, 312));
        waypointTL.put(6, waypointDongKarin);
        ArrayList<WayPoint> waypointNamec = new ArrayList<>();
        waypointNamec.add(new WayPoint(8, 1248, 1224, 432, 408));
        waypointNamec.add(new WayPoint(22, 456, 384, 432, 408));
        waypointNamec.add(new WayPoint(43, 24, 0, 408, 384));
        waypointTL.put(7, waypointNamec);
        ArrayList<WayPoint> waypointLangMori = new ArrayList<>();
        waypointLangMori.add(new WayPoint(7, 24, 0, 432, 408));
        waypointLangMori.add(new WayPoint(9, 1248, 1224, 408, 384));
        waypointTL.put(8, waypointLangMori);

        ArrayList<WayPoint> waypointDoiNamTim = new ArrayList<>();
        waypointDoiNamTim.add(new WayPoint(8, 24, 0, 216, 192));
        waypointDoiNamTim.add(new WayPoint(11, 1248, 1224, 264, 240));
        waypointDoiNamTim.add(new WayPoint(25, 768, 696, 456, 432));
        waypointTL.put(9, waypointDoiNamTim);

        ArrayList<WayPoint> waypointThiTran = new ArrayList<>();
        waypointThiTran.add(new WayPoint(13, 24, 0, 288, 264));
        waypointTL.put(10, waypointThiTran);

        ArrayList<WayPoint> waypointThungLungNamec = new ArrayList<>();
        waypointThungLungNamec.add(new WayPoint(9, 24, 0, 384, 360));
        waypointThungLungNamec.add(new WayPoint(12, 1584, 1560, 312, 288));
        waypointThungLungNamec.add(new WayPoint(31, 1320, 1248, 384, 360));
        waypointTL.put(11, waypointThungLungNamec);

        ArrayList<WayPoint> waypointThungLungMaima = new ArrayList<>();
        waypointThungLungMaima.add(new WayPoint(11, 24, 0, 408, 384));
        waypointThungLungMaima.add(new WayPoint(13, 1584, 1560, 384, 360));
        waypointTL.put(12, waypointThungLungMaima);

        ArrayList<WayPoint> waypointVucMaima = new ArrayList<>();
        waypointVucMaima.add(new WayPoint(12, 24, 0, 264, 240));
        waypointVucMaima.add(new WayPoint(10, 1728, 1704, 336, 312));
        waypointVucMaima.add(new WayPoint(33, 528, 456, 384, 360));
        waypointTL.put(13, waypointVucMaima);

        ArrayList<WayPoint> waypointDaoGuru = new ArrayList<>();
        waypointDaoGuru.add(new WayPoint(15, 1248, 1224, 408, 384));
        waypointDaoGuru.add(new WayPoint(23, 576, 504, 408, 384));
        waypointDaoGuru.add(new WayPoint(44, 24, 0, 408, 384));
        waypointTL.put(14, waypointDaoGuru);

        ArrayList<WayPoint> waypointLangKakarot = new ArrayList<>();
        waypointLangKakarot.add(new WayPoint(14, 24, 0, 408, 384));
        waypointLangKakarot.add(new WayPoint(16, 1248, 1224, 264, 240));
        waypointTL.put(15, waypointLangKakarot);

        ArrayList<WayPoint> waypointDoiHoang = new ArrayList<>();
        waypointDoiHoang.add(new WayPoint(15, 24, 0, 288, 264));
        waypointDoiHoang.add(new WayPoint(17, 1248, 1224, 240, 216));
        waypointDoiHoang.add(new WayPoint(26, 264, 192, 288, 264));
        waypointTL.put(16, waypointDoiHoang);

        ArrayList<WayPoint> waypointLangPlant = new ArrayList<>();
        waypointLangPlant.add(new WayPoint(16, 24, 0, 312, 288));
        waypointLangPlant.add(new WayPoint(18, 1584, 1560, 312, 288));
        waypointLangPlant.add(new WayPoint(35, 1392, 1320, 312, 288));
        waypointTL.put(17, waypointLangPlant);

        ArrayList<WayPoint> waypointRungNguyenSinh = new ArrayList<>();
        waypointRungNguyenSinh.add(new WayPoint(17, 24, 0, 408, 384));
        waypointRungNguyenSinh.add(new WayPoint(20, 1584, 1560, 432, 408));
        waypointTL.put(18, waypointRungNguyenSinh);

        ArrayList<WayPoint> waypointThanhPhoVegeta = new ArrayList<>();
        waypointThanhPhoVegeta.add(new WayPoint(20, 24, 0, 360, 336));
        waypointTL.put(19, waypointThanhPhoVegeta);

        ArrayList<WayPoint> waypointRungThongXayda = new ArrayList<>();
        waypointRungThongXayda.add(new WayPoint(18, 24, 0, 288, 264));
        waypointRungThongXayda.add(new WayPoint(19, 1680, 1656, 288, 264));
        waypointRungThongXayda.add(new WayPoint(37, 1272, 1200, 360, 336));
        waypointTL.put(20, waypointRungThongXayda);

        ArrayList<WayPoint> waypointTramTauVuTruAru = new ArrayList<>();
        waypointTramTauVuTruAru.add(new WayPoint(0, 528, 456, 336, 312));
        waypointTL.put(21, waypointTramTauVuTruAru);

        ArrayList<WayPoint> waypointTramTauVuTruNamec = new ArrayList<>();
        waypointTramTauVuTruNamec.add(new WayPoint(7, 240, 168, 336, 312));
        waypointTramTauVuTruNamec.add(new WayPoint(0, 24, 0, 336, 312));
        waypointTL.put(22, waypointTramTauVuTruNamec);

        ArrayList<WayPoint> waypointTramTauVuTruGuru = new ArrayList<>();
        waypointTramTauVuTruGuru.add(new WayPoint(14, 504, 432, 336, 312));
        waypointTramTauVuTruGuru.add(new WayPoint(0, 24, 0, 336, 312));
        waypointTL.put(23, waypointTramTauVuTruGuru);

        ArrayList<WayPoint> waypointRungBamboo = new ArrayList<>();
        waypointRungBamboo.add(new WayPoint(2, 264, 192, 336, 312));
        waypointTL.put(24, waypointRungBamboo);

        ArrayList<WayPoint> waypointRungDuongXi = new ArrayList<>();
        waypointRungDuongXi.add(new WayPoint(9, 264, 192, 336, 312));
        waypointTL.put(25, waypointRungDuongXi);

        ArrayList<WayPoint> waypointNamKame = new ArrayList<>();
        waypointNamKame.add(new WayPoint(16, 432, 360, 336, 312));
        waypointTL.put(26, waypointNamKame);

        ArrayList<WayPoint> waypointDaoBulong = new ArrayList<>();
        waypointDaoBulong.add(new WayPoint(3, 24, 0, 192, 168));
        waypointDaoBulong.add(new WayPoint(28, 1800, 1776, 336, 312));
        waypointDaoBulong.add(new WayPoint(0, 1584, 1416, 504, 480));
        waypointTL.put(27, waypointDaoBulong);

        ArrayList<WayPoint> waypointNuiHoaVang = new ArrayList<>();
        waypointNuiHoaVang.add(new WayPoint(27, 24, 0, 360, 336));
        waypointNuiHoaVang.add(new WayPoint(29, 1440, 1416, 168, 144));
        waypointTL.put(28, waypointNuiHoaVang);

        ArrayList<WayPoint> waypointNuiHoaTim = new ArrayList<>();
        waypointNuiHoaTim.add(new WayPoint(28, 24, 0, 168, 144));
        waypointNuiHoaTim.add(new WayPoint(30, 1560, 1536, 360, 336));
        waypointNuiHoaTim.add(new WayPoint(5, 768, 696, 360, 336));
        waypointTL.put(29, waypointNuiHoaTim);

        ArrayList<WayPoint> waypointNamGuru = new ArrayList<>();
        waypointNamGuru.add(new WayPoint(29, 24, 0, 312, 288));
        waypointTL.put(30, waypointNamGuru);

        ArrayList<WayPoint> waypointDongNamGuru = new ArrayList<>();
        waypointDongNamGuru.add(new WayPoint(11, 24, 0, 240, 216));
        waypointDongNamGuru.add(new WayPoint(32, 1320, 1296, 384, 360));
        waypointTL.put(31, waypointDongNamGuru);

        ArrayList<WayPoint> waypointRungCo = new ArrayList<>();
        waypointRungCo.add(new WayPoint(31, 24, 0, 432, 408));
        waypointRungCo.add(new WayPoint(33, 1320, 1296, 288, 264));
        waypointTL.put(32, waypointRungCo);

        ArrayList<WayPoint> waypointRungDa = new ArrayList<>();
        waypointRungDa.add(new WayPoint(32, 24, 0, 216, 192));
        waypointRungDa.add(new WayPoint(13, 696, 624, 360, 336));
        waypointRungDa.add(new WayPoint(34, 1680, 1656, 360, 336));
        waypointTL.put(33, waypointRungDa);

        ArrayList<WayPoint> waypointThungLungDen = new ArrayList<>();
        waypointThungLungDen.add(new WayPoint(33, 24, 0, 312, 288));
        waypointTL.put(34, waypointThungLungDen);

        ArrayList<WayPoint> waypointBoVucDen = new ArrayList<>();
        waypointBoVucDen.add(new WayPoint(17, 24, 0, 216, 192));
        waypointBoVucDen.add(new WayPoint(36, 1320, 1296, 336, 312));
        waypointTL.put(35, waypointBoVucDen);

        ArrayList<WayPoint> waypointVachNuiAru = new ArrayList<>();
        waypointVachNuiAru.add(new WayPoint(35, 24, 0, 456, 432));
        waypointVachNuiAru.add(new WayPoint(37, 1320, 1296, 168, 144));
        waypointTL.put(36, waypointVachNuiAru);

        ArrayList<WayPoint> waypointVachNuiMoori = new ArrayList<>();
        waypointVachNuiMoori.add(new WayPoint(20, 768, 696, 384, 360));
        waypointVachNuiMoori.add(new WayPoint(38, 1536, 1512, 216, 192));
        waypointVachNuiMoori.add(new WayPoint(36, 24, 0, 192, 168));
        waypointTL.put(37, waypointVachNuiMoori);

        ArrayList<WayPoint> waypointVucPlant = new ArrayList<>();
        waypointVucPlant.add(new WayPoint(37, 24, 0, 456, 432));
        waypointTL.put(38, waypointVucPlant);

        ArrayList<WayPoint> waypointVachNuiAruSTH = new ArrayList<>();
        waypointVachNuiAruSTH.add(new WayPoint(21, 768, 744, 384, 360));
        waypointTL.put(39, waypointVachNuiAruSTH);

        ArrayList<WayPoint> VachNuiMooriSTH = new ArrayList<>();
        VachNuiMooriSTH.add(new WayPoint(22, 768, 744, 384, 360));
        waypointTL.put(40, VachNuiMooriSTH);

        ArrayList<WayPoint> waypointExtraKakarotSTH = new ArrayList<>();
        waypointExtraKakarotSTH.add(new WayPoint(23, 768, 744, 384, 360));
        waypointTL.put(41, waypointExtraKakarotSTH);

        ArrayList<WayPoint> waypointLangAru = new ArrayList<>();
        waypointLangAru.add(new WayPoint(0, 1440, 1416, 432, 408));
        waypointTL.put(42, waypointLangAru);

        ArrayList<WayPoint> waypointLangMoriExtra = new ArrayList<>();
        waypointLangMoriExtra.add(new WayPoint(7, 1440, 1416, 432, 408));
        waypointTL.put(43, waypointLangMoriExtra);

        ArrayList<WayPoint> waypointLangKakarotExtra = new ArrayList<>();
        waypointLangKakarotExtra.add(new WayPoint(14, 1440, 1416, 432, 408));
        waypointLangKakarotExtra.add(new WayPoint(52, 1008, 936, 432, 408));
        waypointTL.put(44, waypointLangKakarotExtra);

        ArrayList<WayPoint> waypointDaoAppule = new ArrayList<>();
        waypointDaoAppule.add(new WayPoint(46, 696, 24, 576, 552));
        waypointDaoAppule.add(new WayPoint(46, 720, 696, 288, 264));
        waypointDaoAppule.add(new WayPoint(46, 720, 696, 240, 216));
        waypointTL.put(45, waypointDaoAppule);

        ArrayList<WayPoint> waypointVachNuiAppule = new ArrayList<>();
        waypointVachNuiAppule.add(new WayPoint(45, 432, 288, 120, 0));
        waypointVachNuiAppule.add(new WayPoint(47, 696, 24, 576, 552));
        waypointTL.put(46, waypointVachNuiAppule);

        ArrayList<WayPoint> waypointThanhPhoRaspberry = new ArrayList<>();
        waypointThanhPhoRaspberry.add(new WayPoint(46, 672, 552, 120, 0));
        waypointThanhPhoRaspberry.add(new WayPoint(1, 24, 0, 336, 312));
        waypointThanhPhoRaspberry.add(new WayPoint(111, 960, 936, 336, 312));
        waypointTL.put(47, waypointThanhPhoRaspberry);

        ArrayList<WayPoint> waypointThungLungRaspberry = new ArrayList<>();
        waypointThungLungRaspberry.add(new WayPoint(45, 24, 0, 456, 432));
        waypointThungLungRaspberry.add(new WayPoint(45, 1200, 1176, 456, 432));
        waypointTL.put(49, waypointThungLungRaspberry);

        ArrayList<WayPoint> waypointThungLungExtraKakarot = new ArrayList<>();
        waypointThungLungExtraKakarot.add(new WayPoint(44, 648, 576, 336, 312));
        waypointTL.put(52, waypointThungLungExtraKakarot);

        ArrayList<WayPoint> waypointRungTuLinh = new ArrayList<>();
        waypointRungTuLinh.add(new WayPoint(58, 1680, 1656, 432, 408));
        waypointRungTuLinh.add(new WayPoint(27, 24, 0, 432, 408));
        waypointTL.put(53, waypointRungTuLinh);

        ArrayList<WayPoint> waypointVachNuiTuThan2 = new ArrayList<>();
        waypointVachNuiTuThan2.add(new WayPoint(57, 1344, 1272, 312, 288));
        waypointVachNuiTuThan2.add(new WayPoint(56, 168, 96, 312, 288));
        waypointTL.put(54, waypointVachNuiTuThan2);

        ArrayList<WayPoint> waypointThungLungQuySau = new ArrayList<>();
        waypointThungLungQuySau.add(new WayPoint(56, 1560, 1488, 312, 288));
        waypointThungLungQuySau.add(new WayPoint(62, 24, 0, 312, 288));
        waypointTL.put(55, waypointThungLungQuySau);

        ArrayList<WayPoint> waypointVachNuiTuThan1 = new ArrayList<>();
        waypointVachNuiTuThan1.add(new WayPoint(55, 1560, 1488, 312, 288));
        waypointVachNuiTuThan1.add(new WayPoint(54, 144, 72, 312, 288));
        waypointTL.put(56, waypointVachNuiTuThan1);

        ArrayList<WayPoint> waypointLanhDiaFize = new ArrayList<>();
        waypointLanhDiaFize.add(new WayPoint(54, 1560, 1488, 312, 288));
        waypointTL.put(57, waypointLanhDiaFize);

        ArrayList<WayPoint> waypointNuiKhiDo = new ArrayList<>();
        waypointNuiKhiDo.add(new WayPoint(53, 24, 0, 432, 408));
        waypointNuiKhiDo.add(new WayPoint(59, 1680, 1656, 264, 240));
        waypointTL.put(58, waypointNuiKhiDo);

        ArrayList<WayPoint> waypointNuiKhiVang = new ArrayList<>();
        waypointNuiKhiVang.add(new WayPoint(58, 24, 0, 240, 216));
        waypointNuiKhiVang.add(new WayPoint(60, 1680, 1656, 312, 288));
        waypointTL.put(59, waypointNuiKhiVang);

        ArrayList<WayPoint> waypointHangQuyChim = new ArrayList<>();
        waypointHangQuyChim.add(new WayPoint(61, 1680, 1656, 384, 360));
        waypointHangQuyChim.add(new WayPoint(59, 24, 0, 384, 360));
        waypointTL.put(60, waypointHangQuyChim);

        ArrayList<WayPoint> waypointNuiKhiDen = new ArrayList<>();
        waypointNuiKhiDen.add(new WayPoint(60, 24, 0, 384, 360));
        waypointNuiKhiDen.add(new WayPoint(62, 1680, 1656, 384, 360));
        waypointTL.put(61, waypointNuiKhiDen);

        ArrayList<WayPoint> waypointHangKhiDen = new ArrayList<>();
        waypointHangKhiDen.add(new WayPoint(61, 24, 0, 384, 360));
        waypointHangKhiDen.add(new WayPoint(55, 1440, 1368, 384, 360));
        waypointTL.put(62, waypointHangKhiDen);

        ArrayList<WayPoint> waypointSieuThiMBack = new ArrayList<>();
        waypointSieuThiMBack.add(new WayPoint(65, 1200, 1176, 816, 792));
        waypointSieuThiMBack.add(new WayPoint(66, 24, 0, 336, 312));
        waypointTL.put(63, waypointSieuThiMBack);

        ArrayList<WayPoint> waypointHanhTinhDaWhite = new ArrayList<>();
        waypointHanhTinhDaWhite.add(new WayPoint(65, 24, 0, 312, 288));
        waypointHanhTinhDaWhite.add(new WayPoint(72, 1680, 1656, 312, 288));
        waypointTL.put(64, waypointHanhTinhDaWhite);
        ArrayList<WayPoint> waypointVuonTraiCayMBack = new ArrayList<>();
        waypointVuonTraiCayMBack.add(new WayPoint(64, 1680, 1656, 312, 288));
        waypointVuonTraiCayMBack.add(new WayPoint(63, 24, 0, 312, 288));
        waypointTL.put(65, waypointVuonTraiCayMBack);
        ArrayList<WayPoint> waypointTuoiTreMoiGioiMBack = new ArrayList<>();
        waypointTuoiTreMoiGioiMBack.add(new WayPoint(63, 1680, 1656, 360, 336));
        waypointTuoiTreMoiGioiMBack.add(new WayPoint(67, 24, 0, 360, 336));
        waypointTL.put(66, waypointTuoiTreMoiGioiMBack);
        ArrayList<WayPoint> waypointHanhTinhCatsen = new ArrayList<>();
        waypointHanhTinhCatsen.add(new WayPoint(66, 1200, 1176, 720, 696));
        waypointHanhTinhCatsen.add(new WayPoint(73, 24, 0, 336, 312));
        waypointTL.put(67, waypointHanhTinhCatsen);
        ArrayList<WayPoint> waypointHanhTinhNappa = new ArrayList<>();
        waypointHanhTinhNappa.add(new WayPoint(69, 1680, 1656, 408, 384));
        waypointTL.put(68, waypointHanhTinhNappa);
        ArrayList<WayPoint> waypointNgoaiTraiCayMangos = new ArrayList<>();
        waypointNgoaiTraiCayMangos.add(new WayPoint(68, 24, 0, 192, 168));
        waypointNgoaiTraiCayMangos.add(new WayPoint(70, 1680, 1656, 408, 384));
        waypointTL.put(69, waypointNgoaiTraiCayMangos);
        ArrayList<WayPoint> waypointLaputaMango = new ArrayList<>();
        waypointLaputaMango.add(new WayPoint(69, 24, 0, 696, 672));
        waypointLaputaMango.add(new WayPoint(71, 24, 0, 192, 168));
        waypointTL.put(70, waypointLaputaMango);
        ArrayList<WayPoint> waypointTenKhoanMango = new ArrayList<>();
        waypointTenKhoanMango.add(new WayPoint(70, 1080, 1056, 1080, 1056));
        waypointTenKhoanMango.add(new WayPoint(72, 24, 0, 1056, 1032));
        waypointTL.put(71, waypointTenKhoanMango);
        ArrayList<WayPoint> waypointHanhTinhKhung = new ArrayList<>();
        waypointHanhTinhKhung.add(new WayPoint(71, 1680, 1656, 312, 288));
        waypointHanhTinhKhung.add(new WayPoint(64, 24, 0, 312, 288));
        waypointTL.put(72, waypointHanhTinhKhung);
        ArrayList<WayPoint> waypointTinhHanLamRac = new ArrayList<>();
        waypointTinhHanLamRac.add(new WayPoint(74, 1104, 1080, 168, 144));
        waypointTinhHanLamRac.add(new WayPoint(67, 1104, 1080, 504, 480));
        waypointTL.put(73, waypointTinhHanLamRac);
        ArrayList<WayPoint> waypointHanhTinhXeco = new ArrayList<>();
        waypointHanhTinhXeco.add(new WayPoint(73, 24, 0, 336, 312));
        waypointHanhTinhXeco.add(new WayPoint(75, 1680, 1656, 336, 312));
        waypointTL.put(74, waypointHanhTinhXeco);
        ArrayList<WayPoint> waypointHanhTinhBlackMan = new ArrayList<>();
        waypointHanhTinhBlackMan.add(new WayPoint(74, 24, 0, 336, 312));
        waypointHanhTinhBlackMan.add(new WayPoint(76, 1680, 1656, 336, 312));
        waypointTL.put(75, waypointHanhTinhBlackMan);
        ArrayList<WayPoint> waypointHanhTinhTrungNgoTrang = new ArrayList<>();
        waypointHanhTinhTrungNgoTrang.add(new WayPoint(75, 24, 0, 336, 312));
        waypointHanhTinhTrungNgoTrang.add(new WayPoint(77, 1680, 1656, 336, 312));
        waypointTL.put(76, waypointHanhTinhTrungNgoTrang);
        ArrayList<WayPoint> waypointMauXanh = new ArrayList<>();
        waypointMauXanh.add(new WayPoint(76, 24, 0, 216, 192));
        waypointMauXanh.add(new WayPoint(81, 1680, 1656, 216, 192));
        waypointTL.put(77, waypointMauXanh);
        ArrayList<WayPoint> waypointTenLucDiaDen = new ArrayList<>();
        waypointTenLucDiaDen.add(new WayPoint(83, 24, 0, 360, 336));
        waypointTenLucDiaDen.add(new WayPoint(80, 1680, 1656, 360, 336));
        waypointTL.put(79, waypointTenLucDiaDen);
        ArrayList<WayPoint> waypointLegendSSJ = new ArrayList<>();
        waypointLegendSSJ.add(new WayPoint(79, 24, 0, 144, 120));
        waypointLegendSSJ.add(new WayPoint(105, 1680, 1656, 144, 120));
        waypointTL.put(80, waypointLegendSSJ);
        ArrayList<WayPoint> waypointMauDo = new ArrayList<>();
        waypointMauDo.add(new WayPoint(82, 1440, 1416, 336, 312));
        waypointMauDo.add(new WayPoint(77, 24, 0, 336, 312));
        waypointTL.put(81, waypointMauDo);
        ArrayList<WayPoint> waypointThanMeoThan = new ArrayList<>();
        waypointThanMeoThan.add(new WayPoint(81, 24, 0, 384, 360));
        waypointThanMeoThan.add(new WayPoint(83, 1680, 1656, 384, 360));
        waypointTL.put(82, waypointThanMeoThan);
        ArrayList<WayPoint> waypointPlanetOsin = new ArrayList<>();
        waypointPlanetOsin.add(new WayPoint(82, 24, 0, 336, 312));
        waypointPlanetOsin.add(new WayPoint(79, 1680, 1656, 336, 312));
        waypointTL.put(83, waypointPlanetOsin);
        ArrayList<WayPoint> waypointSieuThi = new ArrayList<>();
        waypointSieuThi.add(new WayPoint(104, 960, 936, 336, 312));
        waypointTL.put(84, waypointSieuThi);
        ArrayList<WayPoint> waypointXenPlanet = new ArrayList<>();
        waypointXenPlanet.add(new WayPoint(93, 1440, 1416, 360, 336));
        waypointXenPlanet.add(new WayPoint(102, 24, 0, 360, 336));
        waypointTL.put(92, waypointXenPlanet);
        ArrayList<WayPoint> waypointAridat = new ArrayList<>();
        waypointAridat.add(new WayPoint(92, 24, 0, 360, 336));
        waypointAridat.add(new WayPoint(94, 1680, 1656, 288, 264));
        waypointTL.put(93, waypointAridat);
        ArrayList<WayPoint> waypointKanreDat = new ArrayList<>();
        waypointKanreDat.add(new WayPoint(93, 24, 0, 384, 360));
        waypointKanreDat.add(new WayPoint(96, 1680, 1656, 384, 360));
        waypointTL.put(94, waypointKanreDat);

        ArrayList<WayPoint> waypointGiaLaNguNgan = new ArrayList<>();
        waypointGiaLaNguNgan.add(new WayPoint(94, 24, 0, 144, 120));
        waypointGiaLaNguNgan.add(new WayPoint(97, 1680, 1656, 168, 144));
        waypointTL.put(96, waypointGiaLaNguNgan);

        ArrayList<WayPoint> waypointRocky = new ArrayList<>();
        waypointRocky.add(new WayPoint(98, 1680, 1656, 384, 360));
        waypointRocky.add(new WayPoint(96, 24, 0, 384, 360));
        waypointTL.put(97, waypointRocky);

        ArrayList<WayPoint> waypointThanhPhoXanhThienDia = new ArrayList<>();
        waypointThanhPhoXanhThienDia.add(new WayPoint(97, 24, 0, 384, 360));
        waypointThanhPhoXanhThienDia.add(new WayPoint(99, 1680, 1656, 384, 360));
        waypointTL.put(98, waypointThanhPhoXanhThienDia);

        ArrayList<WayPoint> waypointVegeta = new ArrayList<>();
        waypointVegeta.add(new WayPoint(98, 24, 0, 144, 120));
        waypointVegeta.add(new WayPoint(100, 1680, 1656, 144, 120));
        waypointTL.put(99, waypointVegeta);

        ArrayList<WayPoint> waypointPlanetXuongRong = new ArrayList<>();
        waypointPlanetXuongRong.add(new WayPoint(99, 24, 0, 168, 144));
        waypointPlanetXuongRong.add(new WayPoint(103, 1680, 1656, 192, 168));
        waypointTL.put(100, waypointPlanetXuongRong);

        ArrayList<WayPoint> waypointisNamek = new ArrayList<>();
        waypointisNamek.add(new WayPoint(92, 696, 672, 360, 336));
        waypointTL.put(102, waypointisNamek);

        ArrayList<WayPoint> waypoint15c = new ArrayList<>();
        waypoint15c.add(new WayPoint(100, 24, 0, 312, 288));
        waypointTL.put(103, waypoint15c);

        ArrayList<WayPoint> waypointBulmaHome = new ArrayList<>();
        waypointBulmaHome.add(new WayPoint(84, 24, 0, 336, 312));
        waypointTL.put(104, waypointBulmaHome);

        ArrayList<WayPoint> waypointMoleBien = new ArrayList<>();
        waypointMoleBien.add(new WayPoint(108, 1680, 1656, 192, 168));
        waypointMoleBien.add(new WayPoint(109, 1680, 1656, 408, 384));
        waypointMoleBien.add(new WayPoint(80, 24, 0, 408, 384));
        waypointTL.put(105, waypointMoleBien);

        ArrayList<WayPoint> waypointRaiDuong = new ArrayList<>();
        waypointRaiDuong.add(new WayPoint(109, 24, 0, 408, 384));
        waypointRaiDuong.add(new WayPoint(107, 1680, 1656, 168, 144));
        waypointRaiDuong.add(new WayPoint(110, 1680, 1656, 408, 384));
        waypointTL.put(106, waypointRaiDuong);

        ArrayList<WayPoint> waypointVenosack = new ArrayList<>();
        waypointVenosack.add(new WayPoint(106, 24, 0, 144, 120));
        waypointVenosack.add(new WayPoint(110, 24, 0, 456, 432));
        waypointVenosack.add(new WayPoint(108, 912, 888, 696, 672));
        waypointTL.put(107, waypointVenosack);

        ArrayList<WayPoint> waypointTrungLapDuong = new ArrayList<>();
        waypointTrungLapDuong.add(new WayPoint(107, 720, 696, 696, 672));
        waypointTrungLapDuong.add(new WayPoint(105, 24, 0, 144, 120));
        waypointTrungLapDuong.add(new WayPoint(109, 24, 0, 552, 528));
        waypointTL.put(108, waypointTrungLapDuong);

        ArrayList<WayPoint> waypointVuKhiDuong = new ArrayList<>();
        waypointVuKhiDuong.add(new WayPoint(106, 24, 0, 432, 408));
        waypointVuKhiDuong.add(new WayPoint(105, 24, 0, 168, 144));
        waypointVuKhiDuong.add(new WayPoint(108, 1680, 1656, 432, 408));
        waypointTL.put(109, waypointVuKhiDuong);

        ArrayList<WayPoint> waypointCheDuong = new ArrayList<>();
        waypointCheDuong.add(new WayPoint(107, 1680, 1656, 432, 408));
        waypointCheDuong.add(new WayPoint(106, 1680, 1656, 168, 144));
        waypointTL.put(110, waypointCheDuong);

        ArrayList<WayPoint> waypointMapCapsule1 = new ArrayList<>();
        waypointMapCapsule1.add(new WayPoint(47, 24, 0, 336, 312));
        waypointTL.put(111, waypointMapCapsule1);

        ArrayList<WayPoint> waypointHutDoTru1 = new ArrayList<>();
        waypointHutDoTru1.add(new WayPoint(132, 1440, 1416, 456, 432));
        waypointTL.put(131, waypointHutDoTru1);

        ArrayList<WayPoint> waypointHutDoTru2 = new ArrayList<>();
        waypointHutDoTru2.add(new WayPoint(131, 24, 0, 456, 432));
        waypointHutDoTru2.add(new WayPoint(133, 1440, 1416, 312, 288));
        waypointTL.put(132, waypointHutDoTru2);

        ArrayList<WayPoint> waypointHutDoTru3 = new ArrayList<>();
        waypointHutDoTru3.add(new WayPoint(132, 24, 0, 312, 288));
        waypointTL.put(133, waypointHutDoTru3);

        ArrayList<WayPoint> waypointKhoBau1 = new ArrayList<>();
        waypointKhoBau1.add(new WayPoint(127, 1200, 1176, 1032, 1008));
        waypointTL.put(135, waypointKhoBau1);

        ArrayList<WayPoint> waypointKhoBau2 = new ArrayList<>();
        waypointKhoBau2.add(new WayPoint(127, 24, 0, 192, 168));
        waypointKhoBau2.add(new WayPoint(127, 1440, 1416, 552, 528));
        waypointTL.put(136, waypointKhoBau2);

        ArrayList<WayPoint> waypointNgonNui = new ArrayList<>();
        waypointNgonNui.add(new WayPoint(127, 24, 0, 168, 144));
        waypointTL.put(137, waypointNgonNui);

        ArrayList<WayPoint> waypointLonBienHai = new ArrayList<>();
        waypointLonBienHai.add(new WayPoint(127, 24, 0, 336, 312));
        waypointLonBienHai.add(new WayPoint(127, 720, 696, 336, 312));
        waypointTL.put(138, waypointLonBienHai);

        ArrayList<WayPoint> waypointBenCang = new ArrayList<>();
        waypointBenCang.add(new WayPoint(127, 672, 600, 408, 384));
        waypointTL.put(139, waypointBenCang);

        ArrayList<WayPoint> waypointDivePotage = new ArrayList<>();
        waypointDivePotage.add(new WayPoint(127, 120, 24, 336, 312));
        waypointTL.put(140, waypointDivePotage);

        ArrayList<WayPoint> waypointThuyToc = new ArrayList<>();
        waypointThuyToc.add(new WayPoint(127, 1200, 1176, 336, 312));
        waypointTL.put(141, waypointThuyToc);

        ArrayList<WayPoint> waypointSungDaiTui = new ArrayList<>();
        waypointSungDaiTui.add(new WayPoint(127, 24, 0, 336, 312));
        waypointSungDaiTui.add(new WayPoint(127, 1200, 1176, 336, 312));
        waypointTL.put(142, waypointSungDaiTui);

        ArrayList<WayPoint> waypointHamTroi = new ArrayList<>();
        waypointHamTroi.add(new WayPoint(127, 24, 0, 336, 312));
        waypointHamTroi.add(new WayPoint(0, 1200, 1176, 336, 312));
        waypointTL.put(143, waypointHamTroi);

        ArrayList<WayPoint> waypointDuongHammer = new ArrayList<>();
        waypointDuongHammer.add(new WayPoint(5, 24, 0, 264, 240));
        waypointTL.put(144, waypointDuongHammer);

        // Builds the tab menus now, so startMenu/perform work before any trip has started.
        LoadGroupMapData();
    }

    /**
     * Appends a link from map k to map id. Type 0 walks to an exit, type 1 talks to NPC a[0] and
     * picks menu a[1], type 2 uses a capsule entry at index a[0]. Duplicates are kept.
     */
    private void AddLinkMap(int k, int id, int type, int[] a) {
        if (!LinkMap.containsKey(k)) {
            LinkMap.put(k, new ArrayList<>());
        }
        MapNext next = new MapNext(id, type, a);
        LinkMap.get(k).add(next);
    }

    /**
     * Adds the gender-dependent links. The map ids are computed from Char.Gender, so these cannot
     * live in the static tables.
     */
    public void AddMapHomeAndSieuThi() {
        // Gender g gives home g*7, town g+21 and station g+24. For g = 1 that is home 7, town 22
        // and station 25.
        int home = Char.Gender(Char.myChar()) * 7;
        int town = Char.Gender(Char.myChar()) + 21;
        int siuthi = Char.Gender(Char.myChar()) + 24;
        AddLinkMap(town, home, 0, null);
        AddLinkMap(home, town, 0, null);
        // One-way only: from 84 to the player's own station via NPC 10, menu item 0.
        AddLinkMap(84, siuthi, 1, new int[]{10, 0});
    }

    /**
     * Registers every ship row as a type 1 link carrying {npcId, menuIndex}.
     */
    public void LoadMapTauBay() {
        for (int i = 0; i < taubay.size(); i++) {
            // Columns 2 and 3 become info[0] (NPC id) and info[1] (menu index) for NextMap case 1.
            int[] arrBay = new int[]{taubay.get(i)[2], taubay.get(i)[3]};
            AddLinkMap(taubay.get(i)[0], taubay.get(i)[1], 1, arrBay);
        }
    }

    /**
     * Adds type 0 links in both directions for every chain of every planet.
     */
    public void LoadMapWayPoint() {
        for (int i = 0; i < planets.size(); i++) {
            LoadMapWayPoint(planets.get(i));
        }
    }

    private void LoadMapWayPoint(ArrayList<int[]> a) {
        for (int i = 0; i < a.size(); i++) {
            for (int j = 0; j < a.get(i).length; j++) {
                // Link back to the previous id; the first id of a chain has none.
                if (j != 0) {
                    AddLinkMap(a.get(i)[j], a.get(i)[j - 1], 0, null);
                }
                // Link forward to the next id; the last id of a chain has none.
                if (j != a.get(i).length - 1) {
                    AddLinkMap(a.get(i)[j], a.get(i)[j + 1], 0, null);
                }
            }
        }
    }

    /**
     * Appends one tab per planet. It is only safe to call on an empty GroupMaps, or the tabs are
     * duplicated. GOXMAP only calls it when GroupMaps is null or empty.
     */
    public void LoadGroupMapData() {
        for (int i = 0; i < planets.size(); i++) {
            ArrayList<Map> plane = new ArrayList<>();
            // Every id in mapLink must be a valid index into mapNames.
            for (int j : mapLink.get(i)) {
                plane.add(new Map(j, mapNames[j]));
            }
            GroupMaps.add(plane);
        }
    }

    private ArrayList<MapNext> GetMapNexts(int id) {
        if (!LinkMap.containsKey(id)) {
            return null;
        }
        return LinkMap.get(id);
    }

    /**
     * Returns the chosen route as map ids from start to end inclusive, or null when end cannot be
     * reached. start == end gives [start].
     */
    private ArrayList<Integer> timduong(int start, int end) {
        ArrayList<Integer> way = new ArrayList<>();
        way.add(start);
        return timduong(end, way);
    }

    /**
     * Depth-first search that collects every simple path from the last map in way to end. A map
     * already on the path is never revisited, so cycles in LinkMap terminate.
     */
    private ArrayList<Integer> timduong(int end, ArrayList<Integer> way) {
        int last = way.get(way.size() - 1);
        if (last == end) {
            return way;
        } else if (!LinkMap.containsKey(last)) {
            return null;
        }
        ArrayList<ArrayList<Integer>> ways = new ArrayList<>();
        ArrayList<MapNext> mns = GetMapNexts(last);
        for (MapNext mn : mns) {
            ArrayList<Integer> sub = null;
            // Skipping maps already on the path is what stops the recursion on two-way links such
            // as 0 <-> 1.
            if (!way.contains(mn.mapId)) {
                ArrayList<Integer> newWay = new ArrayList<>();
                newWay.addAll(way);
                newWay.add(mn.mapId);
                sub = timduong(end, newWay);
            }
            if (sub != null) {
                ways.add(sub);
            }
        }
        // The best of all complete paths found through the neighbours, or null if none reached
        // end.
        return timduong(ways);
    }

    /**
     * Picks one route. Any route without the 27/28/29 -> 102 -> 24 sequence beats one with it.
     * Within the same class the shorter route wins, and on equal length the earlier one found is
     * kept.
     */
    private ArrayList<Integer> timduong(ArrayList<ArrayList<Integer>> list) {
        if (list.size() == 0) {
            return null;
        }
        ArrayList<Integer> best = list.get(0);
        for (int i = 1; i < list.size(); i++) {
            boolean isTLto = checkTuongLai(list.get(i));
            boolean isTLbest = checkTuongLai(best);
            // Example: [29, 102, 24] flagged vs [5, 4, 3, 2, 24] not flagged selects the longer,
            // unflagged route.
            if ((!isTLto && isTLbest) || (isTLto == isTLbest && list.get(i).size() < best.size())) {
                best = list.get(i);
            }
        }
        return best;
    }

    /**
     * True when the route has one of 27, 28 or 29 immediately followed by 102 and then 24. For
     * example [5, 29, 102, 24, 2] gives true and [102, 24] gives false. The match can start
     * anywhere, including the first element.
     */
    private boolean checkTuongLai(ArrayList<Integer> list) {
        ArrayList<Integer> mayCho = new ArrayList<>();
        mayCho.add(27);
        mayCho.add(28);
        mayCho.add(29);
        // i stops at size - 2 so that i - 1 and i + 1 stay in range. Routes shorter than three
        // maps are never flagged.
        for (int i = 1; i < list.size() - 1; i++) {
            if (list.get(i) == 102 && list.get(i + 1) == 24) {
                if (mayCho.contains(list.get(i - 1))) {
                    return true;
                }
            }
        }
        return false;
    }

    //Check map nếu có ta sẽ lấy đường đi đó
    private c1 FindWaypoint(String str) {
        int i = 0;
        while (i < TileMap.vGo().size()) {
            c1 waypoint = TileMap.vGo().elementAt(i);
            if (GetNameWaypoint(waypoint).equals(str)) {
                return waypoint;
            }
            i++;
        }
        return null;
    }

    private String GetNameWaypoint(c1 wp) {
        String r = "";
        for (int i = 0; i < wp.g_3.c.length; i++) {
            r += wp.g_3.c[i] + " ";
        }
        return r.trim();
    }

    /**
     * Starts a trip to mapEnd. The work is deferred: the next Update() rebuilds the links from the
     * current map and searches for a route.
     */
    public void GOXMAP(int mapEnd) {
        if (GroupMaps == null || GroupMaps.size() <= 0) {
            GroupMaps = new ArrayList<>();
            LoadGroupMapData();
        }
        // null forces Update to run a fresh search. An old route could start from a different map.
        goMap = null;
        this.mapEnd = mapEnd;
        isLoadLink = true;
        // Links are rebuilt from scratch each trip. Capsule links depend on the map the trip
        // starts from, and AddLinkMap would otherwise append duplicates.
        LinkMap.clear();
    }

    //Ở đây tap nếu tìm đc đường đi rồi đó sẽ đi tiếp của MapNext
    private void GetMap(int mapId) {
        // Follows the first link from the current map to mapId. Links are scanned in insertion
        // order: capsule links first, then home/town/station, ship and walking links. So when the
        // first matching edge for that pair is a capsule link, the capsule is used instead of
        // walking.
        if (!LinkMap.containsKey(TileMap.mapId())) {
            return;
        }
        ArrayList<MapNext> mns = GetMapNexts(TileMap.mapId());
        if (mns != null) {
            for (MapNext mn : mns) {
                if (mn.mapId == mapId) {
                    NextMap(mn);
                    break;
                }
            }
        }
    }

    /**
     * Chooses the x to stand on for an exit. If c is under 60 it is the left edge (x = 15).
     * Otherwise, if a is within 60 of the map width, it is the right edge (width - 15). Otherwise
     * x = a + 30.
     */
    public int getXWayPoint(c1 wp){
         boolean isHaveXTrai = wp.c < 60;
        int xWaypoint = 0;
        if (isHaveXTrai) {
            xWaypoint = 15;
        } else {
            boolean isHaveXPhai = wp.a > TileMap.pxw() - 60;
            if (isHaveXPhai) {
                xWaypoint = TileMap.pxw() - 15;
            } else {
                xWaypoint = wp.a+30;
            }
        }
        return xWaypoint;
    }
    /**
     * Same rule on raw numbers, with the left-edge test on the first argument and the right-edge
     * test on the second. With width 1728: (24, 0) -> 15, (1728, 1704) -> 1713, (528, 456) -> 486.
     */
    public int getXWayPoint(int wpC,int wpA) {
        boolean isHaveXTrai = wpC < 60;
        int xWaypoint = 0;
        if (isHaveXTrai) {
            xWaypoint = 15;
        } else {
            boolean isHaveXPhai = wpA > TileMap.pxw() - 60;
            if (isHaveXPhai) {
                xWaypoint = TileMap.pxw() - 15;
            } else {
                xWaypoint = wpA+30;
            }
        }
        return xWaypoint;
    }
    private int getYWayPoint(c1 wp){
        return wp.d;
    }
    /**
     * First exit in wps leading to mapId, or null. wps must not be null.
     */
    private WayPoint findWayPoint(ArrayList<WayPoint> wps, int mapId) {
        for (int i = 0; i < wps.size(); i++) {
            WayPoint wp = wps.get(i);
            if (wp.mapNext == mapId) {
                return wp;
            }
        }
        return null;
    }

    /**
     * Performs one link of the route. Any exception inside, for example a missing waypointTL
     * entry, is caught and ignored, so the step simply does nothing.
     */
    private void NextMap(MapNext m) {
        try {
            switch (m.type) {
                case 0: {
                    // Looks up the exits of the current map, not of the link's source map. Both
                    // are the same only while the player is where the route expects.
                    WayPoint wp = findWayPoint(waypointTL.get(TileMap.mapId()), m.mapId);
                    // maxX/minX are passed in that order to match getXWayPoint(wpC, wpA). The y
                    // used is maxY.
                    CharMove(getXWayPoint(wp.maxX,wp.minX), wp.maxY);
                    Wait(300);
            
                    break;
                }
                case 1: {
                    Npc npc = GameScr.findNPCInMap((short) m.info[0]);
                    if (npc != null) {
                        int distance = mMath.distance(Char.getX(Char.myChar()),
                                Char.getY(Char.myChar()),
                                Char.getX(npc), Char.getY(npc));
                        // Only moves to the NPC when it is more than 75 units away; otherwise the
                        // menu is opened from where the player stands.
                        if (distance > 75) {
                            CharMove(Char.getX(npc), Char.getY(npc));
                        }
                        Services.gI().openMenu(m.info[0]);
                        int selectMenu = m.info[1];
                        // For NPC 38 on maps 27-29 the fixed menu index is replaced by the first
                        // item whose lowercased text contains "tương". If none matches, info[1] is
                        // kept.
                        if (m.info[0] == 38
                                && (TileMap.mapId() == 27 || TileMap.mapId() == 28 || TileMap.mapId() == 29)) {
                            for (int i = 0; i < GameCanvas.MenuItems().size(); i++) {
                                MenuItem mn = (MenuItem) GameCanvas.MenuItems().elementAt(i);
                                if (mn != null && mn.text.toLowerCase().contains("tương")) {
                                    selectMenu = i;
                                    break;
                                }
                            }
                        }
                        // Same override on map 102 for the first item containing "quá".
                        if (m.info[0] == 38 && TileMap.mapId() == 102) {
                            for (int i = 0; i < GameCanvas.MenuItems().size(); i++) {
                                MenuItem mn = (MenuItem) GameCanvas.MenuItems().elementAt(i);
                                if (mn != null && mn.text.toLowerCase().contains("quá")) {
                                    selectMenu = i;
                                    break;
                                }
                            }
                        }
                        Services.gI().confirmMenu((short) m.info[0], (byte) selectMenu);
                    } else if ((TileMap.mapId() == 27 || TileMap.mapId() == 28 || TileMap.mapId() == 29)
                            && m.info[0] == 38) {
                        // NPC 38 was not found here. Insert the next map of the 27 -> 28 -> 29
                        // chain right after the current step so the route walks on and looks
                        // there. At 29 there is nowhere left, so the trip stops.
                        if (TileMap.mapId() < 29) {
                            goMap.add(mapIndex + 1, TileMap.mapId() + 1);
                        }
                        else {
                            GameScr.addInfo("Không tìm thấy Ca Lích", 0);
                            isXmap = false;
                        }
                    } else if (GameScr.findNPCInMap((short) m.info[0]) == null) {
                        GameScr.addInfo("Không tìm thấy NPC", 0);
                        isXmap = false;
                    }
                    break;
                }
                case 2: {
                    // Uses a capsule first unless the panel field E is already 14, then picks the
                    // destination by its index in the list read in Update.
                    if (GameCanvas.Panel().E != 14) {
                        Services.gI().UseItem((byte) 0, (byte) 1, (byte) findCalsule(), (short) -1);
                    }
                    Services.gI().requestMapSelect(m.info[0]);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Per-tick driver. Each branch does at most one action and usually sets a wait, so a trip
     * advances across many calls. Nothing runs while waiting, changing map or loading a map.
     */
    public void Update() {
        if (IsWaiting() || Char.IsChangingMap() || Char.IsLoadingMap()) {
            return;
        }
        // Trip setup after GOXMAP. With isCSB set and a capsule in the bag, it first uses the
        // capsule, then reads its destination list, then builds links and the route.
        if (isLoadLink) {
            int idcapsule = findCalsule();
            // Uses the capsule once and waits 600 ms. The next call reads the destination list.
            if (idcapsule != -1 && !isLoadCapsule && !isLoadDataBase && isCSB) {
                Services.gI().UseItem((byte) 0, (byte) 1, (byte) idcapsule, (short) -1);
                isLoadCapsule = true;
                Wait(600);
                return;
            }
            // Each non-blank destination name that resolves to a map id becomes a type 2 link from
            // the current map. info[0] is its index in the list, which case 2 sends back.
            if (isLoadCapsule) {
                for (int i = 0; i < GameState.e0_2.L.length; i++) {
                    String map = GameState.e0_2.L[i];
                    if (!map.trim().isEmpty()) {
                        int idmap = FindIdMapByName(map.trim());
                        if (idmap != -1) {
                            if (!LinkMap.containsKey(TileMap.mapId())) {
                                LinkMap.put(TileMap.mapId(), new ArrayList<MapNext>());
                            }
                            // These are added before the static links, so GetMap tries them first
                            // for the same target map.
                            LinkMap.get(TileMap.mapId()).add(new MapNext(idmap, 2, new int[]{i}));
                        }
                    }
                }
                isLoadCapsule = false;
                isLoadDataBase = true;
            }
            // Reached after the capsule list was read, or straight away when capsules are off or
            // none is in the bag.
            if (isLoadDataBase || !isCSB || idcapsule == -1) {
                if (!isLoadLink) {
                    return;
                }
                AddMapHomeAndSieuThi();
                LoadMapTauBay();
                LoadMapWayPoint();
                // Only searches when GOXMAP cleared goMap; a route already set is kept.
                if (goMap == null) {
                    goMap = timduong(TileMap.mapId(), mapEnd);
                }
                if (goMap == null || goMap.size() <= 0) {
                    GameScr.addInfo("Không tìm thấy đường đi.", 0);
                    isXmap = false;
                } else {
                    isXmap = true;
                    mapIndex = 0;
                }
                isLoadDataBase = false;
                isLoadLink = false;
                Wait(600);
                return;
            }
        }
        // Second half of a step. After GetMap and a 500 ms wait, if TileMap reports a waypoint, it
        // is triggered to change map.
        if (isWaitNextMap) {
            isWaitNextMap = false;
            Wait(600);
            c1 waypoint = TileMap.isEnterWayPoint();
            if (waypoint != null) {
                requestChangeMap(waypoint);
            }
            return;
        }
        // After dying mid-trip, the player is expected back at their town (gender + 21). The trip
        // is restarted from there with a fresh search to the same mapEnd.
        if (isDead && isXmap && TileMap.mapId() == Char.Gender(Char.myChar()) + 21) {
            GOXMAP(mapEnd);
            isDead = false;
            Wait(500);
            return;
        }
        // Arrival is judged against the last id in the route, whatever mapIndex is.
        if (isXmap && TileMap.mapId() == this.goMap.get(this.goMap.size() - 1)) {
            isXmap = false;
            GameScr.addInfo("Đã tới nơi.", 0);
            return;
        }
        if (isXmap && this.goMap.size() <= 0) {
            isXmap = false;
        }
        // Not on the expected map. If the player is already on the next map of the route, step the
        // index forward and clear the map-change state; otherwise do nothing this tick.
        if (!isXmap || TileMap.mapId() != this.goMap.get(mapIndex)) {
            if (isXmap && TileMap.mapId() == this.goMap.get(mapIndex + 1)) {
                ischangeMap = false;
                waypointchane = null;
                mapIndex++;
            }
            return;
        }
        // Alive and idle on the expected map: follow the link to the next map. The exit trigger is
        // done in the isWaitNextMap branch on a later tick.
        if (!Char.IsChangingMap() && !Char.IsLoadingMap() && Char.statusMe(Char.myChar()) != 14 && Char.getHP(Char.myChar()) > 0) {
            GetMap(this.goMap.get(mapIndex + 1));
            isWaitNextMap = true;
            Wait(500);
            return;
        }
        // Status 14 or HP at or below 0 is handled as dead: request a return to town and mark
        // isDead so the trip restarts there.
        if (Char.statusMe(Char.myChar()) == 14 || Char.getHP(Char.myChar()) <= 0) {
            Services.gI().returnTownFromDead();
            isDead = true;
            Wait(600);
        }

    }

    /**
     * Clears the flag once more than timeWait ms have passed since Wait(). It returns false only
     * after that, on the same call.
     */
    private boolean IsWaiting() {
        if (isWaiting && System.currentTimeMillis() - timeWaitStart > timeWait) {
            isWaiting = false;
        }
        return isWaiting;
    }

    /**
     * There is a single timer. A new Wait replaces any pending one rather than adding to it.
     */
    private void Wait(long t) {
        isWaiting = true;
        timeWaitStart = System.currentTimeMillis();
        timeWait = t;
    }

    private void requestChangeMap(c1 wp) {
        wp.g_3.k_3.d();
    }

    /**
     * Stops the trip when a game message contains "bạn chưa thể đến", compared in lower case.
     */
    public void AddInfo(String text) {
        if (text.toLowerCase().contains("bạn chưa thể đến")) {
            isXmap = false;
        }
    }

    /**
     * Returns the first id whose trimmed name contains findName. A short or partial name can
     * therefore match an earlier map with a longer name.
     */
    private int FindIdMapByName(String findName) {
        for (int i = 0; i < mapNames.length; i++) {
            String mapName = mapNames[i].trim();
            if (mapName.contains(findName)) {
                // The three station entries share a name, so gender picks one. For gender 2 the
                // match at 24 becomes 26.
                if (findName.contains("Trạm tàu vũ trụ")) {
                    return i + Char.Gender(Char.myChar());
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the first panel entry containing findName, or -1. The index returned is a list
     * position, not a map id.
     */
    public int findIdMapCapsule(String findName) {
        for (int i = 0; i < GameCanvas.Panel().L.length; i++) {
            String mapName = GameCanvas.Panel().L[i].trim();
            if (mapName.contains(findName)) {
                if (findName.contains("Trạm tàu vũ trụ")) {
                    Char.Gender(Char.myChar());
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * Bag slot of a capsule, or -1. Template 194 is preferred over idCapsule. For each kind the
     * last matching slot is returned.
     */
    public int findCalsule() {
        int chui = -1;
        int big = -1;
        for (int i = 0; i < Char.arrItemBag().length; i++) {
            ItemData item = Char.arrItemBag()[i];
            if (item != null) {
                if (Item.TemplateId(item) == 194) {
                    chui = i;
                }
                if (Item.TemplateId(item) == idCapsule) {
                    big = i;
                }
            }
        }
        if (chui != -1) {
            return chui;
        }
        if (big != -1) {
            return big;
        }
        return -1;
    }

    /**
     * Sets the player's position locally. Unless u.e(4387) is true, it also sends three moves at
     * y, y + 1 and y. The final position is (x, y) either way.
     */
    public void CharMove(int x,int y) {
        Char.setX(Char.myChar(), x);
        Char.setY(Char.myChar(), y);
        if (!u.e(4387)) {
            Services.gI().moveChar();
            Char.setX(Char.myChar(), x);
            Char.setY(Char.myChar(), y+1);
            Services.gI().moveChar();
            Char.setX(Char.myChar(), x);
            Char.setY(Char.myChar(), y);
            Services.gI().moveChar();
        }
    }
    /**
     * Opens one menu item per tab. Action 13 with the tab index leads to perform().
     */
    public void startMenu(){
        Menu menu = new Menu("");
        for (int i = 0; i < GroupMapTab.length; i++) {
            String t = GroupMapTab[i];
            menu.addElement(new MenuItem(t, Xmap.gI(), 13, i));
        }
        GameCanvas.StartAt(menu, 3);
    }
    /**
     * Action 13 shows the maps of tab p, and each one carries action 14 with its map id. Action 14
     * starts a trip to that id.
     */
    @Override
    public void perform(int idAction, Object p) {
        if (idAction == 13) {
            int i = (int) p;
            Menu menu = new Menu("");
            for (int j = 0; j < GroupMaps.get(i).size(); j++) {
                menu.addElement(new MenuItem(GroupMaps.get(i).get(j).name, this, 14, GroupMaps.get(i).get(j).id));
            }
            GameCanvas.StartAt(menu, 3);
        }
        if (idAction == 14) {
            int mapId = (int) p;
            GOXMAP(mapId);
        }
    }
}
