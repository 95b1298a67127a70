/*
 * A map's id paired with its name.
 */
package melsarel.Xmapp;

public class Map {
    public int id;
    public String name;

    public Map(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
