/*
 * Enumerates item categories; only SHAPE changes how a grid tile is drawn.
 */
package tk.welsaren.learning;

public enum ItemCategory {
	UNKNOWN,
	NUMBER,
	LETTER,
	SHAPE,
	COLOR
}
