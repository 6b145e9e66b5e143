package com.rennolor.model;

import java.util.List;

/**
 * Body of get_combo and get_family_meal: the combos.
 */
public class ComboResponse {

    private String status;
    private List<Combo> data;

    public String getStatus() {
        return status;
    }

    public List<Combo> getData() {
        return data;
    }
}
