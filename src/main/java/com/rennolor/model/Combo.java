/*
 * Every field but total_price lacks a setter, so only deserialization, such as Gson filling
 * ComboResponse and ComboCategoryResponse, gives them values.
 */
package com.rennolor.model;

import java.io.Serializable;
import java.util.List;

/**
 * A combo meal: its price, status ("1" in stock), running total and option groups.
 */
public class Combo implements Serializable {

    private String id;
    private String name;
    private String image;
    private String price;
    private String status;
    /**
     * The only writable field, so it can move away from price while price keeps the server's
     * value.
     */
    private String total_price;
    /**
     * Null when the answer has no items.
     */
    private List<ComboItemsResponse> items;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public List<ComboItemsResponse> getItems() {
        return items;
    }
}
