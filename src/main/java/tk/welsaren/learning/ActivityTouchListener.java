/*
 * Turns a finger press on the tile grid into an answer. On ACTION_DOWN it maps the touch point to
 * a tile index, compares that tile with the activity's current target, and enqueues the right or
 * wrong prompt. On a right answer it disables input, shows the correct tile alone, and draws the
 * next round's items and target. It then sets needsReload, so that advanceRound rebuilds the grid
 * once the sound queue drains.
 */
package tk.welsaren.learning;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import tk.welsaren.resources.GridIds;

final class ActivityTouchListener implements View.OnTouchListener {
    final LA_LearningAppActivity activity;

    ActivityTouchListener(LA_LearningAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        // Taps are ignored while a prompt is still playing, because the activity re-enables input
        // only when the queue empties.
        if (activity.inputEnabled) {
            try {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // map the touch position to the index of the touched tile
                    int activeItem = 0;
                    final int y = (int) event.getY();
                    final int x = (int) event.getX();
                    // Portrait uses two columns of itemCount / 2 rows. For example, with height
                    // 800 and 4 items a row is 400 px tall, so a tap at y = 500 on the right half
                    // gives 500 / 400 * 2 + 1 = 3.
                    if (activity.isPortrait()) {
                        if (x < activity.displayMetrics.widthPixels / 2) {
                            activeItem = y
                                    / (activity.displayMetrics.heightPixels / (activity.itemCount / 2)) * 2;
                        } else {
                            activeItem = y
                                    / (activity.displayMetrics.heightPixels / (activity.itemCount / 2)) * 2 + 1;
                        }
                    } else {
                        // Landscape uses two rows of itemCount / 2 columns. For example, with
                        // width 1280 and 4 items a column is 640 px wide, so x = 700 on the lower
                        // half gives 700 / 640 + 2 = 3.
                        if (y < activity.displayMetrics.heightPixels / 2) {
                            activeItem = x
                                    / (activity.displayMetrics.widthPixels / (activity.itemCount / 2));
                        } else {
                            activeItem = x
                                    / (activity.displayMetrics.widthPixels / (activity.itemCount / 2))
                                    + activity.itemCount / 2;
                        }
                    }
                    Quantity[] quantities;
                    // An index past the end of items throws ArrayIndexOutOfBoundsException, which
                    // the catch below absorbs, so that touch is dropped.
                    if (activity.items[activeItem].equals(activity.currentItem)) {
                        // Blocks further taps until advanceRound has rebuilt the grid and played
                        // the next request.
                        activity.inputEnabled = false;
                        quantities = activity.questionSet.rightPrompt();

                        final GridView gridView = activity.findViewById(GridIds.gridView);
                        gridView.removeAllViewsInLayout();
                        // Replaces the grid with an adapter holding only currentItem, shown in one
                        // full-width column on black, so that only the correct tile stays visible.
                        gridView.setAdapter(new TileGridAdapter(activity, activity.displayMetrics.widthPixels - 1,
                                -25 + activity.displayMetrics.heightPixels, activity.currentItem,
                                activity.isPortrait()));
                        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                        gridView.setNumColumns(1);
                        gridView.setBackgroundColor(Color.BLACK);

                        // The next round's items are drawn now, but they appear only when
                        // advanceRound calls setupGrid after the praise finishes.
                        activity.items = activity.questionSet.pickRandomItems(activity.itemCount);
                        LearningItem lastItem = activity.currentItem;
                        // Redraws until the new target differs from the previous one, so the same
                        // color is never asked twice in a row.
                        do {
                            activity.currentItem = activity.items[(int) (Math.random() * activity.items.length)];
                        }
                        while (activity.currentItem.equals(lastItem));

                        activity.needsReload = true;
                    }
                    else {
                        quantities = activity.questionSet.wrongPrompt(activity.items[activeItem], activity.currentItem);
                    }
                    activity.soundQueue.enqueue(quantities);
                    break;
                }
            } catch (final ArrayIndexOutOfBoundsException e) {
            } catch (final Exception e) {
            }
        }
        // Returns true for every event, even when input is disabled, so the grid consumes all
        // touches.
        return true;
    }
}
