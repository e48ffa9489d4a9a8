/*
 * Robolectric tests of one game round: the tiles shown, the clips played and when touches are
 * taken. Each test builds a GameHost first so that its provider records clips, then starts the
 * game through it. Where only later clips matter, a test clears played, touches a tile and drains
 * the looper with playOut before checking played, the grid and currentItem. Tests read the
 * package-visible fields of the activity, its deck and its sound queue directly.
 */
package tk.welsaren.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tk.welsaren.farbenlernen.FarbenLernenMainActivity;
import tk.welsaren.farbenlernen.R;

/** Jobs 3 to 5: a round, a right answer and a wrong one, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {
    /**
     * The item's own clip id, expected to follow the prompt.
     */
    private static int clip(final LearningItem item) {
        return item.getSound().getResourceId();
    }

    @Test
    public void roundShowsTilesAndPlaysPressPromptThenTakesTouches() throws Exception {
        final GameHost host = new GameHost();
        final LA_LearningAppActivity game = host.startGame().get();

        assertEquals(4, GameHost.grid(game).getChildCount());
        // After startGame has drained the queue, the press prompt and the target's clip have
        // played and input is on again.
        assertEquals(Arrays.asList(R.raw.press, clip(game.currentItem)), host.played);
        assertTrue(game.inputEnabled);
    }

    @Test
    public void rightTouchPraisesShowsTargetAloneThenNewRound() throws Exception {
        final GameHost host = new GameHost();
        final LA_LearningAppActivity game = host.startGame().get();
        final LearningItem target = game.currentItem;
        host.played.clear();

        // The target's index in items is used as its tile position, so the grid must show the
        // items in array order.
        GameHost.touch(game, Arrays.asList(game.items).indexOf(target));

        // Before playOut, a right touch leaves one tile on a black background while the praise
        // plays.
        assertEquals(1, GameHost.grid(game).getAdapter().getCount());
        assertEquals(Color.BLACK, ((ColorDrawable) GameHost.grid(game).getBackground()).getColor());

        GameHost.playOut();
        assertEquals(4, GameHost.grid(game).getChildCount());
        assertNotEquals(target, game.currentItem);
        // Exactly four clips by position: right, one of three praises, one of two prompts, then
        // the new target's clip.
        assertEquals(4, host.played.size());
        assertEquals(R.raw.right, (int) host.played.get(0));
        assertTrue(Arrays.asList(R.raw.fine, R.raw.great, R.raw.wonderful).contains(host.played.get(1)));
        assertTrue(Arrays.asList(R.raw.press, R.raw.and_now_press).contains(host.played.get(2)));
        assertEquals(clip(game.currentItem), (int) host.played.get(3));
        assertTrue(game.inputEnabled);
    }

    @Test
    public void wrongTouchCorrectsAndKeepsTarget() throws Exception {
        final GameHost host = new GameHost();
        final LA_LearningAppActivity game = host.startGame().get();
        final LearningItem target = game.currentItem;
        // Tile 0 unless it is the target, else tile 1; the deck picks distinct items, so tile 1
        // then differs from the target.
        final int wrong = game.items[0] == target ? 1 : 0;
        host.played.clear();

        GameHost.touch(game, wrong);
        GameHost.playOut();

        final int pressed = clip(game.items[wrong]);
        // Either correction wording passes, each naming the touched item before silence and the
        // repeated prompt; the failure message prints what played.
        assertTrue(host.played.toString(), host.played.equals(Arrays.asList(R.raw.wrong, R.raw.oops_you_pressed,
                pressed, R.raw.silence, R.raw.press, clip(target)))
                || host.played.equals(Arrays.asList(R.raw.wrong, R.raw.no_you_have, pressed, R.raw.pressed,
                        R.raw.silence, R.raw.press, clip(target))));
        assertSame(target, game.currentItem);
        assertEquals(4, GameHost.grid(game).getChildCount());
    }

    /** Each tile, touched in its middle, is the one whose colour the correction names. */
    @Test
    public void touchesMapToTheirTilesInPortraitAndLandscape() throws Exception {
        // Qualifiers are set before the host and the game are built, so the activity inflates the
        // layout for that orientation.
        for (String orientation : new String[] {"port", "land"}) {
            RuntimeEnvironment.setQualifiers(orientation);
            final GameHost host = new GameHost();
            final LA_LearningAppActivity game = host.startGame().get();
            assertEquals(orientation.equals("port"), game.isPortrait());
            for (int position = 0; position < game.items.length; position++) {
                if (game.items[position] != game.currentItem) {
                    host.played.clear();
                    GameHost.touch(game, position);
                    GameHost.playOut();
                    // Index 2 is the touched item's clip in both correction forms, after wrong and
                    // the opening phrase.
                    assertEquals(orientation + position, clip(game.items[position]), (int) host.played.get(2));
                }
            }
        }
    }

    @Test
    public void deckPicksDistinctItems() throws Exception {
        final LearningDeck deck = ((LA_LearningAppActivity) new GameHost().startGame().get()).questionSet;
        for (int i = 0; i < 20; i++) {
            // Each of twenty draws of twelve must yield twelve distinct items, which needs at
            // least twelve in the deck.
            assertEquals(12, new HashSet<>(Arrays.asList(deck.pickRandomItems(12))).size());
        }
    }

    /** A new prompt replaces what is still queued; the empty queue hands back to the activity. */
    @Test
    public void newPromptReplacesQueueAndEmptyQueueEnablesInput() throws Exception {
        final GameHost host = new GameHost();
        final LA_LearningAppActivity game = host.startGame().get();
        // Input is switched off here, so the final assertion shows that the emptied queue turned
        // it back on.
        game.inputEnabled = false;
        host.played.clear();

        game.soundQueue.enqueue(new Quantity[] {new Quantity(R.raw.press, 250), new Quantity(R.raw.red, 250)});
        // Press has already reached the player by the time this enqueue replaces the rest, so red
        // never plays and wrong follows press.
        game.soundQueue.enqueue(new Quantity[] {new Quantity(R.raw.wrong, 250)});
        GameHost.playOut();

        assertEquals(Arrays.asList(R.raw.press, R.raw.wrong), host.played);
        assertTrue(game.inputEnabled);
    }

    /** With no media info the player can't be made: the game still pauses. */
    @Test
    public void gameWithoutPlayerPauses() {
        // There is no assertion; the test passes when setup and pause raise nothing.
        Robolectric.buildActivity(FarbenLernenMainActivity.class).setup().pause();
    }
}
