/*
 * Covers the login flow against the local test server. The tests check what a good sign-in stores
 * in preferences and what it loads. They check the messages for a wrong password, empty fields and
 * no network, and that refused stored credentials send the user back to the login screen. They
 * also check token renewal, both through the data loader and directly, and the offline dialog.
 * Toasts, preferences and the server are shared across steps, so the order of steps within a test
 * matters.
 */
package tv.talvono.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import tv.talvono.app.api.RefreshToken;
import tv.talvono.app.data.DataProvider;
import tv.talvono.app.helpers.MyApplication;

public class SignInTest extends AppTest {

    @Test
    public void goodPasswordStoresSessionOpensMainAndLoadsData() {
        signIn();
        assertEquals(USER, prefs().getString("username", ""));
        assertEquals(PASSWORD, prefs().getString("password", ""));
        assertFalse(prefs().getString("token", "").isEmpty());
        // The expiry is stored in unix seconds, so it is compared with the current time in
        // seconds.
        assertTrue(prefs().getLong("expired", 0) > System.currentTimeMillis() / 1000);
        assertTrue(prefs().getBoolean("login", false));
        // These counts come from the data loaded right after sign-in, not from a screen.
        assertEquals(3, MyApplication.getInstance().getCategory().size());
        assertEquals(4, MyApplication.getInstance().getChannel().size());
        assertEquals("support@tvservice.example", MyApplication.getInstance().getContact().getEmail());
    }

    @Test
    public void wrongPasswordEmptyFieldOrOfflineStaysWithMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Calls login directly, so the username and password fields stay empty for the click
        // below.
        login.login(USER, "wrong");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("İstifadəçi adı və ya şifrə yanlışdır", ShadowToast.getTextOfLatestToast());

        // Clears earlier toasts, so the count below starts from the empty-field message alone.
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        // Checked without waiting, because the empty-field message is shown before any request
        // could be sent.
        assertEquals("İstifadəçi adı və şifrəni daxil edin", ShadowToast.getTextOfLatestToast());
        // Real time plus a looper pass gives a background reply a chance to post a second toast;
        // the count of 1 shows none came.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no request answered", 1, ShadowToast.shownToastCount());

        goOffline();
        login.login(USER, PASSWORD);
        // A count of 2 means the network message followed the empty-field one.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(login.getString(R.string.network_message), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed offline login must leave no token behind.
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void refusedStoredCredentialsOpenLogin() {
        // Stored credentials that the server now refuses.
        prefs().edit().putString("username", USER).putString("password", "changed").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity finishes itself once its stored login is refused; next then checks that it
        // started LoginActivity.
        await(main::isFinishing);
        next(main, LoginActivity.class);
    }

    @Test
    public void expiredTokenIsRenewedBeforeTheCallAndAFailedRenewalKeepsTheLogin() throws Exception {
        signIn();
        // Ten seconds in the past, so the stored token counts as expired.
        long past = System.currentTimeMillis() / 1000 - 10;
        prefs().edit().putString("token", "stale").putLong("expired", past).commit();
        // Emptying the apps first means a count of 2 can only come from a fresh load, made after
        // the stale token was renewed.
        MyApplication.getInstance().setApp(new ArrayList<>());
        DataProvider.setApps();
        await(() -> MyApplication.getInstance().getApps().size() == 2);
        assertNotEquals("stale", prefs().getString("token", ""));
        assertTrue(prefs().getLong("expired", 0) > past);

        MyApplication app = MyApplication.getInstance();
        // The server never issued "stale", so it refuses it.
        prefs().edit().putString("token", "stale").commit();
        // refresh returns true when a refused token was replaced, and false when the current one
        // is still accepted; the two RefreshToken classes are each tested on a refused token.
        assertTrue("a refused token is renewed", new RefreshToken(app).refresh());
        prefs().edit().putString("token", "stale").commit();
        assertTrue(new tv.talvono.app.helpers.RefreshToken(app).refresh());
        assertFalse("a good one is kept", new RefreshToken(app).refresh());

        // With the token expired and the server stopped, neither renewal nor login can succeed.
        prefs().edit().putLong("expired", past).commit();
        server.stop();
        DataProvider.setApps();
        tv.talvono.app.helpers.RefreshToken.login();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // A failed renewal must not erase the stored username and password.
        assertEquals(USER, prefs().getString("username", ""));
        assertEquals(PASSWORD, prefs().getString("password", ""));
    }

    @Test
    public void offlineShowsDialogOnceAndItsButtonLeavesForHome() {
        goOffline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Five simulated seconds give any repeated connectivity check time to show a second
        // dialog; exactly one is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cihaz internetə qoşulmayıb", ((TextView) dialog.findViewById(R.id.text_dialog)).getText().toString());

        dialog.findViewById(R.id.btn_dialog).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        // The dialog's button goes to the home screen and closes MainActivity, not just the
        // dialog.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }
}
