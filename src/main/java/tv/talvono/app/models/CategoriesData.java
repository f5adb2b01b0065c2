/*
 * Gson shape of the categories response: a top-level url next to a "data" list of categories.
 * Their genre_id and genre_name keys map to camel-case fields. genreId is an Integer, so it stays
 * null when the key is absent.
 */
package tv.talvono.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoriesData {

    private String url;
    private List<Category> data;

    public String getUrl() {
        return url;
    }

    public List<Category> getData() {
        return data;
    }

    public static class Category {
        @SerializedName("genre_id")
        private Integer genreId;
        @SerializedName("genre_name")
        private String genreName;
        private String icon;

        public Integer getGenreId() {
            return genreId;
        }

        public String getGenreName() {
            return genreName;
        }

        public String getIcon() {
            return icon;
        }
    }
}
