/*
 * Holds a raw clip id and its duration in milliseconds, both set once in the constructor and only
 * read afterwards.
 */
package tk.welsaren.learning;

/**
 * One clip for SoundQueue: its raw resource id and its declared duration in milliseconds.
 */
public final class Quantity {
    private final int resourceId;
    private final int duration;

    public Quantity(final int resourceId, final int duration) {
        this.resourceId = resourceId;
        this.duration = duration;
    }

    public final int getResourceId() {
        return resourceId;
    }

    public final int getDuration() {
        return duration;
    }
}
