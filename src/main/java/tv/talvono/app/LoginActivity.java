/*
 * Takes a user name and password from the form and checks that both are filled and that the device
 * is online. It then sends them to the auth endpoint through an asynchronous Retrofit call. The
 * callback alone decides the next screen. The token it saves is what SplashActivity checks on a
 * later launch to skip this screen.
 */
package tv.talvono.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.talvono.app.api.APIInterface;
import tv.talvono.app.api.ApiClient;
import tv.talvono.app.helpers.AppStatus;
import tv.talvono.app.models.LoginModel;

/**
 * Sign-in. A 200 answer stores the credentials, the token and its expiry in "saveLogin" and opens
 * MainActivity; anything else, or no network, leaves the user here with a message.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * These are fields so the anonymous callback can write through them; they are assigned only
     * after a 200 answer.
     */
    public SharedPreferences loginPreferences;
    public SharedPreferences.Editor loginPrefsEditor;
    EditText username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        Button login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is trimmed but the password is passed exactly as typed, so spaces
                // in or around a password are kept.
                login(username.getText().toString().trim(), password.getText().toString());
            }
        });
    }

    public void login(final String user, final String pass) {
        // The empty-field check runs before the network check, so an empty form shows the field
        // message even when offline.
        if (user.isEmpty() || pass.isEmpty()) {
            Toast.makeText(this, "İstifadəçi adı və şifrəni daxil edin", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppStatus.isConnectedToNetwork(this)) {
            Toast.makeText(this, R.string.network_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // A new service proxy is created from ApiClient's client for each attempt.
        APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class);
        apiInterface.getAuth(user, pass).enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                // Only exactly 200 counts as success. Any other code, including another 2xx such
                // as 201, shows the wrong-credentials message.
                if (response.code() == 200) {
                    LoginModel loginModel = response.body();
                    loginPreferences = getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
                    loginPrefsEditor = loginPreferences.edit();
                    loginPrefsEditor.putString("username", user);
                    loginPrefsEditor.putString("password", pass);
                    loginPrefsEditor.putString("token", loginModel.getToken());
                    loginPrefsEditor.putLong("expired", loginModel.getExpired());
                    loginPrefsEditor.putBoolean("login", true);
                    // commit() writes synchronously, so the token is on disk before MainActivity
                    // starts and before a later SplashActivity reads it.
                    loginPrefsEditor.commit();

                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the login screen, so Back from MainActivity does not
                    // return here.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, "İstifadəçi adı və ya şifrə yanlışdır", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // Retrofit calls onFailure for transport or parsing errors rather than HTTP error
                // codes, so these show the network message, not the credentials one.
                Toast.makeText(LoginActivity.this, R.string.network_message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
