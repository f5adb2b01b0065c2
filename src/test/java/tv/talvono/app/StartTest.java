/*
 * Checks where SplashActivity leads: to the login screen with no stored session, and to the main
 * channel list once signIn has stored one.
 */
package tv.talvono.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void splashWithoutTokenOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts its next screen only after a delay, so one simulated second is run
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(splash, LoginActivity.class);
    }

    @Test
    public void splashWithTokenOpensChannelList() {
        signIn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = next(splash, MainActivity.class);
        assertEquals("Kanallar", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = main.findViewById(R.id.recyclerview_user_list);
        // Channels load asynchronously after MainActivity opens, so the test waits for the first
        // row.
        await(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
