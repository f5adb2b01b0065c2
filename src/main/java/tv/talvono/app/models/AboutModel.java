/*
 * Holds the about text. It has only a setter, so the value is written but never read through this
 * class.
 */
package tv.talvono.app.models;

public class AboutModel {

    private String info;

    public void setInfo(String info) {
        this.info = info;
    }
}
