// Stand-in for the game client (the host) and the game's server, not rebuilt: a console program that
// plays the client around the mod. It builds one game state (the player with a small bag in Nhà Gôhan),
// ticks UglyBoy.update() on a game loop, hands each typed line to UglyBoy.chat (a number while a menu
// shows picks that entry), answers the few requests the demo needs as the server would, and prints each
// info line, each request and, once, an error that a tick throws.
package example;

import e.ItemData;
import e.MenuItem;
import e.Npc;
import e.c1;

import i.GameState;

import j.c_2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import k.Menu;

import melsarel.UglyBoy;

public class ConsoleHost {
    /** The world's waypoints, as in Xmap's table: map, the map it leads to, min x, max x, min y, max y. */
    public static final int[][] WAYPOINTS = {
            {21, 0, 456, 528, 312, 336},
            {0, 21, 288, 360, 408, 432}, {0, 1, 1224, 1248, 408, 432},
            {1, 0, 0, 24, 360, 384}, {1, 2, 1512, 1536, 336, 360},
            {2, 1, 0, 24, 336, 360}, {5, 6, 1704, 1728, 264, 288}, {6, 5, 0, 24, 312, 336},
            {131, 132, 1416, 1440, 432, 456}};
    static final Queue<Runnable> answers = new ConcurrentLinkedQueue<>();

    public static void main(String[] args) throws Exception {
        GameState.player.hp = GameState.player.hpFull = 1000;
        GameState.player.mp = GameState.player.mpFull = 1000;
        GameState.player.bag = new ItemData[] {item(0, 457, 14, "Thỏi vàng", 3), item(1, 13, 6, "Đậu thần", 5),
                item(2, 380, 27, "Capsule kì bí", 99), item(3, 1, 0, "Áo vải", 1)};
        enter(21, -1);
        c_2.n().listener = (name, a) -> {
            System.out.println("-> " + c_2.n().requests.lastElement());
            answers.add(() -> answer(name, a));
        };
        Queue<String> typed = new ConcurrentLinkedQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    typed.add(line);
                }
            } catch (Exception e) {
            }
            typed.add("");
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("Map " + GameState.mapId + ". Type a command (xmp, bikiep, …); an empty line quits.");
        Menu shown = null;
        int infos = 0;
        String error = null;
        while (true) {
            for (Runnable answer; (answer = answers.poll()) != null; ) {
                answer.run();
            }
            for (String line; (line = typed.poll()) != null; ) {
                if (line.isEmpty()) {
                    System.exit(0);
                }
                Menu menu = GameState.menu.items;
                if (menu != null && line.trim().matches("\\d+") && Integer.parseInt(line.trim()) < menu.size()) {
                    pick(Integer.parseInt(line.trim()));
                } else if (!UglyBoy.gI().chat(line)) {
                    System.out.println("[chat] " + line);
                }
            }
            try {
                UglyBoy.gI().update();
            } catch (RuntimeException e) {
                if (!e.toString().equals(error)) {
                    System.out.println("[error] " + (error = e.toString()));
                }
            }
            while (infos < GameState.infos.size()) {
                System.out.println("[info] " + GameState.infos.get(infos++));
            }
            if (GameState.menu.items != shown && (shown = GameState.menu.items) != null) {
                for (int i = 0; i < shown.size(); i++) {
                    System.out.println("  " + i + ": " + ((MenuItem) shown.get(i)).text.replace('\n', ' '));
                }
            }
            Thread.sleep(50);
        }
    }

    /** Picks an entry of the menu on screen, as a touch on it does. */
    public static void pick(int entry) {
        Menu menu = GameState.menu.items;
        GameState.menu.items = null;
        ((MenuItem) menu.get(entry)).d();
    }

    public static ItemData item(int slot, int templateId, int type, String name, int quantity) {
        ItemData item = new ItemData();
        item.b = new ItemData.Template();
        item.b.a = (short) templateId;
        item.b.type = type;
        item.b.name = name;
        item.g = slot;
        item.h = quantity;
        return item;
    }

    /** Puts the player on the map, beside the waypoint back to the map it came from. */
    public static void enter(int map, int from) {
        GameState.mapId = map;
        GameState.mapWidth = 720;
        GameState.waypoints = new Vector<>();
        GameState.npcs = new Vector<>();
        GameState.player.x = 100;
        GameState.player.y = 300;
        for (int[] w : WAYPOINTS) {
            if (w[0] == map) {
                c1 wp = new c1();
                wp.a = w[2];
                wp.c = w[3];
                wp.b = w[4];
                wp.d = w[5];
                wp.g_3.c = new String[] {"Map " + w[1]};
                wp.g_3.k_3 = new MenuItem("", (id, v) -> c_2.n().send("changeMap"), 0, null);
                GameState.waypoints.add(wp);
                GameState.mapWidth = Math.max(GameState.mapWidth, w[3]);
                if (w[1] == from) {
                    GameState.player.x = (w[2] + w[3]) / 2;
                    GameState.player.y = w[4] - 30;
                }
            }
        }
        if (map == 0) {
            Npc shop = new Npc();
            shop.templateId = 7;
            shop.x = 700;
            shop.y = 432;
            GameState.npcs.add(shop);
        }
    }

    /** What the server does for a request. */
    public static void answer(String name, Object[] a) {
        switch (name) {
            case "changeMap":
                for (int[] w : WAYPOINTS) {
                    if (w[0] == GameState.mapId && GameState.player.x >= w[2] && GameState.player.x <= w[3]
                            && GameState.player.y >= w[4] && GameState.player.y <= w[5]) {
                        enter(w[1], w[0]);
                        return;
                    }
                }
                return;
            case "openMenu":
                int npc = (Integer) a[0];
                Menu menu = new Menu("");
                menu.add(new MenuItem("Cửa hàng", (id, v) -> c_2.n().send("confirmMenu", npc, id), 0, null));
                menu.add(new MenuItem("Từ chối", (id, v) -> c_2.n().send("confirmMenu", npc, id), 1, null));
                GameState.menu.items = menu;
                return;
            case "confirmMenu":
                if ((Integer) a[1] == 0) {
                    GameState.dialog = new GameState.Screen("shop");
                }
                return;
            case "saleItem":
            case "UseItem":
                if (name.equals("saleItem") || (Integer) a[0] == 1) {
                    GameState.player.bag[(Integer) a[2]] = null;
                }
                return;
            case "server":
                GameState.current = GameState.gameScreen;
                return;
            default:
        }
    }
}
