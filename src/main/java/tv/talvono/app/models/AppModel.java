package tv.talvono.app.models;

/**
 * An app offered on the apps screen: a title and an image, as a tutorial has.
 */
public class AppModel extends TutorialModel {

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
