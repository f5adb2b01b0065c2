/*
 * Mutable holder for a channel's id, name, URL, logo and category strings, set and read through
 * paired accessors or directly through its public fields.
 */
package tv.talvono.app.models;

public class FavouriteModel {

    public int channel_id;
    public String channel_name;
    public String channel_url;
    public String channel_logo;
    public String channel_category;


    public void setId(int channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * Boxes the primitive field, so the result is never null; an id that was never set reads back
     * as 0.
     */
    public Integer getId() {
        return channel_id;
    }


    public void setName(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getName() {
        return channel_name;
    }

    public void setUrl(String channel_url){
        this.channel_url = channel_url;
    }

    public String getUrl() {
        return channel_url;
    }


    public void setLogo(String channel_logo) {
        this.channel_logo = channel_logo;
    }

    public String getLogo() {
        return channel_logo;
    }


    public void setCategory(String channel_category) {
        this.channel_category = channel_category;
    }

    public String getCategory() {
        return channel_category;
    }
}
