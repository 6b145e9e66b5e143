package com.rennolor.models;

/**
 * Body of apply_coupon: status and the server's msg.
 */
public class ApplyCouponResponse {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
