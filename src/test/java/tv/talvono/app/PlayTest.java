/*
 * Drives PlayActivity after sign-in: the web page it loads for a channel, the play/stop toggle,
 * the timers each screen must cancel when destroyed, where close and back lead for each source
 * extra, the subscription-status dialog and the offline notice. Private handlers and runnables are
 * read by reflection to see whether a timer is still queued.
 */
package tv.talvono.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import tv.talvono.app.helpers.MyApplication;

public class PlayTest extends AppTest {
    MainActivity main;

    @Before
    public void signInFirst() {
        main = signIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Opens the player for channel 201 with the extras a category row passes; the source extra
     * decides where close and back lead.
     */
    PlayActivity play(String source) {
        Intent intent = new Intent(main, PlayActivity.class).putExtra("channel_id", "201")
                .putExtra("channel_name", "İdman TV").putExtra("source", source)
                .putExtra("cat-id", "2").putExtra("cat-name", "İdman");
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    @Test
    public void channelFromTheListPlaysAndPlayStopPausesAndResumes() {
        row(main.findViewById(R.id.recyclerview_user_list), 1).findViewById(R.id.view_foreground).performClick();
        PlayActivity play = next(main, PlayActivity.class);
        assertEquals("Xəbər 24", text(play.findViewById(R.id.top), R.id.channel_name_play));
        WebView web = play.findViewById(R.id.webview);
        // The loaded page address carries the channel id.
        assertEquals("https://portal.example/tv/?id=101", shadowOf(web).getLastLoadedUrl());

        ImageView playStop = play.findViewById(R.id.play_stop);
        // The first press pauses the web view and shows the play icon; the second resumes it and
        // shows the stop icon.
        playStop.performClick();
        assertTrue(shadowOf(web).wasOnPauseCalled());
        assertEquals(R.drawable.play, shadowOf(playStop.getDrawable()).getCreatedFromResId());
        playStop.performClick();
        assertTrue(shadowOf(web).wasOnResumeCalled());
        assertEquals(R.drawable.stop, shadowOf(playStop.getDrawable()).getCreatedFromResId());

        // Leaves this player paused and closes it; a new player must still start playing, so the
        // paused state may not carry over.
        playStop.performClick();
        play.findViewById(R.id.close).performClick();
        PlayActivity second = play("main_list");
        ImageView secondPlayStop = second.findViewById(R.id.play_stop);
        secondPlayStop.performClick();
        assertEquals("first press pauses", R.drawable.play, shadowOf(secondPlayStop.getDrawable()).getCreatedFromResId());
    }

    /** Whether the screen's handler still holds its repeating runnable. */
    static boolean ticking(Object screen, String handler, String runnable) throws Exception {
        // hasCallbacks is true while the runnable is still queued on that handler.
        return ((Handler) field(screen, handler)).hasCallbacks((Runnable) field(screen, runnable));
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so fields declared in a
        // superclass are not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void closedScreensStopTheirTimers() throws Exception {
        ActivityController<PlayActivity> player = Robolectric.buildActivity(PlayActivity.class,
                new Intent(main, PlayActivity.class).putExtra("channel_id", "201").putExtra("source", "main_list")).setup();
        ActivityController<ChannelsCategoryActivity> category = Robolectric.buildActivity(ChannelsCategoryActivity.class,
                new Intent(main, ChannelsCategoryActivity.class).putExtra("cat-id", "2").putExtra("cat-name", "İdman")).setup();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment list = home.get().getSupportFragmentManager().findFragmentById(R.id.frame);
        // Each entry names an owner, its Handler field and the Runnable queued on it; the list's
        // fragment is checked through home's teardown.
        Object[][] timers = {{player.get(), "hideHandler", "hideControls"}, {player.get(), "authHandler", "renewAuth"},
                {category.get(), "handler", "sendData"}, {home.get(), "handler", "sendData"}, {list, "handler", "refresh"}};
        // Every timer must be queued once setup has run.
        for (Object[] timer : timers) assertTrue(ticking(timer[0], (String) timer[1], (String) timer[2]));
        player.pause().stop().destroy();
        category.pause().stop().destroy();
        home.pause().stop().destroy();
        // Destroying each screen must remove its callbacks; the runnable's name labels any
        // failure.
        for (Object[] timer : timers) assertFalse((String) timer[2], ticking(timer[0], (String) timer[1], (String) timer[2]));
    }

    @Test
    public void closeAndBackReturnWhereTheChannelWasOpened() {
        // Source "fav": close returns to MainActivity carrying from_chan_cat "fav".
        PlayActivity fromFavourites = play("fav");
        fromFavourites.findViewById(R.id.close).performClick();
        assertEquals("fav", next(fromFavourites, MainActivity.class).getIntent().getStringExtra("from_chan_cat"));

        PlayActivity fromCategory = play("chan_cat");
        // Source "chan_cat": back returns to the category named in the extras.
        fromCategory.onBackPressed();
        ChannelsCategoryActivity category = next(fromCategory, ChannelsCategoryActivity.class);
        assertEquals("İdman", title(category));

        PlayActivity fromList = play("main_list");
        fromList.findViewById(R.id.close).performClick();
        // Source "main_list": close returns to MainActivity with no from_chan_cat extra.
        assertEquals(null, next(fromList, MainActivity.class).getIntent().getStringExtra("from_chan_cat"));
    }

    @Test
    public void closedSubscriptionShowsStatusDialogThatReturnsToMain() {
        PlayActivity play = play("main_list");
        // Without openUser the server's user is not open, so the status check ends in this dialog.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(play.getString(R.string.status_message), text(dialog.findViewById(android.R.id.content), R.id.text_dialog));
        // The dialog's button leaves the player for MainActivity.
        dialog.findViewById(R.id.btn_dialog).performClick();
        next(play, MainActivity.class);
    }

    @Test
    public void openSubscriptionShowsNoDialog() {
        // Marks the account open on the server, so the status read becomes 1 and no dialog is
        // shown.
        server.openUser(USER);
        play("main_list");
        await(() -> MyApplication.getInstance().getStatus() == 1);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void offlineShowsNoticeAndNetworkDialog() {
        // Taken offline before the player is built, so its first connectivity check already sees
        // no network.
        goOffline();
        PlayActivity play = play("main_list");
        assertEquals(View.VISIBLE, play.findViewById(R.id.check_internet).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cihaz internetə qoşulmayıb", text(dialog.findViewById(android.R.id.content), R.id.text_dialog));
        // Offline, the player stays open behind the notice and the dialog.
        assertFalse(play.isFinishing());
    }
}
