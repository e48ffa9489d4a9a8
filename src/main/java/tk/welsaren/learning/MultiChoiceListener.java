/*
 * Copies each checkbox tap in the multi-select dialog into the preference's checkedStates at the
 * tapped index, so onDialogClosed can read the final ticks.
 */
package tk.welsaren.learning;

import android.content.DialogInterface;

final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final LA_LearningListPreferenceMultiSelect preference;

    MultiChoiceListener(LA_LearningListPreferenceMultiSelect preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which, final boolean val) {
        preference.checkedStates[which] = val;
    }
}
