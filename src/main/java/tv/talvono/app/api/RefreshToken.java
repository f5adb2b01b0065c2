/*
 * Renews the login token kept in the saveLogin preferences. refresh() probes the saved token with
 * a blocking getInfo call and calls login() on a 401. login() posts the saved username and
 * password and writes back the returned token and expiry. Both use execute(), so they block the
 * calling thread and must not run on Android's main thread. The static fields are shared by every
 * instance and thread.
 */
package tv.talvono.app.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.talvono.app.helpers.MyApplication;
import tv.talvono.app.models.Info;
import tv.talvono.app.models.LoginModel;

public class RefreshToken {
    private Context mcontext;
    static APIInterface apiInterface;
    private static SharedPreferences loginPreferences;
    private static SharedPreferences.Editor loginPrefsEditor;

    public static int tokenCount=1;
    public static boolean token_status=false;

    public RefreshToken(Context mcontext) {
        this.mcontext = mcontext;
    }



    public boolean refresh() {
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        loginPreferences = MyApplication.getInstance().getApplicationContext().getSharedPreferences("saveLogin", 0);



        String bearToken="Bearer "+loginPreferences.getString("token","");

        // This call carries an Authorization header, so TokenInterceptor may call login() itself
        // first if the stored expiry has passed.
        Call<Info> call = apiInterface.getInfo(bearToken);
        // Reset before each probe, so the result covers only this call: true after a 401 led to
        // login(), and false on success, on other codes and on an I/O failure.
        token_status=false;
        Callback<Info> callback = new Callback<Info>() {
            @Override
            public void onResponse(Call<Info> call, Response<Info> response) {
                Info data = response.body();
                if(response.code()==401) {
                 login();
                 token_status=true;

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
            callback.onFailure(call, e);
        }


        return token_status;
    }

    public static void login(){
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        loginPreferences=MyApplication.getInstance().getApplicationContext().getSharedPreferences("saveLogin", 0);
        loginPrefsEditor = loginPreferences.edit();
        String username = loginPreferences.getString("username","");
        String password = loginPreferences.getString("password","");

        Call<LoginModel> call=apiInterface.getAuth(username,password);
        // Set to 1 just before the call, so the single onResponse below stores the token and then
        // raises the count to 2.
        tokenCount=1;
        Callback<LoginModel> callback = new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                LoginModel data = response.body();
                // Retrofit gives a body only for a successful response, so a reply with an error
                // code never reaches the storing branch.
                if (data != null) {
                    if (tokenCount == 1) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.SECOND, data.getExpired());
                        loginPrefsEditor.putString("token", data.getToken());
                        loginPrefsEditor.putLong("expired", data.getExpired());
                        // The expired value is saved exactly as the server returned it;
                        // TokenInterceptor compares it with the current time in seconds.
                        loginPrefsEditor.commit();
                    }

                        tokenCount++;




                }
                // Only a refused login drops the saved login; a failed call keeps it.
                else if (response.code() == 401) {
                    // clear() removes every key in saveLogin, including username, password and
                    // expired, so TokenInterceptor stops renewing until a new login is saved.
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
            callback.onFailure(call, e);
        }
    }


}
