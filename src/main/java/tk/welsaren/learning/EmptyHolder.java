/*
 * Declares an empty package-private final class with no fields or methods.
 */
package tk.welsaren.learning;

final class EmptyHolder {
}
