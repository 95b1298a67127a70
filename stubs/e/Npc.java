// Stand-in for the game client (the host), not rebuilt: an NPC on the map.
package e;

import g.e_2;

public class Npc extends e_2 {
    public int templateId;
}
