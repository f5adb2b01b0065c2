/*
 * Maps the guide JSON through Gson: the outer object wraps Data, whose epg list holds Epg entries;
 * SerializedName binds the underscored JSON keys to the camel-case fields.
 */
package tv.talvono.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Guide answer: data holds either the entries or, when the channel has none, a message.
 */
public class EpgDataModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String message;
        private List<Epg> epg;

        public String getMessage() {
            return message;
        }

        public List<Epg> getEpg() {
            return epg;
        }
    }

    public static class Epg {
        @SerializedName("epg_title")
        private String epgTitle;
        @SerializedName("epg_start")
        private Long epgStart;
        @SerializedName("epg_stop")
        private Long epgStop;

        public String getEpgTitle() {
            return epgTitle;
        }

        public Long getEpgStart() {
            return epgStart;
        }

        public Long getEpgStop() {
            return epgStop;
        }
    }
}
