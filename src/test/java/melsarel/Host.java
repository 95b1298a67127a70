/*
 * Shared test helpers. reset() rebuilds the static client state and clears the request log and
 * listener of c_2.n(). item() builds a bag item with options. waitFor() and tick() poll a
 * condition every 20 ms, up to a 90 s deadline; tick() also runs one game-loop update before each
 * check. count() counts the logged requests that match a string exactly.
 */
package melsarel;

import example.ConsoleHost;

import e.ItemData;
import e.ItemOption;

import g.e_2;

import i.GameState;

import j.c_2;

import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import k.Menu;

/** The tests' host: a fresh client state, items, and waiting for a job. */
public class Host {

    /**
     * Must run before each test, because all of this state is static and the job threads read it.
     * hp and mp start at 1000 out of 1000, and the bag and box have ten slots each.
     */
    public static void reset() {
        GameState.player = new e_2();
        GameState.player.hp = GameState.player.hpFull = GameState.player.mp = GameState.player.mpFull = 1000;
        GameState.player.bag = new ItemData[10];
        GameState.player.box = new ItemData[10];
        GameState.current = GameState.gameScreen;
        GameState.dialogHolder.screen = null;
        GameState.dialog = null;
        GameState.menu.items = null;
        GameState.e0_2 = new GameState.TabPanel();
        GameState.f0 = null;
        GameState.mapId = 0;
        GameState.zoneId = 0;
        GameState.mapWidth = 1440;
        GameState.waypoints = new Vector<>();
        GameState.npcs = new Vector<>();
        GameState.chars = new Vector<>();
        GameState.shop = new ItemData[0][];
        GameState.combine = new Menu("");
        GameState.infos.clear();
        GameState.touches.clear();
        c_2.n().requests.clear();
        // With no listener, requests are only logged and nothing answers them.
        c_2.n().listener = null;
        c_2.n().connected = true;
    }

    /** An item of that template in the bag slot, with options given as id, value pairs. */
    public static ItemData item(int slot, int templateId, int type, String name, int quantity, int... options) {
        ItemData item = ConsoleHost.item(slot, templateId, type, name, quantity);
        // Options are read in pairs, so an odd trailing value is dropped.
        item.a = new ItemOption[options.length / 2];
        for (int i = 0; i < item.a.length; i++) {
            item.a[i] = new ItemOption();
            item.a[i].template = new ItemOption.Template();
            item.a[i].template.id = options[2 * i];
            item.a[i].value = options[2 * i + 1];
        }
        // A negative slot returns the item without placing it, for tests that build their own bag
        // array.
        if (slot >= 0) {
            Char.arrItemBag()[slot] = item;
        }
        return item;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // On timeout, the error lists the infos and requests so the failing step can be seen.
        long end = System.currentTimeMillis() + 90000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; infos " + GameState.infos + ", requests " + c_2.n().requests);
            }
            Thread.sleep(20);
        }
    }

    /** Ticks the game loop, as the client does every frame, until done. */
    public static void tick(BooleanSupplier done) throws InterruptedException {
        // Calling update() before each check lets jobs that run on the game loop make progress
        // while the test waits.
        waitFor(() -> {
            UglyBoy.gI().update();
            return done.getAsBoolean();
        });
    }

    public static int count(String request) {
        // Snapshots the log before counting, since job threads may be adding requests at the same
        // time.
        return (int) List.copyOf(c_2.n().requests).stream().filter(request::equals).count();
    }
}
