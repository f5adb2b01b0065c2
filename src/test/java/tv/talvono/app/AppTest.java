package tv.talvono.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import tv.talvono.app.api.ApiClient;
import tv.talvono.app.api.ApiClientReal;
import tv.talvono.app.data.DatabaseHelper;
import tv.talvono.app.helpers.MyApplication;

/**
 * Runs each test against a fresh API stand-in on loopback, with the app pointed at it, and resets
 * what the app keeps in static fields between Robolectric runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String USER = "demo@tvservice.example";
    static final String PASSWORD = "demo123";

    ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.url", server.url());
        ApiClient.retrofit = null;
        ApiClientReal.retrofit = null;
        Field database = DatabaseHelper.class.getDeclaredField("SINGLETON");
        database.setAccessible(true);
        database.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper run the server's answers until the condition holds. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that this one started, built as Android would build it. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Signs in through LoginActivity and opens the MainActivity it starts, with the shared data loaded. */
    MainActivity signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.login(USER, PASSWORD);
        await(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        MyApplication app = MyApplication.getInstance();
        await(() -> app.getChannel().size() > 0 && app.getCategory().size() > 0 && app.getApps().size() > 0
                && app.getTutorials().size() > 0 && app.getContact().getPhone() != null);
        return main;
    }

    /** The row at this position as the list's adapter creates and binds it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String title(Activity activity) {
        return text(activity.findViewById(R.id.toolbar), R.id.toolbar_title);
    }

    /** The view of the fragment shown in the activity's frame. */
    static View screen(android.support.v4.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the laid-out row at this position, as a finger would. */
    static void tap(RecyclerView list, int position) {
        View child = laidOut(list, position);
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at this position once the list is laid out 360 pixels wide. */
    static View laidOut(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Takes the device off the network, as the app's connectivity checks see it. */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static android.content.SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
    }
}
