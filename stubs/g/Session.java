// Stand-in for the game client (the host), not rebuilt: the session, with its chat.
package g;

import java.util.Vector;

public class Session {
    public static class Chat {
        public Vector messages = new Vector();
    }

    public static Session current = new Session();
    public Chat chat = new Chat();
}
