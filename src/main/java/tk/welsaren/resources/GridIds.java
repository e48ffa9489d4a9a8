/*
 * Holds the numeric view id that the game passes to findViewById for its tile grid.
 */
package tk.welsaren.resources;

public final class GridIds {
    public static final int gridView = 2131296256;
}
