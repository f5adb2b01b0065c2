/*
 * Drives the signed-in channel list, its search, the category screens, the guide screen and
 * DataProvider against the test server. Each test starts from MainActivity after sign-in, with the
 * default time zone fixed, so guide times are predictable. Rows are read by binding them through
 * the list's adapter. Guide screens are checked once their load has ended, either with rows or
 * with the info text.
 */
package tv.talvono.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import tv.talvono.app.Fragments.CategoriesFragment;
import tv.talvono.app.Fragments.EpgFragment;
import tv.talvono.app.data.DataProvider;
import tv.talvono.app.data.DatabaseHelper;
import tv.talvono.app.helpers.MyApplication;
import tv.talvono.app.models.ChannelsModel;
import tv.talvono.app.models.EpgModel;

public class ChannelsTest extends AppTest {
    /**
     * Expected channel-list order: each category header by name, then its channels as "- name",
     * the same form names() produces.
     */
    static final List<String> ALL = Arrays.asList("Xəbərlər", "- Xəbər 24", "- Dünya News", "İdman", "- İdman TV", "Uşaq", "- Cizgi Film");
    MainActivity main;

    @Before
    public void openChannelList() {
        // Set before sign-in so guide times are formatted in this zone; the expected rows below
        // show a four-hour offset, an entry starting at 00:00 UTC appearing as 04:00.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Baku"));
        main = signIn();
        // MainFragment polls once a second until the channels are there
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    RecyclerView list(int id) {
        return main.findViewById(id);
    }

    /** Headers by name, channels as "- name". */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Header rows have no R.id.size view, so their label is the name; channel rows keep
            // the channel name in R.id.size and get the "- " prefix.
            names.add(row.findViewById(R.id.size) == null ? text(row, R.id.label) : "- " + text(row, R.id.size));
        }
        return names;
    }

    @Test
    public void channelListHasASectionPerCategoryWithNowPlayingAndHdBadge() {
        RecyclerView list = list(R.id.recyclerview_user_list);
        assertEquals(ALL, names(list));
        // Positions 1 and 2 are the two channels under the first header; only the first is
        // expected to carry the HD badge.
        View hd = row(list, 1), sd = row(list, 2);
        assertEquals(nowOn101(), text(hd, R.id.label));
        // getCreatedFromResId proves the image was loaded from R.drawable.hd and not from some
        // other drawable.
        assertEquals(R.drawable.hd, shadowOf(((ImageView) hd.findViewById(R.id.qosCodeImage)).getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) sd.findViewById(R.id.qosCodeImage)).getDrawable());
        List<String> sportGuide = Arrays.asList("Futbol icmalı", "Canlı oyun");
        // Index 2 of the app's channel list must hold only the sport guide's titles, so guide
        // entries must not leak from one channel to another.
        for (EpgModel entry : MyApplication.getInstance().getChannel().get(2).getEpg()) {
            assertTrue("each channel keeps its own now and next", sportGuide.contains(entry.getEpgTitle()));
        }
    }

    static String nowOn101() {
        String[] titles = {"Gecə xəbərləri", "Səhər xəbərləri", "Günorta bülleteni", "Axşam xəbərləri"};
        // The expected guide splits the UTC day into four six-hour slots; at 13:00 UTC, 13 / 6 = 2
        // picks the third title.
        return titles[java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour() / 6];
    }

    @Test
    public void searchKeepsMatchingChannelsHidesEmptySectionsAndClearingShowsAll() {
        SearchView search = main.findViewById(R.id.searchview);
        // Lays the list out before filtering so real row views exist; the later laidOut then
        // reuses a view that was bound before.
        laidOut(list(R.id.recyclerview_user_list), 0);
        // Matching ignores case here: "NEWS" keeps "Dünya News", and its header stays only because
        // a channel under it matches.
        search.setQuery("NEWS", false);
        assertEquals(Arrays.asList("Xəbərlər", "- Dünya News"), names(list(R.id.recyclerview_user_list)));
        View found = laidOut(list(R.id.recyclerview_user_list), 1);
        // The reused row last showed an HD channel, so binding a non-HD channel into it must clear
        // the badge.
        assertNull("recycled row keeps no HD badge", ((ImageView) found.findViewById(R.id.qosCodeImage)).getDrawable());
        search.setQuery("zzz", false);
        // Advances the main looper two seconds so delayed work runs before the count is read; zero
        // rows means headers with no matches are dropped as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, list(R.id.recyclerview_user_list).getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(ALL, names(list(R.id.recyclerview_user_list)));
    }

    @Test
    public void sectionHeaderOpensItsCategory() {
        // Position 3 is the second header in ALL, so a header click opens that category with its
        // single channel.
        row(list(R.id.recyclerview_user_list), 3).performClick();
        ChannelsCategoryActivity category = next(main, ChannelsCategoryActivity.class);
        assertEquals("İdman", title(category));
        assertEquals(1, ((RecyclerView) category.findViewById(R.id.recyclerview_cat_list)).getAdapter().getItemCount());
    }

    @Test
    public void categoryTapListsItsChannelsRowPlaysAndBackShowsCategories() {
        // gotoFragment is static and replaces what the running MainActivity shows in its frame.
        MainActivity.gotoFragment(new CategoriesFragment());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kateqoriyalar", title(main));
        RecyclerView categories = screen(main).findViewById(R.id.recyclerview_cat_list);
        assertEquals("Uşaq", text(row(categories, 2), R.id.cat_name));

        tap(categories, 0);
        ChannelsCategoryActivity category = next(main, ChannelsCategoryActivity.class);
        assertEquals("Xəbərlər", title(category));
        RecyclerView channels = category.findViewById(R.id.recyclerview_cat_list);
        assertEquals(2, channels.getAdapter().getItemCount());
        assertEquals("Dünya News", text(row(channels, 1), R.id.size));

        // Row 1 is channel 102; the extras checked next are what the player later reads to know
        // where to return.
        row(channels, 1).performClick();
        Intent play = shadowOf(category).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("102", play.getStringExtra("channel_id"));
        assertEquals("chan_cat", play.getStringExtra("source"));
        assertEquals("1", play.getStringExtra("cat-id"));

        // Back from a category starts MainActivity again on the categories screen instead of just
        // finishing.
        category.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MainActivity back = next(category, MainActivity.class);
        assertEquals("Kateqoriyalar", title(back));
    }

    /** The guide rows of the EpgFragment shown in the activity's frame, once they have arrived. */
    static List<String> guide(android.support.v4.app.FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = screen(activity);
        RecyclerView list = view.findViewById(R.id.recyclerview_cat_list);
        // A guide load ends either with an adapter set or with the info text shown; waiting for
        // either covers both outcomes.
        await(() -> list.getAdapter() != null || view.findViewById(R.id.epgInfo).getVisibility() == View.VISIBLE);
        List<String> rows = new ArrayList<>();
        // Checking the adapter in the loop condition turns the info-text outcome into an empty
        // list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(text(row, R.id.start_time) + "-" + text(row, R.id.stop_time) + " " + text(row, R.id.epg_name));
        }
        return rows;
    }

    @Test
    public void guideFromChannelListShowsEntriesInLocalTime() {
        row(list(R.id.recyclerview_user_list), 1).findViewById(R.id.epgLay).performClick();
        // Local times in the fixed zone; the last entry crosses midnight, so it reads 22:00-04:00.
        assertEquals(Arrays.asList("04:00-10:00 Gecə xəbərləri", "10:00-16:00 Səhər xəbərləri",
                "16:00-22:00 Günorta bülleteni", "22:00-04:00 Axşam xəbərləri"), guide(main));
        assertEquals("Xəbər 24", title(main));
    }

    @Test
    public void guideFromCategoryRowAndBackBringsTheListBack() {
        // Built directly with the cat-id and cat-name extras the category screen reads, here the
        // sport category with one channel.
        Intent intent = new Intent(main, ChannelsCategoryActivity.class).putExtra("cat-id", "2").putExtra("cat-name", "İdman");
        ChannelsCategoryActivity category = Robolectric.buildActivity(ChannelsCategoryActivity.class, intent).setup().get();
        RecyclerView channels = category.findViewById(R.id.recyclerview_cat_list);
        row(channels, 0).findViewById(R.id.guide).performClick();
        assertEquals(Arrays.asList("04:00-16:00 Futbol icmalı", "16:00-04:00 Canlı oyun"), guide(category));
        // relLay is hidden while the guide occupies the category screen; back rebuilds the
        // activity with it shown again.
        assertEquals(View.GONE, category.findViewById(R.id.relLay).getVisibility());

        category.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ChannelsCategoryActivity again = next(category, ChannelsCategoryActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.relLay).getVisibility());
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.recyclerview_cat_list)).getAdapter().getItemCount());
    }

    @Test
    public void channelWithoutGuideShowsInfoTextAndNoGuideAction() {
        Intent intent = new Intent(main, ChannelsCategoryActivity.class).putExtra("cat-id", "1").putExtra("cat-name", "Xəbərlər");
        ChannelsCategoryActivity category = Robolectric.buildActivity(ChannelsCategoryActivity.class, intent).setup().get();
        // Channel 102 has no guide, so its row hides the guide action.
        assertEquals(View.GONE, row(category.findViewById(R.id.recyclerview_cat_list), 1).findViewById(R.id.guide).getVisibility());

        Bundle arguments = new Bundle();
        arguments.putString("chan_id", "102");
        arguments.putString("chan_name", "Dünya News");
        EpgFragment epg = new EpgFragment();
        epg.setArguments(arguments);
        MainActivity.gotoFragment(epg);
        // An empty guide must show the info text instead of rows.
        assertTrue(guide(main).isEmpty());
        assertEquals(View.VISIBLE, epg.getView().findViewById(R.id.epgInfo).getVisibility());
    }

    @Test
    public void guideThatCannotBeFetchedShowsInfoTextInsteadOfSpinning() {
        // Opens the guide for channel 101, expects no rows and no spinner, then pops the guide so
        // the next run starts from the list again.
        Runnable openGuide = () -> {
            row(list(R.id.recyclerview_user_list), 1).findViewById(R.id.epgLay).performClick();
            assertTrue(guide(main).isEmpty());
            assertEquals(View.GONE, screen(main).findViewById(R.id.progressBar1).getVisibility());
            main.getSupportFragmentManager().popBackStackImmediate();
        };
        // Two failure paths are run in turn: first the server stops answering, then the device
        // also reports no network.
        server.stop();
        openGuide.run();
        goOffline();
        openGuide.run();
    }

    @Test
    public void dataProviderStoresTheGuideAndFiltersChannelsByCategory() {
        DatabaseHelper database = DatabaseHelper.getInstance(MyApplication.getInstance());
        // getEpg returns before the rows are stored, hence the wait for both entries of channel
        // 201.
        DataProvider.getEpg("201");
        await(() -> database.getEpgResult("201").size() == 2);
        List<String> titles = new ArrayList<>();
        for (EpgModel entry : database.getEpgResult("201")) titles.add(entry.getEpgTitle());
        assertTrue(titles.containsAll(Arrays.asList("Futbol icmalı", "Canlı oyun")));

        List<String> news = new ArrayList<>();
        // getChannel(1) must return only category 1's channels, each carrying its category name.
        for (ChannelsModel channel : DataProvider.getChannel(1)) news.add(channel.getName() + ", " + channel.getCategory());
        assertEquals(Arrays.asList("Xəbər 24, Xəbərlər", "Dünya News, Xəbərlər"), news);
    }
}
