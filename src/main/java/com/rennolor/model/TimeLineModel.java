package com.rennolor.model;

/**
 * One stage of an order's timeline: its message, the time it was reached ("" when it has none)
 * and how the marker shows it.
 */
public class TimeLineModel {

    private String message;
    private String date;
    private OrderStatus status;

    public TimeLineModel(String message, String date, OrderStatus status) {
        this.message = message;
        this.date = date;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public OrderStatus getStatus() {
        return status;
    }
}
