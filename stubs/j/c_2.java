// Stand-in for the game client (the host), not rebuilt: the connection to the game's server. It records
// every request in order and hands each to the listener, which answers as the server would.
package j;

import java.util.Vector;
import java.util.function.BiConsumer;

public class c_2 {
    private static final c_2 instance = new c_2();
    public boolean connected = true;
    public final Vector<String> requests = new Vector<>();
    public BiConsumer<String, Object[]> listener;

    public static c_2 n() {
        return instance;
    }

    public boolean p() {
        return connected;
    }

    public void send(String name, Object... args) {
        StringBuilder s = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            s.append(i > 0 ? ", " : "").append(args[i]);
        }
        requests.add(s.append(')').toString());
        if (listener != null) {
            listener.accept(name, args);
        }
    }
}
