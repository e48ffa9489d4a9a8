/*
 * Holds one tile's data. Only the color can change after construction, and only on items that are
 * not placeholders. category is always UNKNOWN, since no member of the class assigns it.
 */
package tk.welsaren.learning;

import tk.welsaren.farbenlernen.R;

/**
 * One tile: image, spoken sound, name and label. Placeholder items keep the color they were built
 * with.
 */
public final class LearningItem {
	private int imageRes;
	private Quantity sound;
	private String name;
	private String label;
	/**
	 * Stays 0 for image items until setColor is called.
	 */
	private int color = 0;
	private boolean highlighted = false;
	private ItemCategory category = ItemCategory.UNKNOWN;
	private boolean placeholder = false;

	/**
	 * Image constructor: color stays 0 and placeholder stays false, so setColor can change the
	 * color later.
	 */
	public LearningItem(final int imageRes, final Quantity sound, final String name, final String label, final boolean highlighted) {
		this.imageRes = imageRes;
		this.sound = sound;
		this.name = name;
		this.label = label;
		this.highlighted = highlighted;
	}

	/**
	 * Placeholder constructor: transparent image and a fixed color that setColor cannot change.
	 */
	public LearningItem(final Quantity sound, final String name, final String label, final boolean highlighted, final int color) {
		this.imageRes = R.drawable.button_transparent;
		this.sound = sound;
		this.name = name;
		this.label = label;
		this.highlighted = highlighted;
		this.color = color;
		this.placeholder = true;
	}

	public final void setColor(final int color) {
		if (!placeholder) {
			this.color = color;
		}
	}

	public final boolean isPlaceholder() {
		return placeholder;
	}

	public final ItemCategory getCategory() {
		return category;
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

	/**
	 * Returns the resource id of the item's sound clip, read from its Quantity.
	 */
	public final int getSoundRes() {
		return sound.getResourceId();
	}

	public final Quantity getSound() {
		return sound;
	}

	public final int getColor() {
		return color;
	}
}
