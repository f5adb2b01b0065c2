/*
 * Gson target for the subscription answer: through SerializedName, Data's snake_case keys fill the
 * created date, tariff id and expire date, beside status and username.
 */
package tv.talvono.app.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's subscription. A status of 1 means the subscription is open.
 */
public class InfoData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("created_date")
        private String createdDate;
        @SerializedName("tariff_id")
        private String tariffId;
        /**
         * Integer rather than int, so an absent status reads as null, and unboxing it straight to
         * int would throw.
         */
        private Integer status;
        @SerializedName("expire_date")
        private String expireDate;
        private String username;

        public String getCreatedDate() {
            return createdDate;
        }

        public String getTariffId() {
            return tariffId;
        }

        public Integer getStatus() {
            return status;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public String getUsername() {
            return username;
        }
    }
}
