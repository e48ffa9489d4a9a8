/*
 * Numeric raw resource ids for the license text read in onCreate and for the clip the SoundQueue
 * player starts with.
 */
package tk.welsaren.resources;

public final class RawIds {
    public static final int eulaText = 2131034116;
    public static final int startSound = 2131034132;
}
