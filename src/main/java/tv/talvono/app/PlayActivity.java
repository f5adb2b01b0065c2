/*
 * Plays a TV channel's web page in a full-screen WebView. onCreate reads the channel name, id and
 * source screen from the launching intent, builds the page address, installs HTTP Basic
 * credentials and a WebViewClient through setBasicAuth, then either loads the page or restores
 * saved WebView state. Two handler loops start there: one hides the top frame and play/stop button
 * every six seconds, the other reinstalls credentials on a long interval; onDestroy removes both.
 * Taps on the WebView pass through a GestureDetector that toggles the controls, while close and
 * back route to the screen named by the "source" extra.
 */
package tv.talvono.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Cookie;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.talvono.app.Fragments.EmptyFragment;
import tv.talvono.app.api.APIInterface;
import tv.talvono.app.api.ApiClient;
import tv.talvono.app.helpers.AppStatus;
import tv.talvono.app.helpers.MyApplication;
import tv.talvono.app.models.LoginModel;

public class PlayActivity extends AppCompatActivity {
    /**
     * These three constants are used together once, in onCreate, to store WebView auth credentials
     * for realm "tv" under HOST.
     */
    private final String HOST = "portal.example/tv";
    private final String USERNAME = "USERNAME_PLACEHOLDER";
    private final String PASSWORD = "PASSWORD_PLACEHOLDER";
    public static FragmentManager fragmentManager2;
    /**
     * Static, so every instance shares it: true means the page is playing. onCreate resets it to
     * true and the stop button flips it.
     */
    public static boolean playerStatus = true;
    public String loginCookie;
    private static SharedPreferences sp;
    public SharedPreferences loginPreferences;
    public SharedPreferences.Editor loginPrefsEditor;
    public boolean state;
    FrameLayout frame;
    Handler handler33;
    Runnable runnable33;
    TextView channelName;
    ImageView stopImage;
    public String source;
    FrameLayout frameWeb;
    /**
     * Every dialog site checks alert == null before creating one, and nothing here sets it back to
     * null, so at most one ViewDialog appears per activity instance.
     */
    public ViewDialog alert;
    public ViewDialog2 alert2;
    FragmentManager fragmentManager;
    WebView webview;
    /**
     * Channel page address built in onCreate; isPortalHost reads its host, so before onCreate it
     * is null and no host matches.
     */
    private String URL;
    public HttpAuthHandler httpAuthHandler;
    private String realm;
    ImageView close;
    private WebViewClient client;
    WebSettings webSettings;
    public int i = 0;


    private boolean isProcess = false;
    private GestureDetector mDetector;
    private Handler hideHandler = new Handler();
    /**
     * Each run posts exactly one next run 6000 ms later, so a tap that reveals the controls is
     * undone within six seconds, and the single removeCallbacks in onDestroy stops the loop.
     */
    private Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            //Set your visibility
            hideSystemUI();
            //Call the handler again again after time
            hideHandler.removeCallbacks(r);
            hideHandler.postDelayed(hideControls, 6000);
        }
    };
    Animation slideDownAnimation, slideUpAnimation;
    private Handler authHandler = new Handler();
    /**
     * The first post runs setBasicAuth at once; later runs come every 6,000,000 ms, which is 6000
     * s or 100 minutes.
     */
    private Runnable renewAuth = new Runnable() {
        @Override
        public void run() {

            // Each call builds a fresh WebViewClient that captures the credentials currently saved
            // in preferences.
            setBasicAuth();
            //Call the handler again again after time
            authHandler.postDelayed(renewAuth, 6000000L);
        }
    };
    ImageView imageView;
    Runnable r;
    Runnable refresh;
    public static Cookie cookie;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        playerStatus = true;
        AppStatus.getStatus();

        // Must follow setContentView, because checkInternet looks up the check_internet overlay
        // view in this layout.
        checkInternet();
        frame = findViewById(R.id.top);
        channelName = findViewById(R.id.channel_name_play);
        close = findViewById(R.id.close);

        channelName.setText(getIntent().getStringExtra("channel_name"));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AppStatus.getStatus();
        sp = this.getSharedPreferences("saveLogin", 0);
        Integer status = sp.getInt("status", 0);
        Log.d("StatusPlay", MyApplication.getInstance().getStatus().toString());
        source = getIntent().getStringExtra("source");
        webview = (WebView) findViewById(R.id.webview);
        // Kept hidden until onPageFinished makes it visible, so the page is not shown while it is
        // still loading.
        webview.setVisibility(View.GONE);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAppCacheEnabled(true);
        // The channel_id extra is appended as given, e.g. "7" gives "...?id=7"; a missing extra
        // becomes the text "null" through Java string concatenation.
        URL = "https://portal.example/tv/?id=" + getIntent().getStringExtra("channel_id");

        source = getIntent().getStringExtra("source");
        Log.d("ChanPlayUrl", URL.toString());
        // Needs webview to be assigned already, and must run before loadUrl so the auth callback
        // is installed for the very first request.
        setBasicAuth();
        WebViewDatabase.getInstance(this).clearHttpAuthUsernamePassword();
        // onReceivedHttpAuthRequest prefers credentials stored in the WebView for the challenging
        // host and realm over the ones read from preferences.
        webview.setHttpAuthUsernamePassword(HOST, "tv", USERNAME, PASSWORD);
        webview.setWebChromeClient(new WebChromeClient());


        // On recreation the WebView gets back its own saved history instead of loading the page
        // again.
        if (savedInstanceState != null) {
            // Restore the WebView's state
            webview.restoreState(savedInstanceState);
        } else {
            webview.loadUrl(URL);
        }

        // Posting defers the first hideSystemUI until after onCreate returns; by then stopImage,
        // assigned further down, is set.
        hideHandler.post(hideControls);
        authHandler.post(renewAuth);


        mDetector = new GestureDetector(PlayActivity.this, new PlayActivity.MyGestureListener());

        View.OnTouchListener touchListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {


                // GestureDetector consumes the down event because onDown returns true, so the
                // WebView's own touch handling does not see it.
                return mDetector.onTouchEvent(event);
            }
        };
        webview.setOnTouchListener(touchListener);


        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The launching intent must carry a "source" extra, because a String switch needs
                // a non-null value; any value other than fav or chan_cat goes to MainActivity.
                source = getIntent().getStringExtra("source");
                // Pauses the page so its audio and video stop before the next screen opens.
                webview.onPause();
                switch (source) {
                    case "fav":
                        Intent favouritesIntent = new Intent(PlayActivity.this, MainActivity.class);
                        favouritesIntent.putExtra("from_chan_cat", "fav");
                        PlayActivity.this.startActivity(favouritesIntent);
                        finish();
                        break;
                    case "chan_cat":
                        // The category id and name go back so ChannelsCategoryActivity reopens the
                        // same category the user came from.
                        String catId = getIntent().getStringExtra("cat-id");
                        String catName = getIntent().getStringExtra("cat-name");
                        Intent categoryIntent = new Intent(PlayActivity.this, ChannelsCategoryActivity.class);
                        categoryIntent.putExtra("source", "chan_cat");
                        categoryIntent.putExtra("cat-id", catId);
                        categoryIntent.putExtra("cat-name", catName);
                        PlayActivity.this.startActivity(categoryIntent);
                        finish();
                        break;
                    default:
                        Intent mainIntent = new Intent(PlayActivity.this, MainActivity.class);
                        PlayActivity.this.startActivity(mainIntent);
                        finish();
                        break;
                }
            }


        });

        stopImage = findViewById(R.id.play_stop);
        stopImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pauses or resumes the page, and swaps the icon so it shows the action the next
                // tap will take.
                if (playerStatus) {
                    webview.onPause();
                    playerStatus = false;
                    stopImage.setImageDrawable(getResources().getDrawable(R.drawable.play));

                } else if (!playerStatus) {
                    webview.onResume();
                    playerStatus = true;
                    stopImage.setImageDrawable(getResources().getDrawable(R.drawable.stop));

                }
            }
        });

        // Unregistered in onPause, onStop and onDestroy; LocalBroadcastManager ignores the repeat
        // calls once the receiver is gone.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("user-status"));
    }

    public void startSlideDownAnimation(View v) {
        imageView.startAnimation(slideDownAnimation);
    }

    protected void setBasicAuth() {

        WebViewDatabase.getInstance(this).
                clearHttpAuthUsernamePassword();
        // Reads the saved login from app-wide preferences; when a key is absent the result is an
        // empty string rather than null.
        sp = MyApplication.getInstance().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        final String username = sp.getString("username", "");
        final String password = sp.getString("password", "");
        webview.setHttpAuthUsernamePassword("www.portal.example/tv", "", username, password);
        Log.d("USERNAMEEE", username.toString());
        // Replaces any previous client, so only the credentials from the latest call are used in
        // the auth callback.
        webview.setWebViewClient(new WebViewClient() {
            String loginCookie;

            // Records the cookie string for each loaded resource; the last resource before the
            // page finishes supplies the value written back in onPageFinished.
            public void onLoadResource(WebView view, String url) {
                CookieManager cookieManager = CookieManager.getInstance();
                loginCookie = cookieManager.getCookie(url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false keeps every navigation inside this WebView instead of handing it
                // to another app.
                return false; // let the WebView load the URL itself
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

                String authUser = null;
                String authPassword = null;
                // Preference credentials are offered only to the host of the channel page; a
                // challenge from any other host starts with none.
                if (isPortalHost(host)) {
                    authUser = username;
                    authPassword = password;
                }

                // Prefer credentials stored in the WebView for this host and realm
                if (handler.useHttpAuthUsernamePassword() && view != null) {

                    String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
                    // A stored pair overrides the preference credentials, even for another host.
                    // Example: with preferences giving ("", "") and nothing stored, the empty
                    // strings are non-null, so proceed is still called with them.
                    if (credentials != null && credentials.length == 2) {
                        // credentials may be null
                        Log.d("HANDLEEEROOR", String.valueOf(authUser));

                        authUser = credentials[0];
                        authPassword = credentials[1];
                    }
                }
                // Both parts must be non-null; otherwise the challenge is cancelled and the page
                // fails to authenticate.
                if (authUser != null && authPassword != null) {
                    handler.proceed(authUser, authPassword);
                } else {
                    Log.d("HANDLEEEROOR", "USERVOWDUR");
                    handler.cancel();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                {
                    CookieManager cookieManager = CookieManager.getInstance();
                    // Writes back the cookie captured from the last loaded resource under the
                    // finished page's URL.
                    cookieManager.setCookie(url, loginCookie);

                    // Start playback of the first video element on the page
                    webview.loadUrl("javascript:(function() { " +
                            "document.getElementsByTagName('video')[0].play(); " +
                            "})()");


                    webview.setVisibility(View.VISIBLE);
                    // Passing true clears the disk cache as well as the memory cache.
                    view.clearCache(true);
                    String loginCookie = CookieManager.getInstance().getCookie(url);
                    final CookieManager cookieManager2 = CookieManager.getInstance();
                    // Cookie acceptance, including third-party cookies for this WebView, is
                    // switched on only after a page has finished loading.
                    cookieManager2.setAcceptCookie(true);
                    cookieManager2.setAcceptThirdPartyCookies(webview, true);

                    Log.d("COOKE", "Cookies present: " + (loginCookie != null));
                }

            }
        });
    }

    private boolean isPortalHost(String host) {
        if (host == null || URL == null) {
            return false;
        }
        String portalHost = Uri.parse(URL).getHost();
        return portalHost != null && host.equalsIgnoreCase(portalHost);
    }

    /**
     * Reacts to the local "user-status" broadcast. The intent must carry a status_code extra,
     * because it is logged via toString.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("STATUSS", intent.getStringExtra("status_code").toString());
            if (alert == null) {
                alert = new ViewDialog();
                alert.showDialog(PlayActivity.this, R.string.status_message);
            }

        }
    };

    private void checkInternet() {
        // Relaxes this thread's StrictMode policy so every operation is permitted before AppStatus
        // is queried.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // When offline, shows the check_internet overlay and the network dialog; the dialog
        // appears only if no alert exists yet.
        if (!(AppStatus.isConnectedToNetwork(this))) {
            FrameLayout layout = (FrameLayout) findViewById(R.id.check_internet);
            layout.setVisibility(View.VISIBLE);

            if (alert == null) {
                alert = new ViewDialog();
                alert.showDialog(this, R.string.network_message);
            }
        }

    }

    /**
     * Sends the saved login to the API asynchronously; only a 200 response leaves the user on this
     * screen.
     */
    public void login_check() {
        loginPreferences = this.getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        String username = loginPreferences.getString("username", "");
        String password = loginPreferences.getString("password", "");

        if (AppStatus.isNetworkAvailable(this)) {
            APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class);
            final Call<LoginModel> call = apiInterface.getAuth(username, password);
            call.enqueue(new Callback<LoginModel>() {

                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    int code = response.code();

                    switch (code) {
                        case 200:
                            break;
                        // Any non-200 code, e.g. 401, opens MainActivity and ends this activity;
                        // onFailure does nothing, so a failed request leaves the screen as it is.
                        default:
                            Log.d("ErrorLOGINBASIC", "LOGIN");
                            Intent LoginPage = new Intent(getApplicationContext(), MainActivity.class);
                            PlayActivity.this.startActivity(LoginPage);
                            finish();
                    }

                }

                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {

                }
            });

        } else {

            // Offline path: swaps in an empty fragment and shows the network dialog once.
            startFragment(new EmptyFragment());
            if (alert == null) {
                alert = new ViewDialog();
                alert.showDialog(PlayActivity.this, R.string.network_message);
            }

        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing here (and in onPause) ends the activity as soon as it leaves the screen; the
        // WebView is then paused and its history and cache cleared.
        finish();
        webview.onPause();
        webview.clearHistory();
        webview.clearCache(true);
        webview.setClickable(false);
        webview.setFocusable(false);
        webview.setFocusableInTouchMode(false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    public void onPause() {
        super.onPause();
        webview.onPause();
        finish();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    public void onResume() {
        super.onResume();
        AppStatus.getStatus();
        // Repeats the connectivity check every time the screen comes back; the dialog still
        // appears only once.
        checkInternet();


    }

    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        // Starts one view height below its place and moves up; e.g. a 120 px view moves from
        // offset 120 to 0 over 2000 ms.
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                view.getHeight(),
                0);
        animate.setDuration(2000);
        // Keeps the view at the end position after the animation; the layout position itself is
        // unchanged.
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    // slide the view from its current position to below itself
    public void slideDown(View view) {
        // Moves the view down by its own height over 500 ms. Visibility is not changed, so the
        // view stays visible, shifted down.
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    private void hideSystemUI() {
        // Reapplies the full-screen flag and hides both controls together, keeping them in step
        // with the tap toggle.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        frame.setVisibility(View.GONE);
        stopImage.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Same routing as the close button, using the source value read in onCreate.
        switch (source) {
            case "fav":
                Intent favouritesIntent = new Intent(PlayActivity.this, MainActivity.class);
                favouritesIntent.putExtra("from_chan_cat", "fav");
                this.startActivity(favouritesIntent);
                finish();
                break;
            case "chan_cat":
                String catId = getIntent().getStringExtra("cat-id");
                String catName = getIntent().getStringExtra("cat-name");
                Intent categoryIntent = new Intent(PlayActivity.this, ChannelsCategoryActivity.class);
                categoryIntent.putExtra("source", "chan_cat");
                categoryIntent.putExtra("cat-id", catId);
                categoryIntent.putExtra("cat-name", catName);
                this.startActivity(categoryIntent);
                finish();
                break;
            default:
                Intent mainIntent = new Intent(this, MainActivity.class);
                this.startActivity(mainIntent);
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both loops are removed before the WebView is destroyed, because their runs touch views
        // and the WebView.
        hideHandler.removeCallbacks(hideControls);
        authHandler.removeCallbacks(renewAuth);
        webview.destroy();
        finish();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // Return true so the detector keeps receiving the rest of the gesture
            return true;
        }

        // Called for a tap that is not part of a double tap.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Fires only after the double-tap timeout passes, so a double tap toggles once,
            // through onDoubleTap, and not twice.
            if (PlayActivity.this.frame.getVisibility() == View.VISIBLE) {
                frame.setVisibility(View.GONE);
                stopImage.setVisibility(View.GONE);
            } else {
                frame.setVisibility(View.VISIBLE);
                stopImage.setVisibility(View.VISIBLE);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            Log.i("TAG", "onLongPress: ");
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i("TAG", "onScroll: ");

            return true;
        }

        // This is the second click of a double click
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Shows or hides the frame and stop button together, so they always share the same
            // visibility.
            if (PlayActivity.this.frame.getVisibility() == View.VISIBLE) {
                frame.setVisibility(View.GONE);
                stopImage.setVisibility(View.GONE);
            } else {
                frame.setVisibility(View.VISIBLE);
                stopImage.setVisibility(View.VISIBLE);

            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

            // Returning true consumes flings; nothing else happens.
            return true;
        }
    }


    /**
     * Dialog for a string resource message: it cannot be cancelled with back, and its only button
     * opens MainActivity and ends this activity.
     */
    public class ViewDialog {

        public void showDialog(Activity activity, int message) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.alert_status_dialog);


            TextView text = dialog.findViewById(R.id.text_dialog);
            text.setText(message);

            Button dialogButton = dialog.findViewById(R.id.btn_dialog);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent LoginPage = new Intent(PlayActivity.this, MainActivity.class);
                    PlayActivity.this.startActivity(LoginPage);
                    finish();
                }
            });

            dialog.show();

        }
    }

    /**
     * Variant taking a plain string whose button ends the whole process with status 0 instead of
     * navigating.
     */
    public class ViewDialog2 {

        public void showDialog(Activity activity, String message) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.alert_dialog);


            TextView text = dialog.findViewById(R.id.text_dialog);
            text.setText(message);

            Button dialogButton = dialog.findViewById(R.id.btn_dialog);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    System.exit(0);
                    finish();
                }
            });

            dialog.show();


        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        // Saves the WebView's history into the bundle that onCreate and onRestoreInstanceState
        // read back.
        super.onSaveInstanceState(outState);
        // Save the state of the WebView
        webview.saveState(outState);
    }

    // Called when the activity state is being restored
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore the state of the WebView
        webview.restoreState(savedInstanceState);
    }

    public void startFragment(Fragment fragment) {
        // Replaces whatever is in R.id.frame and adds the change to the back stack, so back
        // removes the fragment again.
        fragmentManager.beginTransaction().replace(R.id.frame, fragment).addToBackStack(null).commit();
    }
}
