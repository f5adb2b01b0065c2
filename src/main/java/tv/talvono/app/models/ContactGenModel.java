package tv.talvono.app.models;

/**
 * One row of the contact screen: a title and its value.
 */
public class ContactGenModel {

    private String title;
    private String value;

    public ContactGenModel(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
