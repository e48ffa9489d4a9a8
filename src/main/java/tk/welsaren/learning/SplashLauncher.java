/*
 * Runnable that opens the next screen chosen by the splash subclass and then finishes the splash,
 * removing it from the back stack.
 */
package tk.welsaren.learning;

import android.content.Intent;

final class SplashLauncher implements Runnable {
    final LA_LearningAppSplashActivity activity;

    SplashLauncher(LA_LearningAppSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = activity.createNextIntent();
        activity.startActivity(intent);
        activity.finish();
    }
}
