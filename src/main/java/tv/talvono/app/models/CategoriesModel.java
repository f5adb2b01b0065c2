/*
 * Screen-side category with id, name, icon and url. url can be set but has no getter, and
 * CategoriesAdapter reads only the name and the icon.
 */
package tv.talvono.app.models;

public class CategoriesModel {

    private Integer genreId;
    private String genreName;
    private String icon;
    private String url;

    public Integer getGenreId() {
        return genreId;
    }

    public void setGenreId(Integer genreId) {
        this.genreId = genreId;
    }

    public String getGenreName() {
        return genreName;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
