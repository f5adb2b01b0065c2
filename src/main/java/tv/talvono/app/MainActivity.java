/*
 * Sets up the toolbar and two drawer lists whose taps are turned into fragments by matching the
 * tapped title in screen(). Fragments are swapped into R.id.frame through the static gotoFragment,
 * so adapters and fragments can navigate without holding an activity. From onCreate a handler loop
 * calls checkInternet, and onDestroy removes it. The static context and fragmentManager are
 * overwritten by each new instance, so they always point at the latest one.
 */
package tv.talvono.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.ArrayList;

import tv.talvono.app.Fragments.AboutFragment;
import tv.talvono.app.Fragments.AccountFragment;
import tv.talvono.app.Fragments.AppsFragment;
import tv.talvono.app.Fragments.CategoriesFragment;
import tv.talvono.app.Fragments.ContactFragment;
import tv.talvono.app.Fragments.FavoriteFragment;
import tv.talvono.app.Fragments.MainFragment;
import tv.talvono.app.Fragments.TutorialsFragment;
import tv.talvono.app.data.NavigationViewAdapter;
import tv.talvono.app.data.NavigationViewAdapterBottom;
import tv.talvono.app.data.RecyclerTouchListener;
import tv.talvono.app.models.MenuModel;

/**
 * Hosts the app's screens in R.id.frame under a toolbar and a drawer. The "from_chan_cat" extra
 * picks the first screen: "fav" the favourites, "back" the categories, none the channel list.
 */
public class MainActivity extends BasicActivity {
    /**
     * Set to the newest instance in onCreate; it is static so code without an activity reference
     * can reach it.
     */
    public static Context context;
    /**
     * Static so the static gotoFragment can reach it. It holds the manager of the most recently
     * created instance.
     */
    public static FragmentManager fragmentManager;
    /**
     * Assigned in onCreate before any drawer or icon listener can fire.
     */
    DrawerLayout drawer;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    /**
     * A Handler built without a Looper binds to the constructing thread, here the main thread, so
     * sendData and checkInternet run on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Re-posts itself every 2000 ms, so connectivity is checked until the activity is destroyed.
     */
    private final Runnable sendData = new Runnable() {
        public void run() {
            checkInternet();
            handler.postDelayed(this, 2000L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        fragmentManager = getSupportFragmentManager();

        // The first check runs at once; after that the runnable reschedules itself.
        handler.post(sendData);
        login_check();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the screen name is shown in the separate
        // R.id.toolbar_title view, which fragments such as TutorialsFragment set.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        findViewById(R.id.hamIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFragment(new AccountFragment());
            }
        });

        // The titles double as keys, because screen() matches these exact strings. "Kanallar" has
        // no case there and reaches MainFragment through the default, as would any title that is
        // renamed here but not in screen().
        ArrayList<MenuModel> top = new ArrayList<>();
        top.add(new MenuModel("Kanallar", R.drawable.ic_channels));
        top.add(new MenuModel("Kateqoriyalar", R.drawable.ic_categories));
        top.add(new MenuModel("Sevimli kanallar", R.drawable.ic_favourites));
        top.add(new MenuModel("Tətbiqlər", R.drawable.ic_apps));
        top.add(new MenuModel("Təlimatlar", R.drawable.ic_tutorials));
        setMenu(R.id.nav_list, new NavigationViewAdapter(this, top), top);

        ArrayList<MenuModel> bottom = new ArrayList<>();
        // Bottom entries pass 0 as their icon id; their titles are matched by screen() like the
        // top ones.
        bottom.add(new MenuModel("Hesabınız", 0));
        bottom.add(new MenuModel("Əlaqə", 0));
        bottom.add(new MenuModel("Haqqımızda", 0));
        setMenu(R.id.nav_list_bottom, new NavigationViewAdapterBottom(this, bottom), bottom);

        // The first screen is added only on a fresh start. After recreation the fragment manager
        // restores the fragment already in R.id.frame, and replacing it here would throw that
        // state away.
        if (savedInstanceState == null) {
            String from = getIntent().getStringExtra("from_chan_cat");
            // equals is called on the literal, so a missing extra (null) is handled: "fav" gives
            // FavoriteFragment, "back" gives CategoriesFragment, and null or any other value gives
            // MainFragment.
            Fragment first = "fav".equals(from) ? new FavoriteFragment()
                    : "back".equals(from) ? new CategoriesFragment() : new MainFragment();
            // This first screen is not put on the back stack, so Back from it leaves the activity,
            // while screens opened by gotoFragment are stacked above it.
            fragmentManager.beginTransaction().replace(R.id.frame, first).commit();
        }
    }

    /**
     * Wires one drawer list. items must be the same list the adapter shows, so that a tapped
     * position indexes the title actually displayed.
     */
    private void setMenu(int listId, RecyclerView.Adapter adapter, final ArrayList<MenuModel> items) {
        RecyclerView list = (RecyclerView) findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerTouchListener(this, list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The drawer is closed before the transaction, so the new screen is not left
                // behind an open drawer.
                drawer.closeDrawer(GravityCompat.START);
                gotoFragment(screen(items.get(position).getName()));
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Each call returns a new fragment instance, so tapping the same entry twice stacks two copies
     * on the back stack. A title with no case falls to MainFragment.
     */
    private static Fragment screen(String name) {
        switch (name) {
            case "Kateqoriyalar":
                return new CategoriesFragment();
            case "Sevimli kanallar":
                return new FavoriteFragment();
            case "Tətbiqlər":
                return new AppsFragment();
            case "Təlimatlar":
                return new TutorialsFragment();
            case "Hesabınız":
                return new AccountFragment();
            case "Əlaqə":
                return new ContactFragment();
            case "Haqqımızda":
                return new AboutFragment();
            default:
                return new MainFragment();
        }
    }

    /**
     * Works through the static fragmentManager, so it acts on the most recently created
     * MainActivity. Every call adds a back-stack entry, so Back returns to the screen shown
     * before. commitAllowingStateLoss lets the commit go ahead after the state has been saved, but
     * such a transaction can be lost if the activity is later restored.
     */
    public static void gotoFragment(Fragment fragment) {
        try {
            fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.frame, fragment).addToBackStack(null).commitAllowingStateLoss();
        } catch (Exception e) {
            // the transaction is skipped when the activity is no longer usable
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending sendData ends the two-second loop, so the handler no longer runs
        // checks for, or holds, the destroyed activity.
        handler.removeCallbacks(sendData);
    }
}
