/*
 * Wraps ConnectivityManager in a short-lived instance: each static check builds a new AppStatus
 * and asks whether the active network is connected. getStatus reads the token that LoginActivity
 * saved in "saveLogin" and sends it in a Bearer header to the user info endpoint. On a 200 it
 * stores the numeric status in MyApplication. isConnectedToNetwork and isNetworkAvailable run the
 * same check.
 */
package tv.talvono.app.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.talvono.app.api.APIInterface;
import tv.talvono.app.api.ApiClient;
import tv.talvono.app.models.InfoData;

/**
 * Network state of the device and the subscription check of the signed-in user.
 */
public class AppStatus {

    private final ConnectivityManager connectivityManager;

    private AppStatus(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static AppStatus getInstance(Context context) {
        // A new instance is made on every call and nothing is cached, so the context is used only
        // to fetch the service.
        return new AppStatus(context);
    }

    public boolean isOnline() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network (null) the answer is false; a network that exists but is still
        // connecting is also false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isConnectedToNetwork(Context context) {
        return getInstance(context).isOnline();
    }

    public static boolean isNetworkAvailable(Context context) {
        return getInstance(context).isOnline();
    }

    /**
     * Asks the server for the user's subscription status and keeps it in MyApplication. Any status
     * other than 1 (open) is announced with a local "user-status" broadcast carrying "status_code".
     */
    public static void getStatus() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        // Uses the token LoginActivity stored; the header value is formed as "Bearer " followed by
        // it.
        String token = "Bearer " + sp.getString("token", "");
        APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class);
        apiInterface.getInfoUser(token).enqueue(new Callback<InfoData>() {
            @Override
            public void onResponse(Call<InfoData> call, Response<InfoData> response) {
                // Only exactly 200 updates anything. Other codes and failures leave the earlier
                // status in MyApplication and send nothing. For example, status 1 is stored with
                // no broadcast, while status 2 is stored and broadcast as "2".
                if (response.code() == 200) {
                    int status = response.body().getData().getStatus();
                    MyApplication.getInstance().setStatus(status);
                    if (status != 1) {
                        Intent intent = new Intent("user-status");
                        // The status travels as a String, so receivers must read it with
                        // getStringExtra, not getIntExtra.
                        intent.putExtra("status_code", String.valueOf(status));
                        // A LocalBroadcastManager broadcast reaches only receivers registered in
                        // this app's process.
                        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
                    }
                }
            }

            // Failures are silent, and the stored status keeps its earlier value.
            @Override
            public void onFailure(Call<InfoData> call, Throwable t) {

            }
        });
    }
}
