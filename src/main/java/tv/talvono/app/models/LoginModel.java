package tv.talvono.app.models;

/**
 * Answer of the auth call: the bearer token and its expiry in unix seconds.
 */
public class LoginModel {

    private String token;
    private int expired;

    public String getToken() {
        return token;
    }

    public int getExpired() {
        return expired;
    }
}
