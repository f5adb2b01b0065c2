package tv.talvono.app.models;

/**
 * Response type of an API call whose body is not read.
 */
public class PrivacyData {
}
