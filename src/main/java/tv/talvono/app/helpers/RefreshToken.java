/*
 * Checks the saved bearer token with an info request and, when the server answers 401, logs in
 * again with the saved username and password and stores the new token. Both requests run
 * synchronously through execute(), and their results are passed directly to a Retrofit Callback.
 * Each call therefore blocks its thread, and on Android it must run off the main thread. The API
 * client, preferences, token_status and tokenCount are static fields, so every instance and caller
 * shares them.
 */
package tv.talvono.app.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.talvono.app.api.APIInterface;
import tv.talvono.app.api.ApiClient;
import tv.talvono.app.models.Info;
import tv.talvono.app.models.LoginModel;

public class RefreshToken {

    private Context mcontext;
    static APIInterface apiInterface;
    private static SharedPreferences loginPreferences;
    private static SharedPreferences.Editor loginPrefsEditor;
    /**
     * Reset to false at the start of each refresh and set to true only after a 401 has triggered a
     * re-login, whether or not that login succeeded.
     */
    public static boolean token_status;
    /**
     * Reset to 1 by each login and incremented after each response that has a body, which decides
     * whether the token is stored.
     */
    public static int tokenCount = 1;

    public RefreshToken(Context context) {
        this.mcontext = context;
    }

    public boolean refresh() {

        apiInterface = ApiClient.getClient().create(APIInterface.class);

        // Reads the saveLogin preferences; with no saved token, the header sent is just "Bearer ".
        loginPreferences = MyApplication.getInstance().getApplicationContext().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);

        final String loginToken = "Bearer " + loginPreferences.getString("token", "");

        Call<Info> call = apiInterface.doGetInfo(loginToken);
        token_status = false;
        Callback<Info> callback = new Callback<Info>() {
            @Override
            public void onResponse(Call<Info> call, Response<Info> response) {

                Info info = response.body();

                // Only 401 triggers a login; any other code leaves token_status false and the body
                // is not examined.
                if (response.code() == 401)
                {
                    login();
                    // Set after login() returns, and because login() is synchronous, the new token
                    // is already saved by then.
                    token_status = true;
                }

            }

            @Override
            public void onFailure(Call<Info> call, Throwable t) {

            }
        };
        // Waits for the answer, so the result tells whether the token was renewed.
        try {
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            // A network failure goes to onFailure, which does nothing, so refresh returns false.
            callback.onFailure(call, e);
        }

        return token_status;
    }


    public static void login() {

        apiInterface = ApiClient.getClient().create(APIInterface.class);
        loginPreferences = MyApplication.getInstance().getApplicationContext().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        // A single editor is shared by the storing branch and the clearing branch of the response
        // handling.
        loginPrefsEditor = loginPreferences.edit();
        final String loginUsername = loginPreferences.getString("username", "");
        final String loginPassword = loginPreferences.getString("password", "");
        Call<LoginModel> call = apiInterface.getAuth(loginUsername, loginPassword);
        tokenCount = 1;

        Callback<LoginModel> callback = new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {


                LoginModel loginModel = response.body();

                if (loginModel != null) {
                    // Only the first response after a login request stores the token
                    if(tokenCount == 1) {
                        Calendar presentTime = Calendar.getInstance();
                        presentTime.add(Calendar.SECOND, loginModel.getExpired());
                        // The expiry value is stored exactly as the server sent it, and commit()
                        // writes it synchronously before the next preference read.
                        loginPrefsEditor.putString("token", loginModel.getToken());
                        loginPrefsEditor.putLong("expired", loginModel.getExpired());
                        loginPrefsEditor.commit();
                    }

                    tokenCount +=1;
                }
                // Only a refused login drops the saved login; a failed call keeps it.
                else if (response.code() == 401) {
                    // Clearing removes every key in saveLogin, including the username, password
                    // and token, so later logins send empty credentials.
                    loginPrefsEditor.clear();
                    loginPrefsEditor.commit();
                }

            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {

            }
        };
        // Waits for the answer, so the new token is stored when this returns.
        try {
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            // An IO failure keeps both the saved login and the old token unchanged.
            callback.onFailure(call, e);
        }

    }

}
