/*
 * Finishes the activity when its dialog is cancelled, so cancelling the license dialog closes the
 * game.
 */
package tk.welsaren.learning;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    private final LA_LearningAppActivity activity;

    FinishOnCancelListener(LA_LearningAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        activity.finish();
    }
}
