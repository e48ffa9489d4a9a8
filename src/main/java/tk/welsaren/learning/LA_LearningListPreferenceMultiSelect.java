/*
 * A ListPreference that lets the user tick several entries and stores them as one string, joined
 * by the separator ---0oOoOoO---. checkedStates mirrors the dialog's checkboxes. restoreChecked
 * fills it from the stored value before the dialog opens, MultiChoiceListener updates it on each
 * tap, and onDialogClosed joins the ticked values in entry order when OK is pressed.
 */
package tk.welsaren.learning;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.Arrays;

public class LA_LearningListPreferenceMultiSelect extends ListPreference {
	/**
	 * One flag per entry, at the same index as getEntryValues; it is reallocated whenever
	 * setEntries replaces the entries.
	 */
	boolean[] checkedStates;

	public LA_LearningListPreferenceMultiSelect(final Context context) {
		this(context, null);
	}

	public LA_LearningListPreferenceMultiSelect(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
		// Sized from the entries declared in XML; setEntries resizes it when the settings screen
		// supplies its own entries.
		checkedStates = new boolean[getEntries().length];
	}

	/**
	 * Checks exactly the entries whose values match stored ones, so checks from a cancelled dialog
	 * are dropped; stored values no longer offered are ignored.
	 */
	private void restoreChecked() {
		final CharSequence[] allValues = getEntryValues();
		Arrays.fill(checkedStates, false);

		final String[] currentValues = splitValues(getValue());
		if (currentValues == null) {
			return;
		}

		for (int i = 0; i < currentValues.length; i++) {
			final String v = currentValues[i].trim();
			for (int j = 0; j < allValues.length; j++) {
				if (allValues[j].equals(v)) {
					checkedStates[j] = true;
					break;
				}
			}
		}
	}

	/**
	 * An empty string maps to null, which restoreChecked treats as nothing ticked. For example,
	 * "red---0oOoOoO---blue" gives {"red","blue"}. A non-empty value is cast to String before
	 * splitting.
	 */
	public static String[] splitValues(final CharSequence value) {
		String[] split;
		if ("".equals(value)) {
			split = null;
		} else {
			split = ((String) value).split("---0oOoOoO---");
		}
		return split;
	}

	@Override
	protected void onDialogClosed(final boolean positiveResult) {
		final CharSequence[] entryValues = getEntryValues();
		// Nothing is saved when the dialog is cancelled; the next opening rebuilds the ticks from
		// the stored value.
		if (positiveResult && entryValues != null) {
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < entryValues.length; i++) {
				if (checkedStates[i]) {
					result.append(entryValues[i]).append("---0oOoOoO---");
				}
			}
			// The change listener receives the buffer while it still has its trailing separator.
			if (callChangeListener(result)) {
				String value = result.toString();
				if (value.length() > 0) {
					// 13 is the length of ---0oOoOoO---, so this strips the trailing separator.
					// For example, "red---0oOoOoO---" becomes "red", and no ticks stores "".
					value = value.substring(0, value.length() - 13);
				}
				setValue(value);
			}
		}
	}

    @Override
	protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
		final CharSequence[] entries = getEntries();
		final CharSequence[] entryValues = getEntryValues();
		if (entries == null || entryValues == null
				|| entries.length != entryValues.length) {
			throw new IllegalStateException(
					"ListPreference requires an entries array and an entryValues array which are both the same length");
		}
		// The ticks are rebuilt before each opening, and the same array is handed to the dialog so
		// its boxes start in that state.
		restoreChecked();
		builder.setMultiChoiceItems(entries, checkedStates,
				new MultiChoiceListener(this));
	}

    @Override
    public void setEntries(CharSequence[] entries) {
        super.setEntries(entries);
        // A fresh array sized to the new entries drops any old ticks.
        checkedStates = new boolean[entries.length];
    }
}
