/*
 * Numeric layout resource ids; the game activity's onCreate uses mainLayout as its content view.
 */
package tk.welsaren.resources;

public final class LayoutIds {
    public final static int mainLayout = 2130903040;
    public final static int secondaryLayout = 2130903041;
    public final static int tertiaryLayout = 2130903042;
}
