/*
 * Signs in before every test and keeps the resulting MainActivity in main. Each test then opens
 * one screen through the navigation drawer and compares the rows it renders with fixed expected
 * text. The last test also reaches the account screen from a category screen's toolbar. Lists that
 * fill asynchronously are polled with await before any rows are read.
 */
package tv.talvono.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreensTest extends AppTest {
    /**
     * Set afresh by signInFirst before each test, so no test sees another's navigation state.
     */
    MainActivity main;

    @Before
    public void signInFirst() {
        main = signIn();
        // Runs main-looper work due within one more second of simulated time, so tasks posted
        // during sign-in finish before the drawer is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the drawer, taps an entry of one of its lists, and returns the screen's view. */
    View fromDrawer(int listId, int position, String title) {
        // The drawer has to be opened before its lists can be tapped.
        main.findViewById(R.id.hamIcon).performClick();
        tap(main.findViewById(listId), position);
        // Checking the toolbar title here makes a wrong list or position fail at once, rather than
        // later as a row mismatch.
        assertEquals(title, title(main));
        return screen(main);
    }

    /**
     * Flattens the list row by row, taking the text of each id in the order given. Two ids over
     * three rows give six strings, alternating title and value, as the contact test expects.
     */
    static List<String> rows(RecyclerView list, int... ids) {
        List<String> rows = new ArrayList<>();
        // Bounds the loop by the adapter's item count, not by the number of child views.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            for (int id : ids) rows.add(text(row(list, i), id));
        }
        return rows;
    }

    @Test
    public void appsScreenListsTheServersApps() {
        // Position 3 of the upper drawer list is the apps entry; the lower list, nav_list_bottom,
        // holds account, contact and about.
        View apps = fromDrawer(R.id.nav_list, 3, "Tətbiqlər");
        assertEquals(Arrays.asList("Android TV tətbiqi", "Smart TV tətbiqi"),
                rows(apps.findViewById(R.id.card_view_recycler_list), R.id.tutorial_name));
    }

    @Test
    public void tutorialsScreenListsTheServersTutorials() {
        View tutorials = fromDrawer(R.id.nav_list, 4, "Təlimatlar");
        assertEquals(Arrays.asList("Tətbiqi necə quraşdırmaq olar", "Kanalı sevimlilərə necə əlavə etmək olar"),
                rows(tutorials.findViewById(R.id.card_view_recycler_list), R.id.tutorial_name));
    }

    @Test
    public void contactScreenShowsPhoneEmailAndWebsite() {
        View contact = fromDrawer(R.id.nav_list_bottom, 1, "Əlaqə");
        assertEquals(Arrays.asList("TELEFON", "+994 12 000 00 00", "EMAIL", "support@tvservice.example", "WEBSITE", "https://tvservice.example"),
                rows(contact.findViewById(R.id.contact_recycler_list), R.id.info_title, R.id.info_value));
    }

    @Test
    public void aboutScreenRendersTheServersHtml() {
        View about = fromDrawer(R.id.nav_list_bottom, 2, "Haqqımızda");
        // The article fills in after the HTML arrives, so the test waits for known body text
        // before checking it.
        await(() -> text(about, R.id.article).contains("Onlayn televiziya xidməti"));
        assertTrue(text(about, R.id.article).startsWith("Talvono TV"));
        // No raw "<p>" in the text means the markup was rendered rather than shown as-is.
        assertFalse(text(about, R.id.article).contains("<p>"));
    }

    @Test
    public void accountScreenShowsUserInfoAndOpensThePaymentPage() {
        View account = fromDrawer(R.id.nav_list_bottom, 0, "Hesabınız");
        ListView list = account.findViewById(R.id.list);
        // The account list gets its adapter only once the user info has loaded.
        await(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.info_title) + ": " + text(row, R.id.info_value));
        }
        assertEquals(Arrays.asList("Xidmətə qoşulma tarixi: 2025-03-01", "Tarifiniz: Standart", "Statusunuz: Bağlı",
                "Xidmətin bitmə tarixi: 2026-03-01", "İstifadəçi adınız: demo"), rows);
        // Once the rows are there, the loading spinner must be gone.
        assertEquals(View.GONE, account.findViewById(R.id.progressBar1).getVisibility());

        // Each poll clicks again and checks the next started intent, so the test passes once a
        // click opens the payment URL in a browser.
        await(() -> {
            account.findViewById(R.id.button).performClick();
            Intent browser = shadowOf(main).getNextStartedActivity();
            return Intent.ACTION_VIEW.equals(browser.getAction()) && "https://pay.tvservice.example/tv".equals(browser.getDataString());
        });
    }

    @Test
    public void accountOpensFromTheToolbarAndShowsAnOpenSubscription() {
        // Sets the user's status to 1 on the server, so the status row (index 2) reads "Açıq"
        // instead of the "Bağlı" shown in the test above.
        server.openUser(USER);
        Intent intent = new Intent(main, ChannelsCategoryActivity.class).putExtra("cat-id", "1").putExtra("cat-name", "Xəbərlər");
        // A category screen is built directly with the two extras it is started with.
        ChannelsCategoryActivity category = Robolectric.buildActivity(ChannelsCategoryActivity.class, intent).setup().get();
        category.findViewById(R.id.account).performClick();
        // Lets the toolbar click's navigation run before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hesabınız", title(category));
        ListView list = screen(category).findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        assertEquals("Açıq", text(list.getAdapter().getView(2, null, list), R.id.info_value));

        // The same toolbar button must also work from the main screen.
        main.findViewById(R.id.account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hesabınız", title(main));
    }
}
