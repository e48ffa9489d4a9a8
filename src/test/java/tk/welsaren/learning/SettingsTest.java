/*
 * Robolectric tests of the settings screen opened by a long menu press, and of how the stored
 * settings shape the deck. One test starts the game, opens the settings twice from the intent the
 * game started, and changes the item count, the default entries and the entry list through their
 * dialogs. It then resumes the game and checks the next round. The other tests write the
 * preferences directly, rebuild the deck with createQuestionSet or with a pause and resume, and
 * check which labels twenty rounds of two ask for.
 */
package tk.welsaren.learning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tk.welsaren.farbenlernen.FarbenLernenMainActivity;
import tk.welsaren.resources.PreferenceKeys;

/** Job 7: the settings screen and the rounds that follow it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The join string expected between labels in the stored entry list; the expected stored values
     * are built from it.
     */
    private static final String SEPARATOR = "---0oOoOoO---";
    private final SharedPreferences preferences = PreferenceManager
            .getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static String key(final int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Clicks the settings row at the position, as a user does, and gives back its dialog. */
    private static AlertDialog click(final LA_LearningAppPreferences settings, final int position) {
        // Calls the screen's item click handler directly with null views; position counts rows
        // from 0.
        settings.getPreferenceScreen().onItemClick(null, null, position, 0);
        // Lets the click's posted work run before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Set<String> labels(final LearningItem[] items) {
        final Set<String> labels = new HashSet<>();
        for (LearningItem item : items) {
            labels.add(item.getLabel());
        }
        return labels;
    }

    @Test
    public void longMenuOpensSettingsAndNextRoundUsesThem() throws Exception {
        final ActivityController<FarbenLernenMainActivity> controller = new GameHost().startGame();
        final LA_LearningAppActivity game = controller.get();
        final KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        game.dispatchKeyEvent(down);
        // The same down, repeated with a count of 1 and the long-press flag, makes the activity
        // see a long menu press.
        game.dispatchKeyEvent(KeyEvent.changeFlags(KeyEvent.changeTimeRepeat(down, 1000, 1), KeyEvent.FLAG_LONG_PRESS));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // The settings screen is started for a result, and its intent is reused to build each
        // settings screen below.
        final Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;

        // Pass 0 changes the settings; pass 1 opens a fresh screen to check what was stored and
        // kept.
        for (int open = 0; open < 2; open++) {
            final ActivityController<LA_LearningAppPreferences> screen = Robolectric.buildActivity(
                    LA_LearningAppPreferences.class, intent).setup();
            final LA_LearningAppPreferences settings = screen.get();
            final LA_LearningListPreferenceMultiSelect list = settings.entryPreference;
            // The list shows the deck's names and stores its labels, so blue and red are found by
            // label.
            assertArrayEquals(game.questionSet.getNames(), list.getEntries());
            assertArrayEquals(game.questionSet.getLabels(), list.getEntryValues());
            final int blue = Arrays.asList(list.getEntryValues()).indexOf("blue");
            final int red = Arrays.asList(list.getEntryValues()).indexOf("red");
            if (open == 0) {
                // Picking the first item count stores "2" and leaves the entry list disabled;
                // clicking row 2 then enables it.
                shadowOf(click(settings, 0)).clickOnItem(0);
                ShadowLooper.idleMainLooper();
                assertEquals("2", preferences.getString(key(PreferenceKeys.itemCountKey), null));
                assertFalse(list.isEnabled());
                click(settings, 2);
                assertTrue(list.isEnabled());
                final AlertDialog colours = click(settings, 3);
                // Red is ticked before blue, yet the stored value starts with blue, so the stored
                // order is not the click order.
                shadowOf(colours).clickOnItem(red);
                shadowOf(colours).clickOnItem(blue);
                colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
                assertEquals("blue" + SEPARATOR + "red", preferences.getString(key(PreferenceKeys.entryListKey), null));
            } else {
                // a new settings screen shows the stored ticks; a cancelled tick is neither shown nor saved
                final AlertDialog colours = click(settings, 3);
                // The fresh screen must rebuild checkedStates from the stored list: only blue and
                // red ticked.
                final boolean[] ticked = new boolean[list.getEntryValues().length];
                ticked[blue] = true;
                ticked[red] = true;
                assertTrue(Arrays.equals(ticked, list.checkedStates));
                shadowOf(colours).clickOnItem(Arrays.asList(list.getEntryValues()).indexOf("green"));
                // Green is ticked, then the dialog is cancelled; reopening and pressing OK must
                // neither show nor store it.
                colours.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                ShadowLooper.idleMainLooper();
                click(settings, 3).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
                assertTrue(Arrays.equals(ticked, list.checkedStates));
                assertEquals("blue" + SEPARATOR + "red", preferences.getString(key(PreferenceKeys.entryListKey), null));
                // after a pause, the list still follows use default entries
                screen.pause().resume();
                click(settings, 2);
                assertFalse(list.isEnabled());
                click(settings, 2);
                assertTrue(list.isEnabled());
            }
            settings.finish();
        }

        // The pause and resume make the game read the settings again, so the next round has two
        // tiles, blue and red.
        controller.pause().resume();
        GameHost.playOut();
        assertEquals(2, GameHost.grid(game).getChildCount());
        assertEquals(new HashSet<>(Arrays.asList("blue", "red")), labels(game.items));
        assertTrue(game.questionSet.valid);
    }

    /** The colours that a deck asks in many rounds of two tiles. */
    private static Set<String> asked(final LearningDeck deck) {
        final Set<String> asked = new HashSet<>();
        // Twenty rounds of two make it very likely that a deck drawing from more than two colours
        // shows more than two.
        for (int round = 0; round < 20; round++) {
            asked.addAll(labels(deck.pickRandomItems(2)));
        }
        return asked;
    }

    /** Default entries on, or a stored list, decide which colours are asked; too few fall back to all. */
    @Test
    public void deckChoosesCandidatesFromStoredList() throws Exception {
        preferences.edit().putString(key(PreferenceKeys.itemCountKey), "2")
                .putString(key(PreferenceKeys.entryListKey), "blue" + SEPARATOR + "red").commit();
        final ActivityController<FarbenLernenMainActivity> controller = new GameHost().startGame();
        final LA_LearningAppActivity game = controller.get();
        // With default entries left at their default, the stored list is ignored and more than two
        // colours are asked.
        assertTrue(asked(game.createQuestionSet()).size() > 2);

        // Turning default entries off makes a new deck draw only from the stored blue and red.
        preferences.edit().putBoolean(key(PreferenceKeys.useDefaultEntriesKey), false).commit();
        final LearningDeck chosen = game.createQuestionSet();
        assertTrue(chosen.valid);
        assertEquals(new HashSet<>(Arrays.asList("blue", "red")), asked(chosen));

        // A single stored colour is fewer than the item count of two, so the resumed game's deck
        // is invalid, falls back to all colours and toasts the invalid set message.
        preferences.edit().putString(key(PreferenceKeys.entryListKey), "blue").commit();
        controller.pause().resume();
        assertFalse(game.questionSet.valid);
        assertTrue(asked(game.questionSet).size() > 2);
        assertTrue(ShadowToast.showedToast(key(PreferenceKeys.invalidSetMessage)));
    }

    @Test
    public void storedListSplitsOnSeparatorAndEmptyGivesNone() {
        // splitValues cuts on the separator, and an empty string gives null rather than an empty
        // array.
        assertArrayEquals(new String[] {"blue", "red"},
                LA_LearningListPreferenceMultiSelect.splitValues("blue" + SEPARATOR + "red"));
        assertNull(LA_LearningListPreferenceMultiSelect.splitValues(""));
    }
}
