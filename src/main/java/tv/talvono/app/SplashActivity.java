/*
 * Shows the splash layout and waits one second on a main-thread handler. It then picks the next
 * activity from the stored login data and finishes, so Back never returns to the splash.
 */
package tv.talvono.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher screen. After a short splash it opens MainActivity when a login token is stored,
 * else LoginActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences loginPreferences = getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
                // Only the token decides. The "login" flag that LoginActivity also writes is not
                // read, and a missing token key gives LoginActivity.
                boolean loggedIn = !loginPreferences.getString("token", "").isEmpty();
                startActivity(new Intent(SplashActivity.this, loggedIn ? MainActivity.class : LoginActivity.class));
                finish();
            }
        }, 1000);
    }
}
