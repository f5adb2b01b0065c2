/*
 * Holds the service's contact details, an email, a phone and a website address, as plain get/set
 * properties that accept any value, null included.
 */
package tv.talvono.app.models;

public class ContactModel {

    private String email;
    private String phone;
    private String websiteUrl;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }
}
