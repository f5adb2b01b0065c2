/*
 * Application subclass that serves as a process-wide store for loaded data: categories, two
 * channel lists, apps, tutorials, about and contact details, a list of EpgModel entries and an
 * integer status. Other code reaches it through the static getInstance(), which is set when the
 * platform constructs the application, and reads or replaces each value through its getter and
 * setter. onCreate sets the default font for Calligraphy before any screen is shown.
 */
package tv.talvono.app.helpers;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import tv.talvono.app.R;
import tv.talvono.app.models.AboutModel;
import tv.talvono.app.models.AppModel;
import tv.talvono.app.models.CategoriesModel;
import tv.talvono.app.models.ChannelsModel;
import tv.talvono.app.models.ContactModel;
import tv.talvono.app.models.EpgModel;
import tv.talvono.app.models.TutorialModel;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application
{
    /**
     * Fields start as empty lists and empty models, so getters return non-null values until a
     * setter stores null.
     */
    public List<CategoriesModel> category_list = new ArrayList<>();
    public List<ChannelsModel> channelsList = new ArrayList<>();
    public List<ChannelsModel> channelsListCategory = new ArrayList<>();
    public List<AppModel> appList = new ArrayList<>();
    public List<TutorialModel> tutorialList = new ArrayList<>();
    public AboutModel about = new AboutModel();
    public ContactModel contact = new ContactModel();
    public List<EpgModel> epgList = new ArrayList<>();
    /**
     * Stays 0 until setStatus is called.
     */
    public int status;

    private String myState;
    /**
     * Assigned in the constructor, so getInstance returns null only if it is called before the
     * platform creates the application.
     */
    private static MyApplication instance;

    public MyApplication() {
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Sets arial.ttf, read from the app's assets, as the default font, and sets fontPath as
        // the attribute a view can use to pick another font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("arial.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    public List<CategoriesModel> getCategory() {
        // Returns the stored list itself, not a copy, so changes made by callers are visible to
        // every other reader.
        return category_list;
    }

    public void setCategory(List<CategoriesModel> category_list) {
        // Replaces the reference; holders of the old list keep seeing the old contents.
        this.category_list = category_list;
    }

    public List<ChannelsModel> getChannel() {
        return channelsList;
    }

    public void setChannel(List<ChannelsModel> channelsList) {
        this.channelsList = channelsList;
    }

    public List<ChannelsModel> getChannelCategory() {
        return channelsListCategory;
    }

    public void setChannelCategory(List<ChannelsModel> channelsListCategory) {
        this.channelsListCategory = channelsListCategory;
    }

    public AboutModel getAbout() {
        return about;
    }

    public void setAbout(AboutModel about) {
        this.about = about;
    }

    public List<AppModel> getApps() {
        return appList;
    }

    public void setApp(List<AppModel> appList) {
        this.appList = appList;
    }

    public List<TutorialModel> getTutorials() {
        return tutorialList;
    }

    public void setTutorialList(List<TutorialModel> tutorialList) {
        this.tutorialList = tutorialList;
    }

    public ContactModel getContact() {
        return contact;
    }

    public void setContact(ContactModel contact) {
        this.contact = contact;
    }

    public List<EpgModel> getEpg() {
        return epgList;
    }

    public void setEpg(List<EpgModel> epgList) {
        this.epgList = epgList;
    }

    /**
     * Boxes the int field, so this never returns null.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
