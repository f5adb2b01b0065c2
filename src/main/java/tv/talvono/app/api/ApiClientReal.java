/*
 * Builds a lazily created, shared Retrofit instance with the same base URL, Gson converter,
 * RxJava2 adapter, timeouts and request cap as ApiClient, but its OkHttp client has no disk Cache,
 * so no response is stored for reuse. Its interceptors run in the order they are added: the
 * offline Cache-Control rewrite, the fixed max-age rewrite, header logging with the token hidden,
 * then TokenInterceptor. Responses return through them in reverse. Connectivity is asked of
 * AppStatus on each request.
 */
package tv.talvono.app.api;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tv.talvono.app.helpers.AppStatus;
import tv.talvono.app.helpers.MyApplication;

public class ApiClientReal {
    public static Context context;
    public static Retrofit retrofit;

    public static Interceptor getOnlineInterceptor(Context context) {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {




                okhttp3.Response originalResponse = chain.proceed(chain.request());
                String cacheControl = originalResponse.header("Cache-Control");

                if (AppStatus.getInstance(MyApplication.getInstance().
                             getApplicationContext()).isOnline()) {

                    if (cacheControl == null || cacheControl.contains("no-store") ||
                            cacheControl.contains("must-revalidate") || cacheControl.
                            contains("no-cache") || cacheControl.contains("max-age=0")) {

                        return originalResponse.newBuilder()
                                .header("Cache-Control", "public, max-age=" + 600)
                                .build();
                    }
                }
                return originalResponse;
            }
        };
    }

    public static Retrofit getClient() {




        // The first call builds the client; every later call returns the stored instance without
        // reading any settings again.
        if (retrofit==null) {

            Dispatcher disp= new Dispatcher();
            // At most five enqueued calls run at once; others queue until one of them finishes.
            disp.setMaxRequests(5);
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            TokenInterceptor tokenInterceptor=new TokenInterceptor(MyApplication.getInstance().getApplicationContext());
            interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            // Because logging comes before TokenInterceptor, the logged Authorization header is
            // the one the caller set, and its value is redacted.
            interceptor.redactHeader("Authorization");
            OkHttpClient client = new OkHttpClient.Builder()
                    .dispatcher(disp)
                    .addInterceptor(new OfflineResponseCacheInterceptor())
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            okhttp3.Response originalResponse = chain.proceed(chain.request());
                            // 31536000 seconds is 365 days; every response leaving this
                            // interceptor carries that value, whatever the server sent.
                            return originalResponse.newBuilder()
                                    .header("Cache-Control", "max-age=31536000")
                                    .build();
                        }
                    })

                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(tokenInterceptor)
                    .build();


            // The base URL comes from the api.url system property when it is set; Retrofit needs
            // it to end with a slash so that paths like tv/epg resolve under it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.url", "https://api.iptv-service.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }

    // When offline, serve cached responses up to 28 days old.
    private static class OfflineResponseCacheInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            if (!AppStatus.getInstance(MyApplication.getInstance().getApplicationContext()).isOnline()) {
                // Offline, the request is rewritten with max-stale=2419200, that is 60*60*24*28
                // seconds; online, it goes on untouched.
                originalRequest = originalRequest.newBuilder()
                        .header("Cache-Control",
                                "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                        .build();
            }
            return chain.proceed(originalRequest);
        }
    }






}
