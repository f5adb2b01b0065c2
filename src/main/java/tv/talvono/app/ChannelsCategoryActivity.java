/*
 * Lists the channels of one category, named by the "cat-id" and "cat-name" intent extras, by
 * filtering the application-wide channel list into a RecyclerView. While alive it polls
 * connectivity every two seconds and re-checks the stored login on create and on every resume. A
 * local "custom-message" broadcast records a clicked channel. Once one is recorded, back (toolbar
 * arrow or key) reopens this activity with its starting intent instead of returning to
 * MainActivity. The activity finishes itself whenever it is paused, so each visit starts a fresh
 * instance.
 */
package tv.talvono.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.talvono.app.Fragments.AccountFragment;
import tv.talvono.app.data.CategoriesChannelsAdapter;
import tv.talvono.app.helpers.MyApplication;
import tv.talvono.app.models.ChannelsModel;

public class ChannelsCategoryActivity extends BasicActivity {
    public CategoriesChannelsAdapter adapter;
    public List<ChannelsModel> channelsList;
    /**
     * clickedEvent stays null until the broadcast receiver stores a click; both back handlers
     * branch on it.
     */
    public String catId, catName, chan_name, chan_id, clickedEvent;
    LinearLayoutManager layoutManager;
    public static Context context;
    public static ChannelsCategoryActivity activity;
    /**
     * Static so gotoFragment can reach it without an instance. It hides BasicActivity's field of
     * the same name and is assigned in onCreate.
     */
    public static FragmentManager fragmentManager;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_channels_category;
    }

    Handler handler = new Handler();

    /**
     * Re-posts itself every 2000 ms, so connectivity is checked until the activity is destroyed.
     */
    private final Runnable sendData = new Runnable() {
        public void run() {
            // If checkInternet throws, the catch skips the re-post, so polling stops for the rest
            // of this instance.
            try {
                checkInternet();

                handler.postDelayed(this, 2000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideSystemUI();

        // Starts the connectivity poll at once; onDestroy removes it.
        handler.post(sendData);

        // onResume runs this check again right after, so a fresh start sends two login requests
        // when credentials and network are present.
        login_check();

        // Until this runs, gotoFragment has no manager and its call ends in the catch.
        fragmentManager = getSupportFragmentManager();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back);
        ImageView ham = (ImageView) findViewById(R.id.hamIcon);
        ham.setVisibility(View.GONE);


        layoutManager = new LinearLayoutManager(this.getApplicationContext());
        context = this.getApplicationContext();

        ImageView account = (ImageView) findViewById(R.id.account);

        // Registered only here. onPause unregisters and finishes, so the receiver lives only until
        // the first pause.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-message"));
        account.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The list container is hidden before the account fragment replaces R.id.frame.
                RelativeLayout relLay = (RelativeLayout) findViewById(R.id.relLay);
                relLay.setVisibility(View.GONE);
                startFragment(new AccountFragment());

            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No clicked channel: go back to MainActivity, marking the return with the
                // "from_chan_cat" extra.
                if(clickedEvent == null){
                    final Intent intent = new Intent(ChannelsCategoryActivity.this, MainActivity.class);
                    intent.putExtra("from_chan_cat", "back");
                    startActivity(intent);
                    finish();
                }
                else{
                    // A channel was clicked: this instance finishes and the activity restarts from
                    // the intent it was launched with, whose extras loadRows reads again.
                    Intent intent = getIntent();
                    catId = chan_id;
                    catName = chan_name;
                    finish();
                    startActivity(intent);
                }
            }
        });

        loadRows();

    }

    private void hideSystemUI() {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A non-empty "click" extra hides the list container and stores the event with the
            // channel name and id from the same intent.
            String message = intent.getStringExtra("click");
            if(!message.isEmpty()){

                RelativeLayout relLay = (RelativeLayout) findViewById(R.id.relLay);
                relLay.setVisibility(View.GONE);

                clickedEvent = message;

                chan_name = intent.getStringExtra("chan_name");
                chan_id = intent.getStringExtra("chan_id");

                Log.d("CAT_US", chan_id.toString());

            }

        }
    };


    /**
     * Rebuilds the list from scratch on each call (onCreate and onResume), with a new adapter each
     * time. Integer.valueOf makes the match numeric: with cat-id "03", channels whose genre id is
     * 3 are copied. A missing or non-numeric cat-id throws NumberFormatException.
     */
    public void loadRows(){
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        final Intent intent = getIntent();
        catName = intent.getStringExtra("cat-name");
        catId = intent.getStringExtra("cat-id");

        title.setText(catName);
        channelsList = new ArrayList<ChannelsModel>();
        channelsList.clear();

        for (ChannelsModel channel : MyApplication.getInstance().getChannel()) {
            if (Integer.valueOf(channel.getGenreId()).equals(Integer.valueOf(catId))) {
                // Each match is copied field by field into a new model, with the genre name taken
                // from the category; epg is copied only when present.
                ChannelsModel chan = new ChannelsModel();
                chan.setCategory(channel.getCategory());
                chan.setId(channel.getId());
                chan.setUrl(channel.getUrl());
                chan.setGenreId(channel.getGenreId());
                chan.setGenreName(channel.getCategory());
                chan.setName(channel.getName());
                chan.setLogo(channel.getLogo());
                chan.setQosCode(channel.getQosCode());
                chan.setCheckEpg(channel.getCheckEpg());
                chan.setEpgChnID(channel.getEpgChnID());
                if (channel.getEpg() != null) chan.setEpg(channel.getEpg());

                chan.setChnEpg(channel.getChnEpg());
                channelsList.add(chan);

            }
        }

        RecyclerView myrv = (RecyclerView) findViewById(R.id.recyclerview_cat_list);
        myrv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoriesChannelsAdapter(this, channelsList);
        myrv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The home key goes to SplashActivity, not MainActivity.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            final Intent intent = new Intent(ChannelsCategoryActivity.this, SplashActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        // Back follows the same two branches as the toolbar arrow; returning true marks the key as
        // handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(clickedEvent == null){
                final Intent intent = new Intent(ChannelsCategoryActivity.this, MainActivity.class);
                intent.putExtra("from_chan_cat", "back");
                startActivity(intent);
                finish();
            }
            else{
                Intent intent = getIntent();
                catId = chan_id;
                catName = chan_name;

                finish();
                startActivity(intent);

            }
            return true;
        }
        // Other keys are reported as unhandled.
        return false;
    }

    /**
     * Unlike the base version it uses commit(), which throws if called after state is saved.
     */
    public void startFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * Static entry point for code without an activity reference. It uses the manager stored by the
     * latest onCreate and allows state loss.
     */
    public static void gotoFragment(Fragment fragment){
        try {
            fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.frame, fragment).addToBackStack(null).commitAllowingStateLoss();
        } catch (Exception e) {
            // the transaction is skipped when the activity is no longer usable
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the connectivity poll so the handler no longer runs checks for a destroyed
        // activity.
        handler.removeCallbacks(sendData);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // Finishing on every pause keeps the activity from staying in the back stack. onStop and
        // onDestroy repeat the unregistration.
        finish();
    }

    @Override
    public void onResume(){
        // Resume repeats the login check and rebuilds the list, picking up channels that arrived
        // since the last build.
        super.onResume();
        login_check();
        loadRows();
    }
}
