/*
 * Runs when a clip finishes. It sleeps in 50 ms steps until the queue's nextStartTime, so each
 * clip takes at least its stated duration, and then starts the next clip.
 */
package tk.welsaren.learning;

import android.media.MediaPlayer;

final class CompletionWaiter implements MediaPlayer.OnCompletionListener {
    final SoundQueue queue;

    CompletionWaiter(SoundQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void onCompletion(final MediaPlayer player) {
        // wait until the sound's full duration has passed
        while (System.currentTimeMillis() < queue.nextStartTime) {
            try {
                Thread.sleep(50);
            } catch (Exception e) {
            }
        }
        queue.playNext();
    }
}
