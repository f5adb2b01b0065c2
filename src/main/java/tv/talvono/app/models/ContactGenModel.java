package tv.talvono.app.models;

/**
 * One row of the contact screen: a title and its value, as an account row has.
 */
public class ContactGenModel extends InfoDataModel {

    public ContactGenModel(String title, String value) {
        super(title, value);
    }
}
