/*
 * Settings screen. It loads the preferences XML, fills the multi-select entry list with the names
 * and labels the game sent as joined strings, and enables that list only while the
 * use-default-entries switch is off. It listens for preference changes while it is visible.
 */
package tk.welsaren.learning;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import tk.welsaren.resources.PreferenceKeys;
import tk.welsaren.resources.XmlIds;

public class LA_LearningAppPreferences extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private CharSequence[] entries;
	private CharSequence[] entryValues;
	LA_LearningListPreferenceMultiSelect entryPreference;

	/**
	 * The switch defaults to true, so the entry list stays disabled until the switch is turned
	 * off.
	 */
	private void updateEnabledState() {
		final SharedPreferences sharedPreferences = getPreferenceScreen()
				.getSharedPreferences();
		final boolean isUsingDefaultEntryList = sharedPreferences
				.getBoolean(getString(PreferenceKeys.useDefaultEntriesKey), true);
		if (isUsingDefaultEntryList) {
			entryPreference.setEnabled(false);
		} else {
			entryPreference.setEnabled(true);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(XmlIds.preferencesXml);

		final Intent intent = getIntent();
		// Splits on the same separator that the game's joinEntries uses. Names become the
		// displayed entries and labels become the stored values, matched by index.
		entries = intent.getCharSequenceExtra("listentries").toString()
				.split("WALDFEE");
		entryValues = intent.getCharSequenceExtra("listkeys").toString()
				.split("WALDFEE");

		entryPreference = (LA_LearningListPreferenceMultiSelect) findPreference(getString(PreferenceKeys.entryListKey));
		entryPreference.setEntries(entries);
		entryPreference.setEntryValues(entryValues);

		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		updateEnabledState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The change listener is attached while the screen is visible and detached in onPause.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(
			final SharedPreferences sharedPreferences, final String key) {
		// Only the default-entries switch affects the enabled state, so other keys are ignored.
		if (key.equals(getString(PreferenceKeys.useDefaultEntriesKey))) {
			updateEnabledState();
		}
	}
}
