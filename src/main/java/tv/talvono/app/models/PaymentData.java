/*
 * Gson target whose data array becomes a list of Payment entries, each carrying only a url.
 */
package tv.talvono.app.models;

import java.util.List;

public class PaymentData {

    private List<Payment> data;

    public List<Payment> getData() {
        return data;
    }

    public static class Payment {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
