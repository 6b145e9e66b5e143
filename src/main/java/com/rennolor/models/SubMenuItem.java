package com.rennolor.models;

/**
 * One option of a menu item's submenu_list, with the state of its check box.
 */
public class SubMenuItem {

    private String name;
    private String price;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
