package com.rennolor.model;

import java.util.List;

/**
 * Body of get_combo_category: the combo categories with their combos.
 */
public class ComboCategoryResponse {

    private String status;
    private List<ComboCategory> data;

    public String getStatus() {
        return status;
    }

    public List<ComboCategory> getData() {
        return data;
    }
}
