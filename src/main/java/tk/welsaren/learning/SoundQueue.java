/*
 * Plays a list of clips in order through a single MediaPlayer. enqueue replaces any pending clips
 * and starts playback. Each finished clip reaches CompletionWaiter, which waits until
 * nextStartTime and then calls playNext again. When the list is empty, playNext calls advanceRound
 * and hands control back to the activity. Queue access is synchronized on the SoundQueue instance.
 */
package tk.welsaren.learning;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import tk.welsaren.resources.RawIds;

public final class SoundQueue {
    private LA_LearningAppActivity activity;
    private ArrayList<Quantity> queue;
    private MediaPlayer player;
    /**
     * The time at which the current clip's stated duration ends; set in playNext and polled by
     * CompletionWaiter.
     */
    long nextStartTime;

    public SoundQueue(LA_LearningAppActivity activity) {
        this.activity = activity;
        queue = new ArrayList<Quantity>();
        // MediaPlayer.create returns null on failure, and a null player turns playNext into a
        // no-op.
        this.player = MediaPlayer.create(this.activity, RawIds.startSound);
    }

    final void playNext() {
        synchronized (this) {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }

                // An empty queue means the prompt is finished, so the activity decides what
                // happens next.
                if (queue.isEmpty()) {
                    activity.advanceRound();
                }
                else {
                    try {
                        // reset returns the player to its idle state so that a new data source can
                        // be set; prepare then loads it synchronously.
                        player.reset();

                        AssetFileDescriptor fd = activity.getResources().openRawResourceFd(queue.get(0).getResourceId());
                        player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                        fd.close();
                        player.prepare();
                        player.setOnCompletionListener(new CompletionWaiter(this));
                        // For example, a duration of 1200 means the next clip starts no sooner
                        // than 1200 ms from now, even if the audio ends earlier.
                        nextStartTime = System.currentTimeMillis() + queue.get(0).getDuration();
                        player.start();
                    }
                    catch (final IOException ioe) {
                    }
                    catch (Exception e) {
                    }
                    finally {
                        // The head clip is removed in finally, so a clip that fails to load is
                        // still dropped from the queue.
                        queue.remove(0);
                    }
                }
            }
        }
    }

    public final void stop() {
        synchronized (this) {
            queue.clear();
            if (player != null && player.isPlaying()) {
                player.stop();
            }
        }
    }

    public final void enqueue(Quantity[] quantities) {
        synchronized (this) {
            // Clearing first lets a new prompt replace an unfinished one; playNext then stops the
            // clip that is playing.
            queue.clear();
            Collections.addAll(queue, quantities);
        }
        playNext();
    }
}
