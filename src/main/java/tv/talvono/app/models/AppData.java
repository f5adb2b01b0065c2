/*
 * Gson shape of the apps response: a list under data.apps, each entry with a title and an image
 * URL read from the "img_url" key.
 */
package tv.talvono.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<App> apps;

        public List<App> getApps() {
            return apps;
        }
    }

    public static class App {
        private String title;
        @SerializedName("img_url")
        private String imgUrl;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
