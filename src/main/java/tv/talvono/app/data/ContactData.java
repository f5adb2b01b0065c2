/*
 * Gson shape of the contact response: three fields under a "data" object. website_url is mapped to
 * websiteUrl by @SerializedName, and email and phone are matched by field name.
 */
package tv.talvono.app.data;

import com.google.gson.annotations.SerializedName;

public class ContactData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String email;
        private String phone;
        @SerializedName("website_url")
        private String websiteUrl;

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getWebsiteUrl() {
            return websiteUrl;
        }
    }
}
