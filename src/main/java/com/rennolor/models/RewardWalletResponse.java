/*
 * Holds the reply of the reward-wallet calls in ApiInterface, getRewardWallet and
 * updateRewardWallet: a status, a message and three point figures. Every value is a String, so
 * callers parse the point fields themselves before doing any arithmetic.
 */
package com.rennolor.models;

public class RewardWalletResponse {

    private String status;
    private String msg;
    private String reward_point;
    private String point_needed;
    private String minimum_requirement;

    @Override
    public String toString() {
        // Prints every field in declaration order with its value in single quotes; string
        // concatenation turns a null field into the text null.
        return "RewardWalletResponse{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", reward_point='" + reward_point + '\'' +
                ", point_needed='" + point_needed + '\'' +
                ", minimum_requirement='" + minimum_requirement + '\'' +
                '}';
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getReward_point() {
        return reward_point;
    }

    public void setReward_point(String reward_point) {
        this.reward_point = reward_point;
    }

    public String getPoint_needed() {
        return point_needed;
    }

    public void setPoint_needed(String point_needed) {
        this.point_needed = point_needed;
    }

    public String getMinimum_requirement() {
        return minimum_requirement;
    }

    public void setMinimum_requirement(String minimum_requirement) {
        this.minimum_requirement = minimum_requirement;
    }
}
