/*
 * Checks favourites end to end: the toggle on channel-list rows and its snackbar, storage in
 * DatabaseHelper that a rebuilt activity reads back, and the favourites screen with tap-to-play,
 * its own remove action, a full swipe and the empty-state text. Each test signs in first and lets
 * the list load for one second.
 */
package tv.talvono.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import tv.talvono.app.Fragments.FavoriteFragment;
import tv.talvono.app.data.DatabaseHelper;
import tv.talvono.app.data.FavouriteAdapter;

public class FavouritesTest extends AppTest {
    MainActivity main;

    @Before
    public void openChannelList() {
        main = signIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the favourite action of the channel list's row at this position. */
    View toggle(int position) {
        View row = row(main.findViewById(R.id.recyclerview_user_list), position);
        // Idles the main looper afterwards so work queued by the click finishes before the row is
        // read.
        row.findViewById(R.id.favLay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.fav_icon)).getDrawable()).getCreatedFromResId();
    }

    RecyclerView favourites() {
        MainActivity.gotoFragment(new FavoriteFragment());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sevimli kanallar", title(main));
        return screen(main).findViewById(R.id.recyclerview_cat_list);
    }

    @Test
    public void favouriteActionAddsThenRemovesAndTheStateSurvivesARebuild() {
        // Row 1 is channel 101, not yet a favourite, so it shows the add label; after the toggle
        // it shows the remove label.
        assertEquals("Sevimli", text(row(main.findViewById(R.id.recyclerview_user_list), 1), R.id.fav_title));
        View row = toggle(1);
        assertEquals("Sil", text(row, R.id.fav_title));
        // The stored favourite keeps its category name, not just the channel id.
        assertEquals("Xəbərlər", DatabaseHelper.getInstance(main).getResult().get(0).getCategory());
        assertEquals(R.drawable.ic_action_name, icon(row));
        assertEquals("Kanal sevimli siyahısına əlavə olundu.", text(main.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));

        // A fresh MainActivity must read the favourite state from the database, since the earlier
        // row is not reused.
        MainActivity rebuilt = Robolectric.buildActivity(MainActivity.class).setup().get();
        View again = row(rebuilt.findViewById(R.id.recyclerview_user_list), 1);
        assertEquals("Sil", text(again, R.id.fav_title));

        again.findViewById(R.id.favLay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sevimli", text(again, R.id.fav_title));
        assertEquals(R.drawable.fav_menu, icon(again));
        assertEquals("Kanal sevimli siyahısından silindi.", text(rebuilt.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
        // Zero stored rows for channel 101 shows the removal reached the database, not only the
        // label.
        assertEquals(0, DatabaseHelper.getInstance(main).getFavouriteCount(101));
    }

    @Test
    public void favouritesScreenListsStoredChannelsOrSaysThereAreNone() {
        favourites();
        View none = screen(main);
        assertEquals(View.VISIBLE, none.findViewById(R.id.epgInfo).getVisibility());
        main.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // myContext is a static field; once the screen is popped and the looper idles, it must no
        // longer refer to this activity.
        assertNotSame("a left screen keeps no activity", main, FavoriteFragment.myContext);

        toggle(1);
        toggle(4);
        // The from_chan_cat "fav" extra makes MainActivity open on the favourites screen, as its
        // title shows.
        Intent fromPlayer = new Intent(main, MainActivity.class).putExtra("from_chan_cat", "fav");
        main = Robolectric.buildActivity(MainActivity.class, fromPlayer).setup().get();
        assertEquals("Sevimli kanallar", title(main));
        RecyclerView list = favourites();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Xəbər 24", text(row(list, 0), R.id.cat_name));
        assertEquals("İdman TV", text(row(list, 1), R.id.cat_name));
        // mData is read directly to check the stored logo address keeps its file name.
        assertTrue(((FavouriteAdapter) list.getAdapter()).mData.get(1).getLogo().endsWith("/idman.png"));

        DatabaseHelper database = DatabaseHelper.getInstance(main);
        // Running the upgrade from version 1 to 2 must leave no stored favourites.
        database.onUpgrade(database.getWritableDatabase(), 1, 2);
        assertEquals("an upgrade starts afresh", 0, database.getResult().size());
    }

    @Test
    public void tapPlaysAndFavLayOrAFullSwipeRemoves() {
        toggle(1);
        toggle(4);
        View first = row(favourites(), 0);
        // The row's foreground click starts the player with channel 101 and source "fav".
        first.findViewById(R.id.view_foreground).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("101", play.getStringExtra("channel_id"));
        assertEquals("fav", play.getStringExtra("source"));

        // favLay on the favourites screen removes the row at once, leaving one.
        first.findViewById(R.id.favLay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen(main).findViewById(R.id.recyclerview_cat_list);
        assertEquals(1, list.getAdapter().getItemCount());

        View swipe = laidOut(list, 0);
        // On the 360-pixel-wide list, x runs from 355 to 0 at y 20: a drag across the whole width
        // to the left.
        float[] xs = {355, 300, 150, 0};
        for (int i = 0; i < xs.length; i++) {
            // The first event is DOWN, the last UP, the ones between MOVE, each 20 ms after the
            // one before.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, xs[i], 20, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        View screen = screen(main);
        // Removing the last favourite brings the info text back and empties the database.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.epgInfo).getVisibility());
        assertEquals(0, DatabaseHelper.getInstance(main).getResult().size());
    }
}
