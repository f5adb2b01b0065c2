package tv.talvono.app.helpers;

import android.content.Context;
import android.content.SharedPreferences;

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
    private static SharedPreferences loginPreferencess;
    private static SharedPreferences.Editor loginPrefsEditors;
    public static boolean token_status;
    public static int tokenCount = 1;

    public RefreshToken(Context context) {
        this.mcontext = context;
    }

    public boolean refresh() {

        apiInterface = ApiClient.getClient().create(APIInterface.class);

        loginPreferencess = MyApplication.getInstance().getApplicationContext().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);

        final String loginToken = "Bearer " + loginPreferencess.getString("token", "");

        apiInterface.doGetInfo(loginToken).enqueue(new Callback<Info>() {
            @Override
            public void onResponse(Call<Info> call, Response<Info> response) {

                Info info = response.body();

                if (response.code() == 401)
                {
                    login();
                    token_status = true;
                }

            }

            @Override
            public void onFailure(Call<Info> call, Throwable t) {

            }
        });

        return token_status;
    }


    public static void login() {

        apiInterface = ApiClient.getClient().create(APIInterface.class);
        loginPreferencess = MyApplication.getInstance().getApplicationContext().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        loginPrefsEditors = loginPreferencess.edit();
        final String loginUsername = loginPreferencess.getString("username", "");
        final String loginPassword = loginPreferencess.getString("password", "");
        Call<LoginModel> call = apiInterface.getAuth(loginUsername, loginPassword);
        tokenCount = 1;

        call.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {


                LoginModel loginModel = response.body();

                if (loginModel != null) {
                    // Only the first response after a login request stores the token
                    if(tokenCount == 1) {
                        Calendar presentTime = Calendar.getInstance();
                        presentTime.add(Calendar.SECOND, loginModel.getExpired());
                        loginPrefsEditors.putString("token", loginModel.getToken());
                        loginPrefsEditors.putLong("expired", loginModel.getExpired());
                        loginPrefsEditors.commit();
                    }

                    tokenCount +=1;
                }

            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                loginPrefsEditors.clear();
                loginPrefsEditors.commit();

            }
        });

    }

}
