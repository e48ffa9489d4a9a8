/*
 * Positive-button handler for the license dialog. It stores the eula flag as true, which onCreate
 * checks to skip the dialog on later launches.
 */
package tk.welsaren.learning;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class EulaAcceptListener implements DialogInterface.OnClickListener {
    private final SharedPreferences preferences;
    private final LA_LearningAppActivity activity;

    EulaAcceptListener(SharedPreferences preferences, LA_LearningAppActivity activity) {
        this.preferences = preferences;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // commit writes the flag synchronously before the dialog closes.
        preferences.edit().putBoolean("eula", true).commit();
        if (activity instanceof ExtraMarker) {
        }
    }
}
