/*
 * Drives the app under Robolectric from its launcher intent to the game screen and writes that
 * screen out as a PNG. The start helper turns any intent into a set-up activity by its component
 * class name. The test installs media info first, starts the launch intent and advances the main
 * looper past the splash delay so that the splash fires its intent. It then starts that intent the
 * same way and draws the game's decor view into a bitmap.
 */
package tk.welsaren.farbenlernen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import tk.welsaren.learning.LA_LearningAppSplashActivity;

/**
 * The start example, run by the README's start command: does the host's part as a phone would,
 * then saves a picture of the game screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    /** Starts the activity that the intent names, as the system does. */
    public static Activity start(final Intent intent) throws ClassNotFoundException {
        // Class.forName needs an explicit component in the intent, and asSubclass throws
        // ClassCastException if the named class is no Activity; setup() creates, starts and
        // resumes it and makes its window visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // A phone's media framework knows every clip; Robolectric's MediaPlayer is told here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Runs every task due within the splash delay, so the splash's delayed launch fires and
        // the started intent is recorded on the application.
        ShadowLooper.idleMainLooper(LA_LearningAppSplashActivity.SPLASH_DELAY_MILLIS, TimeUnit.MILLISECONDS);
        final View screen = start(shadowOf(app).getNextStartedActivity()).getWindow().getDecorView();

        // Sized by the laid-out decor view; a zero width or height would make createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        final File png = new File("target/game-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect; the relative path resolves
            // against the working directory, and FileOutputStream fails if target/ does not exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Game screen saved to " + png.getAbsolutePath());
    }
}
