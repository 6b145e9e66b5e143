package com.rennolor.models;

import java.util.List;

/**
 * Body of get-category: data holds one Category per menu category.
 */
public class CategoryResponse {

    private List<Category> data;

    public List<Category> getData() {
        return data;
    }
}
