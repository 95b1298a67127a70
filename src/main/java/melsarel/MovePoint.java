package melsarel;

/**
 * A point the player moves to.
 */
public class MovePoint {
}
