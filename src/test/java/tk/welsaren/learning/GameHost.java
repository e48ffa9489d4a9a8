/*
 * Installs a Robolectric media info provider and records which raw clips the game's MediaPlayer is
 * handed. The constructor maps each raw resource's start offset to its id, then the provider
 * matches every new data source name against those offsets and appends the hits to played.
 * startGame builds the game, accepts a showing licence and drains the looper; playOut, grid and
 * touch then let tests step rounds and touch tiles. A GameHost must be built before the game
 * starts, since its provider replaces any earlier one.
 */
package tk.welsaren.learning;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tk.welsaren.farbenlernen.FarbenLernenMainActivity;
import tk.welsaren.farbenlernen.R;
import tk.welsaren.resources.GridIds;
import tk.welsaren.resources.RawIds;

/**
 * The host's part in the tests: media info for every clip, as a phone has it, and a record of the
 * raw clips that the MediaPlayer was given, in order.
 */
final class GameHost {
    final List<Integer> played = new ArrayList<>();
    private final Map<String, Integer> clipsByOffset = new HashMap<>();
    private DataSource lastSource;

    GameHost() throws Exception {
        // Every raw clip except eulaText gets an entry; eulaText is never recorded.
        for (Field clip : R.raw.class.getFields()) {
            if (clip.getInt(null) == RawIds.eulaText) {
                continue;
            }
            try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getResources()
                    .openRawResourceFd(clip.getInt(null))) {
                // The offset is kept as text so that the provider can test it against the end of
                // the source name.
                clipsByOffset.put(Long.toString(fd.getStartOffset()), clip.getInt(null));
            }
        }
        // Reads DataSource's private dataSource field, which holds the source's name;
        // setAccessible lets the later get calls succeed.
        final Field name = DataSource.class.getDeclaredField("dataSource");
        name.setAccessible(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Comparing by identity with the last source records each data source once, even when
            // the provider is asked about it several times in a row.
            if (source != lastSource) {
                lastSource = source;
                // Robolectric names a file descriptor source by the descriptor and its offset; as no
                // clip's offset ends in another's, one clip matches (two would show up as extra clips).
                final String sourceName = readName(name, source);
                clipsByOffset.forEach((offset, clip) -> {
                    if (sourceName.endsWith(offset)) {
                        played.add(clip);
                    }
                });
            }
            // Every clip reports 250 ms and no preparation delay, so queued clips finish as the
            // looper is advanced.
            return new ShadowMediaPlayer.MediaInfo(250, 0);
        });
    }

    private static String readName(final Field name, final DataSource source) {
        try {
            return (String) name.get(source);
        } catch (IllegalAccessException e) {
            // A failed read means the test setup is broken, so it surfaces as an assertion
            // failure.
            throw new AssertionError(e);
        }
    }

    /** Starts the game screen as the splash does and accepts the licence as a user does. */
    ActivityController<FarbenLernenMainActivity> startGame() {
        final ActivityController<FarbenLernenMainActivity> game = Robolectric.buildActivity(
                FarbenLernenMainActivity.class).setup();
        final AlertDialog licence = (AlertDialog) ShadowDialog.getLatestDialog();
        if (licence != null && licence.isShowing()) {
            licence.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        playOut();
        return game;
    }

    /** Lets the main looper run until nothing more is scheduled: the queued clips play out. */
    static void playOut() {
        final ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Steps one task at a time until the next task time is zero, meaning nothing is scheduled;
        // the cap of 100 steps stops a queue that keeps rescheduling from hanging a test.
        for (int i = 0; i < 100 && !looper.getNextScheduledTaskTime().isZero(); i++) {
            looper.runToNextTask();
        }
        // Runs whatever is due right now after the last step.
        looper.idle();
    }

    static GridView grid(final LA_LearningAppActivity activity) {
        return (GridView) activity.findViewById(GridIds.gridView);
    }

    /** Touches the middle of the tile at the given position in the grid. */
    static void touch(final LA_LearningAppActivity activity, final int position) {
        final View tile = grid(activity).getChildAt(position);
        // Sends only ACTION_DOWN, at the tile's centre in grid coordinates with down and event
        // times of 0; position indexes the grid's visible children.
        grid(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                tile.getLeft() + tile.getWidth() / 2f, tile.getTop() + tile.getHeight() / 2f, 0));
    }
}
