package com.rennolor.models;

/**
 * One line of an order: the menu item or combo, its quantity and price.
 */
public class OrderList {

    private String menu_id;
    private String order_name;
    private String image;
    private String price;
    private String quantity;
    private String type;

    public String getMenu_id() {
        return menu_id;
    }

    public String getOrder_name() {
        return order_name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getType() {
        return type;
    }
}
