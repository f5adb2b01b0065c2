/*
 * Gson shape of the about response: one info text under "data".
 */
package tv.talvono.app.models;

public class AboutData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String info;

        public String getInfo() {
            return info;
        }
    }
}
