/*
 * Gives the app's screens a common start-up: onCreate inflates the subclass layout, lifts
 * StrictMode thread checks and, when a saved token exists, asks DataProvider to load categories,
 * channels, tutorials, apps and contact data. Subclasses call checkInternet and login_check to
 * react to lost connectivity or rejected stored credentials. Both share the single alert field, so
 * the blocking offline dialog is built at most once per activity instance. login_check signs in
 * again with the credentials kept in the "saveLogin" preferences and sends the user to
 * LoginActivity on any non-200 reply.
 */
package tv.talvono.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.talvono.app.api.APIInterface;
import tv.talvono.app.api.ApiClient;
import tv.talvono.app.data.DataProvider;
import tv.talvono.app.helpers.AppStatus;
import tv.talvono.app.helpers.MyApplication;
import tv.talvono.app.models.LoginModel;

public abstract class BasicActivity extends AppCompatActivity {

    public SharedPreferences loginPreferences;
    public SharedPreferences.Editor loginPrefsEditor;
    ViewDialog alert;
    /**
     * Layout inflated first in onCreate, so it must hold every view a subclass later looks up.
     */
    protected abstract int getLayoutResourceId();
    FragmentManager fragmentManager;
    public static FragmentManager fragmentManager2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResourceId());

        // permitAll turns off every StrictMode thread check, so disk or network work on the main
        // thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        getData();
    }


    public void getData() {
        loginPreferences = getSharedPreferences("saveLogin", Context.MODE_PRIVATE);

        // A missing or empty token means no completed login, so nothing is loaded.
        if (!loginPreferences.getString("token", "").isEmpty()) {
            AppStatus.getStatus();
            DataProvider.setCategory();
            DataProvider.setChannels();
            DataProvider.setTutorials();
            DataProvider.setApps();
            DataProvider.setContact();
            // If the application-wide category or channel list is still empty after the first
            // calls, that load is requested once more; there is no further retry.
            if (MyApplication.getInstance().getCategory().size() == 0) {
                DataProvider.setCategory();
            }
            if (MyApplication.getInstance().getChannel().size() == 0) {
                DataProvider.setChannels();
            }

        }
    }


    /**
     * Does nothing while connected. Because alert is never set back to null, repeated calls show
     * the offline dialog at most once for this activity instance.
     */
    public void checkInternet(){
        if(!AppStatus.isConnectedToNetwork(BasicActivity.this)){
            if(alert==null){
                alert = new ViewDialog();
                alert.showDialog(BasicActivity.this, "Cihaz internetə qoşulmayıb");
            }
        }
    }

    /**
     * Builds an untitled dialog that cannot be cancelled, so its button is the only way out: it
     * goes to the home screen and finishes the enclosing activity, not necessarily the activity
     * argument.
     */
    public class ViewDialog {
        public void showDialog(Activity activity, String msg){
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.alert_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
            text.setText(msg);

            Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startMain);
                    finish();
                }
            });

            // Also paints the enclosing activity's window white behind the dialog's transparent
            // background.
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);

            dialog.show();

        }

    }

    /**
     * Missing username or password skips the request. onFailure is empty, so a transport error
     * leaves the user on the current screen. Only a completed response with a code other than 200
     * opens LoginActivity.
     */
    public void login_check() {

        loginPreferences = getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        final String username = loginPreferences.getString("username", "");
        final String pass = loginPreferences.getString("password", "");
        if(AppStatus.isConnectedToNetwork(BasicActivity.this)){
            APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class);

            if(!username.isEmpty() && !pass.isEmpty()){
                if(username.length()>0 && pass.length()>0){

                    Call<LoginModel> call = apiInterface.getAuth(username, pass);

                    call.enqueue(new Callback<LoginModel>() {
                        @Override
                        public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                            int statusCode = response.code();
                            Log.d("StatusCode", String.valueOf(statusCode));

                            if(statusCode!=200){

                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();

                                Log.d("ErrorLOGINBASIC", String.valueOf(username));

                            }
                        }

                        @Override
                        public void onFailure(Call<LoginModel> call, Throwable t) {

                        }
                    });
                }
            }
        }
        else{
            // Same guarded dialog as checkInternet; the shared alert field keeps the two from
            // stacking.
            if(alert==null){
                alert = new ViewDialog();
                alert.showDialog(BasicActivity.this, "Cihaz internetə qoşulmayıb");
            }

        }

    }

    /**
     * Replaces the content of R.id.frame and adds the step to the back stack;
     * commitAllowingStateLoss lets it run even after state is saved.
     */
    public void startFragment(Fragment fragment){
        fragmentManager.beginTransaction().replace(R.id.frame,fragment).addToBackStack(null).commitAllowingStateLoss();
    }
}
