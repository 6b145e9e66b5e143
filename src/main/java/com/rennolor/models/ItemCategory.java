/*
 * Plain holder for a category's id, name and image, all strings, with no persistence annotations.
 */
package com.rennolor.models;

public class ItemCategory {
    /**
     * The fields start with capitals, so the constructor and setters can assign them without
     * this., because the parameter names differ in case.
     */
    private String CategoryId, CategoryName, CategoryImage;

    public ItemCategory(String categoryId, String categoryName, String categoryImage) {
        CategoryId = categoryId;
        CategoryName = categoryName;
        CategoryImage = categoryImage;
    }


    /**
     * The no-argument form leaves all three fields null until the setters run.
     */
    public ItemCategory() {
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryImage(String categoryImage) {
        CategoryImage = categoryImage;
    }

    public String getCategoryImage() {
        return CategoryImage;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

}
