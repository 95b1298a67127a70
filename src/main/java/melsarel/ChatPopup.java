package melsarel;

import i.GameState;

/**
 * Only sets the client's field; nothing is sent to the server.
 */
public class ChatPopup {

    /** Shows the popup; null closes it. */
    public static void currentChatPopup(String[] popup) {
        GameState.chatPopup = popup;
    }
}
