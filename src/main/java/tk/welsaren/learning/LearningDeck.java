package tk.welsaren.learning;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Random;

import tk.welsaren.resources.PreferenceKeys;

/**
 * Holds every item of a deck and the candidates that answer choices are drawn from; subclasses
 * fill the deck in loadSounds.
 */
public abstract class LearningDeck implements QuestionPromptSource {
    public Resources resources;
    public boolean valid;
    private ArrayList<LearningItem> items;
    private ArrayList<LearningItem> candidates;
    private SharedPreferences prefs;
    private int choiceCount;
    private Random random;

    public LearningDeck(Activity activity) {
        // Initialize counts
        valid = false;
        choiceCount = 8;

        // Initialize variables
        resources = activity.getResources();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        items = new ArrayList<LearningItem>();
        candidates = new ArrayList<LearningItem>();
        random = new Random();

        // Make sure we select the right choiceCount
        String key;
        key = resources.getString(PreferenceKeys.itemCountKey);
        // The preference is stored as a string; a missing value means 4, and a non-numeric one
        // makes parseInt throw NumberFormatException.
        choiceCount = Integer.parseInt(prefs.getString(key, "4"));

        // Load our deck
        loadSounds();
        // selectCandidates filters the items loaded just above, so loadSounds must run first and
        // add every item through addItem or addItemIndexed.
        selectCandidates();
    }

    /**
     * Search through a list of integers to see if it is contained within the list
     *
     * @param val   the integer to search for in the list
     * @param stack the list to search in.
     * @return whether or not the item was NOT found in the list
     */
    private static boolean isAbsent(int val, ArrayList<Integer> stack) {
        // Integer elements are unboxed against val, so values are compared, not references.
        for (Integer i : stack) {
            if (i == val) {
                return false;
            }
        }

        return true;
    }

    private void selectCandidates() {
        // This local shadows the field, which is written only at the end.
        boolean valid = false;

        // Run through all the items and add them to the candidates if their marked as highlighted
        for (LearningItem i : items) {
            if (i.isHighlighted()) {
                candidates.add(i);
            }
        }

        // Determine if there are enough unique sounds to pick the specified number of choices
        boolean currentMatch;
        // With choiceCount 4, a target counts once 3 other sounds differ from its own and from
        // each other; the highlighted set is kept once 4 targets count, e.g. four items with four
        // distinct sounds.
        int sufficientUnique = 0, numUnique, targetCount = choiceCount;

        // Loop through the candidate list and compare against every other item
        ArrayList<Integer> comparedSounds = new ArrayList<Integer>();
        for (LearningItem target : candidates) {
            // Since we're comparing against a new target, everything's new again
            comparedSounds.clear();
            comparedSounds.add(target.getSoundRes());
            numUnique = 0;

            // Loop through the candidate list again and count the sounds that differ from the target
            //   and from all sounds already counted
            // Once there are enough unique values, count the target as sufficient and move on
            for (LearningItem compared : candidates) {
                if (target.getSoundRes() != compared.getSoundRes()) {
                    currentMatch = isAbsent(compared.getSoundRes(), comparedSounds);
                    if (currentMatch) {
                        comparedSounds.add(compared.getSoundRes());
                        numUnique++;
                    }
                }

                // If uniquely compared the required amount
                if (numUnique >= targetCount - 1) {
                    // The check runs after each comparison, so with choiceCount 1 the first
                    // comparison already makes the target sufficient.
                    sufficientUnique++;
                    break;
                }
            }

            // Enough targets have enough unique counterparts, so the candidates are valid
            if (sufficientUnique >= targetCount) {
                valid = true;
                break;
            }
        }

        // If we picked up enough candidates to construct the proper combinations, keep them
        // Otherwise, fall back to all items (can't get enough options for the users desired level of complexity)
        if (!valid) {
            // The fallback takes every item, highlighted or not, without rechecking sounds; an
            // empty highlighted set also ends up here.
            candidates.clear();
            for (LearningItem i : items) {
                candidates.add(i);
            }
        }

        // Remember if we've selected valid candidates
        this.valid = valid;
    }

    public final Quantity makeQuantity(int soundRes, int durationRes) {
        // The second argument is looked up with getInteger, so its resource value is passed on,
        // not the id.
        return new Quantity(soundRes, resources.getInteger(durationRes));
    }

    public final void addItem(int imageRes, int soundRes, int durationRes, int nameRes, String label) {
        // Get the items to be used for highlighting
        boolean enabled = true;

        // "use default entries" defaults to true, so the list only matters once it is turned off;
        // labels must match exactly, including case.
        String[] enabledItems = LA_LearningListPreferenceMultiSelect.splitValues(prefs.getString(resources.getString(PreferenceKeys.entryListKey), ""));

        // Judge whether the item should be highlighted
        if ((enabledItems == null) || (prefs.getBoolean(resources.getString(PreferenceKeys.useDefaultEntriesKey), true))) {
            // List doesn't exist or highlight all items is checked
            enabled = true;
        } else {
            // List exists and categorical highlights
            enabled = false;

            // Search through the values to determine if an item is to be highlighted
            for (String itemName : enabledItems) {
                if (itemName.equals(label)) {
                    enabled = true;
                }
            }
        }

        // durationRes and nameRes are resource ids, resolved here to an integer and a string.
        items.add(new LearningItem(imageRes, new Quantity(soundRes, resources.getInteger(durationRes)), resources.getString(nameRes), label, enabled));
    }

    public final void addItemIndexed(int soundRes, int durationRes, int nameRes, String label, int color) {
        // Get the items to be used for highlighting
        boolean enabled = true;

        // Same highlight rule as addItem; only the LearningItem constructor differs, taking a
        // color instead of an image resource.
        String[] enabledItems = LA_LearningListPreferenceMultiSelect.splitValues(prefs.getString(resources.getString(PreferenceKeys.entryListKey), ""));

        // Judge whether the item should be highlighted
        if ((enabledItems == null) || (prefs.getBoolean(resources.getString(PreferenceKeys.useDefaultEntriesKey), true))) {
            // List doesn't exist or highlight all items is checked
            enabled = true;
        } else {
            // List exists and categorical highlights
            enabled = false;

            // Search through the values to determine if an item is to be highlighted
            for (String itemName : enabledItems) {
                if (itemName.equals(label)) {
                    enabled = true;
                }
            }
        }

        items.add(new LearningItem(new Quantity(soundRes, resources.getInteger(durationRes)), resources.getString(nameRes), label, enabled, color));
    }

    public final LearningItem[] pickRandomItems(int numItems) {
        // candidates must not be empty, or nextInt throws, and must hold at least numItems
        // distinct sounds, or the retry loop never ends.
        LearningItem[] s = new LearningItem[numItems];
        int i = 0, duplicates, pick = 0;

        // Pick [numItems] random, non-duplicate items
        // A selected item's sound must differ from that of all items already picked
        while (i < numItems) {
            duplicates = 0;

            // Randomly select a new candidate until it passes duplicate checks
            do {
                // Randomly pick a candidate from the list
                pick = random.nextInt(candidates.size());

                // Compare the candidate against existing items
                duplicates = 0;
                // Unfilled slots are null and skipped. Equal sounds reject the pick, so no item
                // appears twice in the result.
                for (LearningItem item : s) {
                    if ((item != null) && (item.getSoundRes() == candidates.get(pick).getSoundRes())) {
                        duplicates++;
                    }
                }
            }

            // If the duplicate count is > 0 then we have to re-select a new candidate
            while (duplicates > 0);

            // If we've gotten here, it's because we've selected a non-overlapping candidate
            s[i++] = candidates.get(pick);
        }

        return s;
    }

    public final CharSequence[] getNames() {
        // Covers all items in load order, not just candidates; names come from getName, while
        // getLabels uses getLabel.
        CharSequence[] names = new CharSequence[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
        }

        return names;
    }

    public final CharSequence[] getLabels() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = items.get(i).getLabel();
        }

        return labels;
    }
}
