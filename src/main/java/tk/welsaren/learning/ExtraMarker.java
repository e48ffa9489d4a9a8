/*
 * Empty marker interface, which EulaAcceptListener tests the activity against with instanceof.
 */
package tk.welsaren.learning;

interface ExtraMarker {
}
