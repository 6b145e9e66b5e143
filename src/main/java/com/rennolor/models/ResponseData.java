package com.rennolor.models;

/**
 * Body of signup, signup_new, redeem_coupons and get_item_availability: status "1" on success,
 * the server's msg, and for a sign-up the user's data.
 */
public class ResponseData {

    private String status;
    private String msg;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * The signed-up user: the mobile number and the server's user id.
     */
    public static class Data {

        private String mobile_numbers;
        private String id;

        public String getMobile_numbers() {
            return mobile_numbers;
        }

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return "Data{mobile_numbers='" + mobile_numbers + "', id='" + id + "'}";
        }
    }
}
