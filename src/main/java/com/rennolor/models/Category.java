/*
 * Wraps a single CategoryData in the field category, which is null until setCategory is called.
 */
package com.rennolor.models;

public class Category {
    CategoryData category;

    public CategoryData getCategory() {
        return category;
    }

    public void setCategory(CategoryData category) {
        this.category = category;
    }

}
