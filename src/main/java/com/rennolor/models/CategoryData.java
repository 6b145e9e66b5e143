package com.rennolor.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A menu category, as get-category gives it and the "category" table keeps it. The server's
 * category_id is the key, so storing a category again replaces its row.
 */
@DatabaseTable(tableName = "category")
public class CategoryData implements Serializable {

    @DatabaseField(columnName = "category_id", id = true)
    private long category_id;

    @DatabaseField(columnName = "category_name")
    private String category_name;

    @DatabaseField(columnName = "category_image")
    private String category_image;

    public long getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image() {
        return category_image;
    }
}
