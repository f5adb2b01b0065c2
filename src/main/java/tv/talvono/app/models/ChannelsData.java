/*
 * Gson shape of the channel-list response: a "data" list in which each channel has flat fields
 * plus a nested category, quality, language and epg list. The snake_case keys are mapped by
 * @SerializedName. ChannelsModel holds flat strings instead, so the nested qos_code, genre and
 * lang_name values must be copied out one by one.
 */
package tv.talvono.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelsData {

    private List<Channel> data;

    public List<Channel> getData() {
        return data;
    }

    public static class Channel {
        private String id;
        private String name;
        private String url;
        private String logo;
        @SerializedName("chn_epg")
        private String chnEpg;
        private Category category;
        private Quality quality;
        private Language language;
        /**
         * Null when the key is missing. CategoriesChannelsAdapter shows the guide button when the
         * model's epg is non-null, even if the list is empty.
         */
        private List<Epg> epg;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getLogo() {
            return logo;
        }

        public String getChnEpg() {
            return chnEpg;
        }

        public Category getCategory() {
            return category;
        }

        public Quality getQuality() {
            return quality;
        }

        public Language getLanguage() {
            return language;
        }

        public List<Epg> getEpg() {
            return epg;
        }
    }

    public static class Category {
        /**
         * Read as a String here but as an Integer in CategoriesData.Category, so matching a
         * channel to a category id needs a conversion.
         */
        @SerializedName("genre_id")
        private String genreId;
        @SerializedName("genre_name")
        private String genreName;

        public String getGenreId() {
            return genreId;
        }

        public String getGenreName() {
            return genreName;
        }
    }

    public static class Quality {
        /**
         * This value ends up in the comparison with "SD" that decides the HD badge.
         */
        @SerializedName("qos_code")
        private String qosCode;

        public String getQosCode() {
            return qosCode;
        }
    }

    public static class Language {
        @SerializedName("lang_name")
        private String langName;

        public String getLangName() {
            return langName;
        }
    }

    public static class Epg {
        @SerializedName("epg_title")
        private String epgTitle;

        public String getEpgTitle() {
            return epgTitle;
        }
    }
}
