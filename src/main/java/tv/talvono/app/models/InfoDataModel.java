/*
 * Pairs a title with its text, both set at construction and read back through getters or the
 * public fields.
 */
package tv.talvono.app.models;

public class InfoDataModel {

    public String textTitle;
    public String textData;

    public InfoDataModel(String textTitle,String textData) {
        this.textTitle = textTitle;
        this.textData = textData;
    }

    public String getTitle() {
        return textTitle;
    }
    public String getData() {
        return textData;
    }

}
