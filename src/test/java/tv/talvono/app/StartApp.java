/*
 * Repeats one step until the current activity starts no other within two seconds of simulated
 * time. Each step builds the started activity from the started intent, so its extras carry over.
 * The server address is set as a system property before the first activity is built. The
 * screenshot is drawn from the last activity's decor view.
 */
package tv.talvono.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import apistub.ApiServer;

/**
 * Starts the app as a device would: the API stand-in on loopback, then SplashActivity, then each
 * activity that the one before starts. Writes a picture of the screen it lands on to
 * target/start-screen.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        // Must be set before SplashActivity is built, since every activity in the chain reaches
        // the server through it.
        System.setProperty("api.url", server.url());
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (true) {
            // Two simulated seconds per step let delayed starts, such as a splash timer, and
            // posted replies run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) break;
            // Loads the target class by name; asSubclass throws if the named class is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the intent hands its extras to the next activity, as a real start would.
            current = Robolectric.buildActivity(type, next).setup().get();
        }
        View screen = current.getWindow().getDecorView();
        // The configured screen is w360dp-h640dp at xhdpi (2 px per dp), so the window measures
        // 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/start-screen.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Landed on " + current.getClass().getSimpleName() + "; picture in target/start-screen.png");
        server.stop();
    }
}
