/*
 * Shows the splash layout and posts a SplashLauncher on the main looper, to run once
 * SPLASH_DELAY_MILLIS has passed; subclasses give the next intent through IntentProvider.
 */
package tk.welsaren.learning;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import tk.welsaren.resources.LayoutIds;

/**
 * Splash screen: shows secondaryLayout, then SplashLauncher starts the next intent after a short
 * delay.
 */
public abstract class LA_LearningAppSplashActivity extends Activity implements IntentProvider {
    public static final long SPLASH_DELAY_MILLIS = 2000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.secondaryLayout);
        // The launch runs on the main looper, so tests fire it by advancing that looper by the
        // same delay.
        new Handler(Looper.getMainLooper()).postDelayed(new SplashLauncher(this), SPLASH_DELAY_MILLIS);
    }
}
