package com.rennolor.models;

import java.util.List;

/**
 * Body of getOrders: the orders of a device and mobile number.
 */
public class OrderDetail {

    private String status;
    private String msg;
    private List<Orders> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Orders> getData() {
        return data;
    }
}
