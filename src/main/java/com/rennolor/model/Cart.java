/*
 * A plain holder with no logic: every value, price, total and quantity included, is a String, so
 * any sum or count must be parsed by the caller, and setting one field never changes another.
 */
package com.rennolor.model;

/**
 * One cart row that SessionManager keeps: a menu item or combo with its quantity and totals.
 */
public class Cart {

    private String id;
    private String item_id;
    private String image;
    private String menu_name;
    private String price;
    /**
     * Stored as given; changing price or quantity through the setters does not recompute it, so
     * callers must set it again themselves.
     */
    private String total_price;
    private String quantity;
    /**
     * Free text; no allowed values are defined or checked here.
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
