package tk.welsaren.learning;

import tk.welsaren.farbenlernen.R;

/**
 * One tile: image, spoken sound, name and label. Placeholder items keep the slot they were built
 * with.
 */
public final class LearningItem {
	private int imageRes;
	private Quantity sound;
	private String name;
	private String label;
	private int slot = 0;
	private boolean highlighted = false;
	private ItemCategory state = ItemCategory.UNKNOWN;
	private boolean placeholder = false;

	public LearningItem(final int imageRes, final Quantity sound, final String name, final String label, final boolean highlighted) {
		this.imageRes = imageRes;
		this.sound = sound;
		this.name = name;
		this.label = label;
		this.highlighted = highlighted;
	}

	/**
	 * Placeholder constructor: transparent image and a fixed slot that setSlot cannot change.
	 */
	public LearningItem(final Quantity sound, final String name, final String label, final boolean highlighted, final int slot) {
		this.imageRes = R.drawable.button_transparent;
		this.sound = sound;
		this.name = name;
		this.label = label;
		this.highlighted = highlighted;
		this.slot = slot;
		this.placeholder = true;
	}

	/**
	 * Ignored for placeholders.
	 */
	public final void setSlot(final int slot) {
		if (!placeholder) {
			this.slot = slot;
		}
	}

	public final boolean isPlaceholder() {
		return placeholder;
	}

	public final ItemCategory getState() {
		return state;
	}

	public final boolean isHighlighted() {
		return highlighted;
	}

	public final String getName() {
		return name;
	}

	public final String getLabel() {
		return label;
	}

	public final int getImageRes() {
		return imageRes;
	}

	public final int getSoundDuration() {
		return sound.getResourceId();
	}

	public final Quantity getSound() {
		return sound;
	}

	public final int getSlot() {
		return slot;
	}
}
