/*
 * Declares the backend's HTTP endpoints for Retrofit: each method maps one call to a path relative
 * to the base URL that ApiClient.getClient() sets, and Gson turns the JSON reply into the returned
 * model. An implementation comes from create(APIInterface.class), and each method only builds a
 * Call, which runs when the caller invokes execute() or enqueue(). Most methods send the token in
 * an Authorization header. The presence of that header is what makes TokenInterceptor renew an
 * expired login first.
 */
package tv.talvono.app.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import tv.talvono.app.data.ContactData;
import tv.talvono.app.data.TutorialData;
import tv.talvono.app.models.AboutData;
import tv.talvono.app.models.AppData;
import tv.talvono.app.models.CategoriesData;
import tv.talvono.app.models.ChannelsData;
import tv.talvono.app.models.EpgDataModel;
import tv.talvono.app.models.Info;
import tv.talvono.app.models.InfoData;
import tv.talvono.app.models.LoginModel;
import tv.talvono.app.models.PaymentData;
import tv.talvono.app.models.PhoneData;
import tv.talvono.app.models.PrivacyData;
import tv.talvono.app.models.TermsData;

public interface APIInterface {
    @GET("index")
    Call<Info> getInfo(@Header("Authorization") String token);
    /**
     * Sent as a form-encoded body; the token and expired values in the reply are what
     * RefreshToken.login() saves.
     */
    @FormUrlEncoded
    @POST("auth")
    Call<LoginModel> getAuth(@Field("username") String username, @Field("password") String password);

    @GET("tv/categories")
    Call<CategoriesData> getCategories(@Header("Authorization") String token);

    /**
     * The channel goes in the id query parameter, so a channelId of 42 requests tv/epg?id=42.
     */
    @GET("tv/epg")
    Call<EpgDataModel> getEpg(@Header("Authorization") String token,@Query("id") String channelId);

    @GET("tv/apps")
    Call<AppData> getApp(@Header("Authorization") String token);

    @GET("tv/contact")
    Call<ContactData> getContact(@Header("Authorization") String token);

    @GET("tv/about")
    Call<AboutData> getAbout(@Header("Authorization") String token);

    @GET("tv/privacy-policy")
    Call<PrivacyData> getPrivacy(@Header("Authorization") String token);

    @GET("tv/terms-and-conditions")
    Call<TermsData> getTerms(@Header("Authorization") String token);

    @GET("user-info-android")
    Call<Info> doGetInfo(@Header("Authorization") String token);

    @GET("tv/channels-list-all")
    Call<ChannelsData> getChannels(@Header("Authorization") String token);

    @GET("tv/user-info-android")
    Call<InfoData> getInfoUser(@Header("Authorization") String token);

    /**
     * Neither this call nor CheckSms sends an Authorization header, so both work before any login,
     * and TokenInterceptor never renews a token for them.
     */
    @GET("telekom/send-sms")
    Call<PhoneData>  getPhone(@Query("phone") String phone);

    @GET("telekom/check-sms")
    Call<LoginModel>  CheckSms(@Query("phone") String phone, @Query("code") String code);


    @GET("tv/payment-info")
    Call<PaymentData>  getPaymentInfo(@Header("Authorization") String token);

    @GET("tv/tutorials")
    Call<TutorialData> getTutorial(@Header("Authorization") String token);

}
