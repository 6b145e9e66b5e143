package com.rennolor.model;

import java.io.Serializable;
import java.util.List;

/**
 * A combo category with its combos, as get_combo_category gives it and SessionManager keeps it.
 */
public class ComboCategory implements Serializable {

    private String category_id;
    private String category_name;
    private List<Combo> combos;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public List<Combo> getCombos() {
        return combos;
    }
}
