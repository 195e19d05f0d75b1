/*
 * Side the game runs on; createSideHelper picks the client or dedicated helper.
 */
package lgbt.greenhouse.cowponents.impl.platform.side;

public enum Side {
    CLIENT,
    DEDICATED
}
