/*
 * Finishes the activity when the dialog button it is attached to is pressed; the license dialog
 * uses it for its decline button.
 */
package tk.welsaren.learning;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    private final LA_LearningAppActivity activity;

    FinishOnClickListener(LA_LearningAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
