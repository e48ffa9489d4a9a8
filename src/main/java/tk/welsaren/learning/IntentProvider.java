/*
 * Declares a single factory method for the Intent of the screen to open next.
 */
package tk.welsaren.learning;

import android.content.Intent;

interface IntentProvider {
    Intent createNextIntent();
}
