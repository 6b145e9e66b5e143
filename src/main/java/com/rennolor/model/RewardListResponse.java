/*
 * Carries status and message strings with a list of RewardList entries, each field null until its
 * setter runs.
 */
package com.rennolor.model;

import java.util.ArrayList;

public class RewardListResponse {

    private String status, msg;
    /**
     * Typed as ArrayList rather than List, so setData accepts only that class and getData returns
     * the stored list itself.
     */
    private ArrayList<RewardList> data;
    @Override
    public String toString() {
        return "RewardListResponse{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<RewardList> getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(ArrayList<RewardList> data) {
        this.data = data;
    }

}
