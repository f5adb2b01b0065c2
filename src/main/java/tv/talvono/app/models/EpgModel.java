/*
 * Keeps one guide entry ready for display, its title plus start and stop as text, with a setter
 * per field so a caller can fill it field by field.
 */
package tv.talvono.app.models;

/**
 * One guide entry; start and stop are local "HH:mm" text.
 */
public class EpgModel {

    private String epgTitle;
    private String epgStart;
    private String epgStop;

    public String getEpgTitle() {
        return epgTitle;
    }

    public void setEpgTitle(String epgTitle) {
        this.epgTitle = epgTitle;
    }

    public String getEpgStart() {
        return epgStart;
    }

    public void setEpgStart(String epgStart) {
        this.epgStart = epgStart;
    }

    public String getEpgStop() {
        return epgStop;
    }

    public void setEpgStop(String epgStop) {
        this.epgStop = epgStop;
    }
}
