/*
 * Gathers the generated string resource ids that preference lookups and messages use, taken from
 * the farbenlernen R class so that callers resolve them with getString at run time.
 */
package tk.welsaren.resources;

import tk.welsaren.farbenlernen.R;

/**
 * String resource ids of the preference keys and message texts.
 */
public final class PreferenceKeys {
    /**
     * Each constant is a resource id, not the key text itself; tests pass it through getString
     * before reading SharedPreferences.
     */
    public static final int itemCountKey = R.string.item_count_key;
    public static final int lockKeysKey = R.string.lock_keys_key;
    public static final int useDefaultEntriesKey = R.string.use_default_entries_key;
    public static final int entryListKey = R.string.entry_list_key;
    public static final int readyMessage = R.string.ready_message;
    public static final int keysLockedMessage = R.string.keys_locked_message;
    public static final int invalidSetMessage = R.string.invalid_set_message;
    public static final int eulaTitle = R.string.eula_title;
    public static final int eulaAccept = R.string.eula_accept;
    public static final int eulaDecline = R.string.eula_decline;
}
