package com.rennolor.models;

/**
 * Body of redeem_reward_point: status "1" when the reward was bought, with the server's msg.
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
