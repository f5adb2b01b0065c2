/*
 * Mutable bean for one channel, with a getter and a setter for each field except langName, which
 * can only be set. Nested values such as quality and category are held here as flat strings. The
 * channel adapter reads the id, name, logo, chnEpg, qosCode and epg.
 */
package tv.talvono.app.models;

import java.util.List;

/**
 * One channel as the screens show it. chnEpg is the title now playing; epgChnID is the channel's
 * guide key.
 */
public class ChannelsModel {

    private String id;
    private String name;
    private String url;
    private String logo;
    private String genreId;
    private String genreName;
    private String category;
    /**
     * Only the exact value "SD" hides the HD badge in CategoriesChannelsAdapter; null or any other
     * value shows it.
     */
    private String qosCode;
    private String checkEpg;
    private String epgChnID;
    private String chnEpg;
    private String langName;
    /**
     * A null list hides the guide button, while an empty list still shows it.
     */
    private List<EpgModel> epg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getGenreId() {
        return genreId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public String getGenreName() {
        return genreName;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getQosCode() {
        return qosCode;
    }

    public void setQosCode(String qosCode) {
        this.qosCode = qosCode;
    }

    public String getCheckEpg() {
        return checkEpg;
    }

    public void setCheckEpg(String checkEpg) {
        this.checkEpg = checkEpg;
    }

    public String getEpgChnID() {
        return epgChnID;
    }

    public void setEpgChnID(String epgChnID) {
        this.epgChnID = epgChnID;
    }

    public String getChnEpg() {
        return chnEpg;
    }

    public void setChnEpg(String chnEpg) {
        this.chnEpg = chnEpg;
    }

    /**
     * Setter only: langName is stored but nothing reads it through this class.
     */
    public void setLangName(String langName) {
        this.langName = langName;
    }

    public List<EpgModel> getEpg() {
        return epg;
    }

    public void setEpg(List<EpgModel> epg) {
        this.epg = epg;
    }
}
