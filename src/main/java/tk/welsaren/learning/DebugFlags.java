/*
 * Holds a public static debug switch that is false by default and can be changed at runtime.
 */
package tk.welsaren.learning;

public final class DebugFlags {
    public static boolean debugMode = false;
}
