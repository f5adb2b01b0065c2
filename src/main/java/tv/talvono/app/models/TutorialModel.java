/*
 * A tutorial's title and image address; imgUrl has no setter and is protected, so subclasses and
 * the package can reach it.
 */
package tv.talvono.app.models;

public class TutorialModel {

    private String title;
    protected String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
