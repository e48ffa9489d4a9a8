/*
 * Splash screen for the color game, which names the main color activity as the screen opened after
 * the splash.
 */
package tk.welsaren.farbenlernen;

import android.content.Intent;

import tk.welsaren.learning.LA_LearningAppSplashActivity;

public class FarbenLernenSplashActivity extends LA_LearningAppSplashActivity {
    @Override
    public final Intent createNextIntent() {
        return new Intent(this, FarbenLernenMainActivity.class);
    }
}
