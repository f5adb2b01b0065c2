/*
 * Before each request, renews the login when the expiry saved in saveLogin has passed. It compares
 * the current time in seconds with that value. For a request that carries an Authorization header,
 * it then calls RefreshToken.login() and sends the request with the newly saved token.
 */
package tv.talvono.app.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Calendar;

import okhttp3.Interceptor;
import okhttp3.Request;

public class TokenInterceptor implements Interceptor{
    Context ctx;
    public static int tokenCount=0;

    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;

    public TokenInterceptor(Context ctx) {
        this.ctx = ctx;
    }

    SharedPreferences mPrefs;
    SharedPreferences.Editor mPrefsEdit;


    public long expireTime=0;

    @Override
    public okhttp3.Response intercept (Chain chain)  throws IOException{

        loginPreferences=ctx.getSharedPreferences("saveLogin", 0);

                   Request request = chain.request();



        Timestamp nowTime = new Timestamp(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        if (loginPreferences.contains("expired")) {


            try {
                // getLong throws ClassCastException when the key holds another type; expireTime
                // then keeps its last value, which is 0 on a new instance.
                expireTime = loginPreferences.getLong("expired", 0);
            }catch (Exception e){
            }
            calendar.setTimeInMillis(expireTime);
            // Current time in seconds, compared with the stored expiry
            Long nowTimLg=nowTime.getTime()/1000;
            int val=nowTimLg.compareTo(expireTime);
            // Calls without a token (the login itself) go on as they are. Others wait for the
            // login and carry the token it stored.
            if(nowTimLg>= expireTime && request.header("Authorization") != null){

                    // Example: an expired value of 1000 and a clock of 1000900 ms give 1000
                    // seconds, which is not below it, so login() runs here and blocks this request
                    // until it returns.
                    RefreshToken.login();
                    // Reads the preferences after login() has committed, so the header carries
                    // whatever token they now hold.
                    request = request.newBuilder().header("Authorization", "Bearer " + loginPreferences.getString("token", "")).build();

            }
        }



        okhttp3.Response newResponse = chain.proceed(request);


        return  newResponse;
}


}
