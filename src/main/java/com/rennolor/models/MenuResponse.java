package com.rennolor.models;

import java.util.List;

/**
 * Body of get-menu: data holds one Menu per item of the category.
 */
public class MenuResponse {

    private List<Menu> data;

    public List<Menu> getData() {
        return data;
    }
}
