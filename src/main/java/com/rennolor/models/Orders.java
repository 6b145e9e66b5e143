/*
 * Read-only: no field has a setter, so every value comes from the getOrders body, and any key
 * missing from it leaves the field null, which differs from the empty string the server sends for
 * a stage not reached.
 */
package com.rennolor.models;

import java.util.List;

/**
 * One order of getOrders: who placed it, its type (Restaurant, Delivery, Pick Up), its status
 * (0 pending, 1 confirmed, 2 cancelled, 3 ready, 4 picked, 5 delivered), its amounts and the time
 * of each stage ("" for a stage not reached), and its lines.
 */
public class Orders {

    /**
     * Named in capitals because Gson matches field names to JSON keys exactly by default.
     */
    private String ID;
    private String name;
    private String phone;
    private String email;
    private String number_of_people;
    private String comment;
    private String location;
    /**
     * Compared as text; no constants for its values are defined in this class.
     */
    private String order_type;
    private String status;
    /**
     * Kept apart from status; nothing here relates the two values.
     */
    private String task_status;
    private String driver_name;
    /**
     * Amount, tax and totalAmount are separate strings; totalAmount is not computed from the other
     * two here, and all three need parsing before arithmetic.
     */
    private String amount;
    private String tax;
    private String totalAmount;
    private String date_time;
    private String delivery_address;
    /**
     * Each stage time is a String; a caller telling reached from unreached stages must test for
     * both empty and null.
     */
    private String pending_time;
    private String confirmed_time;
    private String cancelled_time;
    private String completed_time;
    private String picked_time;
    private String delivered_time;
    /**
     * Null when the body has no lines.
     */
    private List<OrderList> order_list;

    public String getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getNumber_of_people() {
        return number_of_people;
    }

    public String getComment() {
        return comment;
    }

    public String getLocation() {
        return location;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getStatus() {
        return status;
    }

    public String getTask_status() {
        return task_status;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getAmount() {
        return amount;
    }

    public String getTax() {
        return tax;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getDelivery_address() {
        return delivery_address;
    }

    public String getPending_time() {
        return pending_time;
    }

    public String getConfirmed_time() {
        return confirmed_time;
    }

    public String getCancelled_time() {
        return cancelled_time;
    }

    public String getCompleted_time() {
        return completed_time;
    }

    public String getPicked_time() {
        return picked_time;
    }

    public String getDelivered_time() {
        return delivered_time;
    }

    public List<OrderList> getOrder_list() {
        return order_list;
    }
}
