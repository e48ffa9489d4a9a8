/*
 * Robolectric tests of the launch path, the licence dialog and the game's key handling. The splash
 * test starts the launcher intent with StartExample.start and advances the main looper by the
 * splash delay. The other tests build the game activity directly, answer or dismiss the licence
 * dialog, and press keys as a down and up pair. Key locking follows the default preferences, and
 * the licence answer is kept in the EULA.txt preferences file.
 */
package tk.welsaren.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tk.welsaren.farbenlernen.FarbenLernenMainActivity;
import tk.welsaren.farbenlernen.R;
import tk.welsaren.farbenlernen.StartExample;
import tk.welsaren.resources.PreferenceKeys;

/** Jobs 1, 2 and 6: the splash, the licence and the keys. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Built without a GameHost, so no clip info is given and the licence is left showing.
     */
    private Activity startGame() {
        return Robolectric.buildActivity(FarbenLernenMainActivity.class).setup().get();
    }

    /**
     * A down then an up make one short press, with no long-press flag.
     */
    private static void press(final Activity activity, final int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void launcherShowsSplashThenStartsGame() throws Exception {
        final Activity splash = StartExample.start(
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        final ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash content's first child shows the app name, and nothing has been started before
        // the delay runs.
        assertEquals(app.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // After the delay the game activity has been started and the splash is finishing.
        ShadowLooper.idleMainLooper(LA_LearningAppSplashActivity.SPLASH_DELAY_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals(FarbenLernenMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void licenceShowsLabelAndAcceptIsRemembered() throws Exception {
        startGame();
        final AlertDialog licence = (AlertDialog) ShadowDialog.getLatestDialog();
        final String text = shadowOf(licence).getMessage().toString();
        assertTrue(text, text.contains("FarbenLernen") && !text.contains("APPLICATION"));

        licence.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting stores true under eula in the EULA.txt preferences file.
        assertTrue(app.getSharedPreferences("EULA.txt", 0).getBoolean("eula", false));
        startGame();
        // Once the licence is accepted, a second start shows no new dialog, so the latest dialog
        // is still the accepted one.
        assertSame(licence, ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineOrCancelClosesGame() {
        Activity game = startGame();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Declining finishes the game.
        assertTrue(game.isFinishing());

        game = startGame();
        // Back on the dialog cancels it, which also finishes the game; neither path stores an
        // acceptance.
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
        assertFalse(app.getSharedPreferences("EULA.txt", 0).getBoolean("eula", false));
    }

    @Test
    public void shortMenuShowsReadyMessage() {
        final Activity game = startGame();
        // The count is taken first, so the test checks for exactly one new toast.
        final int shown = ShadowToast.shownToastCount();
        press(game, KeyEvent.KEYCODE_MENU);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(PreferenceKeys.readyMessage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedKeysAreSwallowedUnlockedBackLeaves() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(PreferenceKeys.lockKeysKey), true).commit();
        Activity game = startGame();
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_SEARCH}) {
            // Reset so that each key's message is checked on its own.
            ShadowToast.reset();
            press(game, key);
            assertEquals(app.getString(PreferenceKeys.keysLockedMessage), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(game.isFinishing());

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(PreferenceKeys.lockKeysKey), false).commit();
        // The lock is changed after the game started, so it is read when a key is pressed; once
        // unlocked, back finishes the game.
        press(game, KeyEvent.KEYCODE_BACK);
        assertTrue(game.isFinishing());
    }
}
