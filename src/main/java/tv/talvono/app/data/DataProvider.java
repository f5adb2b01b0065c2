/*
 * Fetches categories, channels, program guides, apps, tutorials, contact details and about text
 * from the API and hands the parsed results to MyApplication, with guide entries also written to
 * the database through DatabaseHelper. Every fetch follows the same path: it reads the saved token
 * from the "saveLogin" preferences, builds a Bearer header, and enqueues an asynchronous Retrofit
 * call whose callback copies each returned item into a fresh model object. The static fields are
 * shared state that each call resets before its request, so results appear only once the callback
 * has run. getChannel reads the channel list already stored in MyApplication, so setChannels must
 * have completed before it returns anything.
 */
package tv.talvono.app.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.talvono.app.api.APIInterface;
import tv.talvono.app.api.ApiClient;
import tv.talvono.app.helpers.MyApplication;
import tv.talvono.app.models.AboutData;
import tv.talvono.app.models.AboutModel;
import tv.talvono.app.models.AppData;
import tv.talvono.app.models.AppModel;
import tv.talvono.app.models.CategoriesData;
import tv.talvono.app.models.CategoriesModel;
import tv.talvono.app.models.ChannelsData;
import tv.talvono.app.models.ChannelsModel;
import tv.talvono.app.models.ContactModel;
import tv.talvono.app.models.EpgDataModel;
import tv.talvono.app.models.EpgModel;
import tv.talvono.app.models.TutorialModel;

public class DataProvider {
    /**
     * Each fetch replaces its own field with a new empty object before enqueueing, and its
     * callback fills that same object, so reading a field before the response arrives gives an
     * empty list.
     */
    public static List<CategoriesModel> category_list;
    public static List<ChannelsModel> channels_list;
    /**
     * Rebuilt only by getChannel; it is kept apart from channels_list so that filtering by genre
     * never disturbs the full channel list.
     */
    public static List<ChannelsModel> channelsList;
    public static List<EpgModel> epgList;
    public static List<TutorialModel> tutorial_list;
    public static List<AppModel> app_list;
    public static AboutModel aboutList;
    public static ContactModel contact_list;
    /**
     * Both fields are reassigned on every fetch, so they only ever hold the values from the most
     * recent call.
     */
    private static SharedPreferences sp;
    static APIInterface apiInterface;

    public DataProvider() {
    }


    public static void setCategory() {
        // If the request fails, this list stays empty, while MyApplication keeps whatever category
        // list it was given before.
        category_list = new ArrayList<>();
        sp = MyApplication.getInstance().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);

        // The header is "Bearer " followed by the token saved under "token". The request is sent
        // whatever the stored value is.
        String token = "Bearer" + " " + sp.getString("token", "");
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        // enqueue returns at once. The response is handled later in onResponse or onFailure, which
        // Retrofit on Android runs on the main thread.
        apiInterface.getCategories(token).enqueue(new Callback<CategoriesData>() {
            @Override
            public void onResponse(Call<CategoriesData> call, Response<CategoriesData> response) {
                CategoriesData categoriesData = response.body();
                // Only status 200 is handled. Any other status, and every failure, leaves
                // MyApplication's earlier data in place.
                if (response.code() == 200) {
                    category_list.clear();
                    for (int i = 0; i < categoriesData.getData().size(); i++) {
                        CategoriesModel categoriesModel = new CategoriesModel();
                        categoriesModel.setGenreId(categoriesData.getData().get(i).getGenreId());
                        categoriesModel.setGenreName(categoriesData.getData().get(i).getGenreName());
                        categoriesModel.setIcon(categoriesData.getData().get(i).getIcon());
                        // The url comes from the top level of the response rather than from each
                        // item, so every category gets the same value.
                        categoriesModel.setUrl(categoriesData.getUrl());
                        category_list.add(categoriesModel);
                        // The same list reference is passed on each pass, so after the loop
                        // MyApplication holds every item. If the data is empty, its setCategory is
                        // never called.
                        MyApplication.getInstance().setCategory(category_list);
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoriesData> call, Throwable t) {

            }
        });
    }

    /**
     * Requests the guide for one channel key and stores the parsed entries in the database under
     * that same key, with start and stop times converted to "HH:mm" text.
     */
    public static void getEpg(String chnEpg) {
        epgList = new ArrayList<>();
        sp = MyApplication.getInstance().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        String token = "Bearer" + " " + sp.getString("token", "");
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        apiInterface.getEpg(token, chnEpg).enqueue(new Callback<EpgDataModel>() {
            @Override
            public void onResponse(Call<EpgDataModel> call, Response<EpgDataModel> response) {
                EpgDataModel epgDataModel = response.body();
                if (response.code() == 200) {
                    epgList.clear();
                    // A non-null message means the server sent a notice instead of a guide. The
                    // message is only logged, and nothing is stored.
                    if (epgDataModel.getData().getMessage() == null) {
                        if (epgDataModel.getData().getEpg() != null) {
                            for (int i = 0; i < epgDataModel.getData().getEpg().size(); i++) {
                                EpgModel epgModel = new EpgModel();
                                epgModel.setEpgTitle(epgDataModel.getData().getEpg().get(i).getEpgTitle());
                                // The timestamp is narrowed with intValue and then widened back to
                                // long by the formatter. For example, a start of 3600 seconds
                                // becomes "01:00" when the device time zone is UTC.
                                epgModel.setEpgStart(DataProvider.getDateCurrentTimeZone(epgDataModel.getData().getEpg().get(i).getEpgStart().intValue()));
                                epgModel.setEpgStop(DataProvider.getDateCurrentTimeZone(epgDataModel.getData().getEpg().get(i).getEpgStop().intValue()));
                                epgList.add(epgModel);
                            }
                            Log.d("EPGLISTTT", String.valueOf(epgList.size()));
                            // The rows are written under chnEpg, the same key that
                            // DatabaseHelper.getEpgResult later queries by.
                            DatabaseHelper.getInstance(MyApplication.getInstance().getApplicationContext()).insertEpg(MyApplication.getInstance().getApplicationContext(), epgList, chnEpg);
                        }

                    } else {
                        Log.d("EPG", epgDataModel.getData().getMessage().toString());
                    }

                }

            }

            @Override
            public void onFailure(Call<EpgDataModel> call, Throwable t) {

            }
        });

    }

    /**
     * Takes a timestamp in seconds, multiplies it by 1000 for Calendar, and formats the result as
     * 24-hour "HH:mm" in the device's default time zone. For example, 90 becomes 90000 ms, which
     * gives "00:01" in UTC. Any exception gives an empty string.
     */
    public static String getDateCurrentTimeZone(long timestamp) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return sdf.format(calendar.getTime());
        } catch (Exception e) {
        }
        return "";
    }

    public static void setApps() {
        app_list = new ArrayList<>();
        sp = MyApplication.getInstance().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        String token = "Bearer" + " " + sp.getString("token", "");
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        apiInterface.getApp(token).enqueue(new Callback<AppData>() {
            @Override
            public void onResponse(Call<AppData> call, Response<AppData> response) {
                AppData appData = response.body();
                if (response.code() == 200) {
                    app_list.clear();
                    // setApp receives the same list reference on every pass, so once the loop ends
                    // MyApplication holds every app. If no apps are returned, it is never called.
                    for (int i = 0; i < appData.getData().getApps().size(); i++) {
                        AppModel appModel = new AppModel();
                        appModel.setTitle(appData.getData().getApps().get(i).getTitle());
                        appModel.setImgUrl(appData.getData().getApps().get(i).getImgUrl());
                        app_list.add(appModel);
                        MyApplication.getInstance().setApp(app_list);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppData> call, Throwable t) {

            }
        });
    }


    /**
     * Only each tutorial's title is copied. As with the other lists, the same reference is handed
     * to MyApplication on every pass.
     */
    public static void setTutorials() {
        tutorial_list = new ArrayList<>();
        sp = MyApplication.getInstance().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);

        String token = "Bearer" + " " + sp.getString("token", "");
        apiInterface = ApiClient.getClient().create(APIInterface.class);

        apiInterface.getTutorial(token).enqueue(new Callback<TutorialData>() {
            @Override
            public void onResponse(Call<TutorialData> call, Response<TutorialData> response) {
                TutorialData tutorialData = response.body();
                if (response.code() == 200) {
                    tutorial_list.clear();
                    for (int i = 0; i < tutorialData.getData().size(); i++) {
                        TutorialModel tutorialModel = new TutorialModel();
                        tutorialModel.setTitle(tutorialData.getData().get(i).getTitle());
                        tutorial_list.add(tutorialModel);
                        MyApplication.getInstance().setTutorialList(tutorial_list);
                    }
                }
            }

            @Override
            public void onFailure(Call<TutorialData> call, Throwable t) {

            }
        });
    }

    /**
     * Unlike the other fetches, this one does not touch a static field. The contact details go
     * straight into a new ContactModel that is handed to MyApplication.
     */
    public static void setContact() {
        sp = MyApplication.getInstance().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        String token = "Bearer" + " " + sp.getString("token", "");
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        apiInterface.getContact(token).enqueue(new Callback<ContactData>() {
            @Override
            public void onResponse(Call<ContactData> call, Response<ContactData> response) {
                ContactData contactData = response.body();

                if (response.code() == 200) {
                    ContactModel contactModel = new ContactModel();
                    contactModel.setEmail(contactData.getData().getEmail());
                    contactModel.setPhone(contactData.getData().getPhone());
                    contactModel.setWebsiteUrl(contactData.getData().getWebsiteUrl());
                    MyApplication.getInstance().setContact(contactModel);
                }
            }

            @Override
            public void onFailure(Call<ContactData> call, Throwable t) {

            }
        });
    }

    /**
     * Builds the full channel list, including each channel's guide titles, and hands it to
     * MyApplication. getChannel later filters that stored list.
     */
    public static void setChannels() {
        channels_list = new ArrayList<>();
        epgList = new ArrayList<>();
        sp = MyApplication.getInstance().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        String token = "Bearer" + " " + sp.getString("token", "");
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        apiInterface.getChannels(token).enqueue(new Callback<ChannelsData>() {
            @Override
            public void onResponse(Call<ChannelsData> call, Response<ChannelsData> response) {
                ChannelsData channelsData = response.body();
                // A code of 200 already makes isSuccessful true, so the condition reduces to the
                // status check.
                if (response.code() == 200 && response.isSuccessful()) {
                    channels_list.clear();
                    epgList.clear();
                    for (int i = 0; i < channelsData.getData().size(); i++) {
                        ChannelsModel channelsModel = new ChannelsModel();
                        // The category label is the nested genre name, while the genre id is
                        // stored separately further down. getChannel filters on that id.
                        channelsModel.setCategory((channelsData.getData().get(i).getCategory().getGenreName()));
                        // The stored logo is a full URL: the server's upload path followed by the
                        // file name returned for the channel.
                        channelsModel.setLogo("http://ott.provider.example/uploads/tv/" + channelsData.getData().get(i).getLogo());
                        if (channelsData.getData().get(i).getEpg() != null && !channelsData.getData().get(i).getEpg().isEmpty()) {
                            if (channelsData.getData().get(i).getEpg().size() > 0 && !channelsData.getData().get(i).getEpg().isEmpty()) {
                                // chnEpg is set to the title of the channel's first guide entry,
                                // and checkEpg to the channel name. Channels without guide entries
                                // keep the model's defaults for both.
                                channelsModel.setChnEpg(channelsData.getData().get(i).getEpg().get(0).getEpgTitle());
                                channelsModel.setCheckEpg(channelsData.getData().get(i).getName());
                                Log.d("MYEPGGG", channelsData.getData().get(i).getName().toString());

                            }

                            if (channelsData.getData().get(i).getEpg().size() > 0) {
                                // A list of its own for each channel's guide entries.
                                epgList = new ArrayList<>();
                                for (int j = 0; j < channelsData.getData().get(i).getEpg().size(); j++) {
                                    EpgModel epgModel = new EpgModel();
                                    epgModel.setEpgTitle(channelsData.getData().get(i).getEpg().get(j).getEpgTitle());
                                    epgList.add(epgModel);
                                    // setEpg receives the same per-channel list on each inner
                                    // pass, so the channel ends up holding all of its titles.
                                    // After the outer loop, the static epgList points at the last
                                    // channel's list.
                                    channelsModel.setEpg(epgList);
                                }
                            }

                        }

                        // EpgChnID takes the response's chnEpg field. This is a different value
                        // from the first guide title stored by setChnEpg above.
                        channelsModel.setEpgChnID(channelsData.getData().get(i).getChnEpg());
                        channelsModel.setId(channelsData.getData().get(i).getId());
                        channelsModel.setQosCode(channelsData.getData().get(i).getQuality().getQosCode());
                        channelsModel.setUrl(channelsData.getData().get(i).getUrl());
                        channelsModel.setGenreId(channelsData.getData().get(i).getCategory().getGenreId());
                        channelsModel.setName(channelsData.getData().get(i).getName());
                        channelsModel.setLangName(channelsData.getData().get(i).getLanguage().getLangName());
                        channels_list.add(channelsModel);
                        // MyApplication receives the same channels_list reference on every pass,
                        // so later channels appear in it as the loop adds them.
                        MyApplication.getInstance().setChannel(channels_list);


                    }

                }

            }

            @Override
            public void onFailure(Call<ChannelsData> call, Throwable t) {

            }
        });
    }

    /**
     * Filters the channels stored in MyApplication by genre id and returns copies in a new list.
     * For example, a genreid of 5 keeps only channels whose genre id string is "5".
     */
    public static List<ChannelsModel> getChannel(Integer genreid) {
        channelsList = new ArrayList<>();

        channelsList.clear();
        for (ChannelsModel channel : MyApplication.getInstance().getChannel()) {

            // Channels with no genre id are skipped rather than compared.
            if (channel.getGenreId() != null) {
                if (channel.getGenreId().equals(String.valueOf(genreid))) {
                    // Only category, id, url, genre id and name are copied. Logo, guide, quality
                    // and language are left unset on the returned models.
                    ChannelsModel channelsModel = new ChannelsModel();
                    channelsModel.setCategory(channel.getCategory());
                    channelsModel.setId(channel.getId());
                    channelsModel.setUrl(channel.getUrl());
                    channelsModel.setGenreId(channel.getGenreId());
                    channelsModel.setName(channel.getName());
                    channelsList.add(channelsModel);
                }
            }

            // This logs the running count once per channel checked, not just the final total.
            Log.d("SIZE CHANELLES", String.valueOf(channelsList.size()));
        }
        return channelsList;
    }

    /**
     * Sends an app-wide broadcast with action "getChannelsList", carrying messageId under the
     * "status" extra for any registered receiver.
     */
    private static void broadcastStatus(int messageId) {
        Intent intent = new Intent("getChannelsList");
        intent.putExtra("status", messageId);
        MyApplication.getInstance().getApplicationContext().sendBroadcast(intent);
    }


    public static void setAbout() {
        // aboutList is reset to an empty model here, but the callback stores its result in a
        // separate AboutModel passed to MyApplication, so this field stays empty.
        aboutList = new AboutModel();
        sp = MyApplication.getInstance().getSharedPreferences("saveLogin", Context.MODE_PRIVATE);
        String token = "Bearer" + " " + sp.getString("token", "");
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        apiInterface.getAbout(token).enqueue(new Callback<AboutData>() {
            @Override
            public void onResponse(Call<AboutData> call, Response<AboutData> response) {
                AboutData aboutData = response.body();
                Log.e("About", "CALLEd");
                if (response.code() == 200) {
                    // The about info is logged before it is copied.
                    Log.d("About", aboutData.getData().getInfo().toString());
                    AboutModel aboutModel = new AboutModel();
                    aboutModel.setInfo(aboutData.getData().getInfo());
                    MyApplication.getInstance().setAbout(aboutModel);
                }
            }

            @Override
            public void onFailure(Call<AboutData> call, Throwable t) {

            }
        });
    }
}
