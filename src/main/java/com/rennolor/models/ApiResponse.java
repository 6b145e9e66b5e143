package com.rennolor.models;

/**
 * A status ("1" on success) and the server's msg: the body of redeem_reward_point, and of the
 * requests whose bodies extend it.
 */
public class ApiResponse {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
