/*
 * Name and image are read-only after deserialization, while price, checked, radioSelectedItem and
 * main_title can be changed by callers, so one instance carries both the server's data and what
 * the user has picked.
 */
package com.rennolor.model;

import java.io.Serializable;

/**
 * One option of a combo group, with the state the option lists give it.
 */
public class ComboItems implements Serializable {

    private String name;
    private String image;
    private String price;
    /**
     * False until set, so a fresh option starts unchecked.
     */
    private boolean checked;
    /**
     * Zero until set; what the number indexes is decided by the caller.
     */
    private int radioSelectedItem;
    private String main_title;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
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

    public int getRadioSelectedItem() {
        return radioSelectedItem;
    }

    public void setRadioSelectedItem(int radioSelectedItem) {
        this.radioSelectedItem = radioSelectedItem;
    }

    public String getMain_title() {
        return main_title;
    }

    public void setMain_title(String main_title) {
        this.main_title = main_title;
    }
}
