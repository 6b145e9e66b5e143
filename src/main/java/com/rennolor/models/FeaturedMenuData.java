/*
 * ORMLite entity for the feature_menu table, where each annotated field maps to one column and
 * menu_id is the row's identity. Prices, status and the featured flag are all stored as text.
 * Column names come from the nested Column constants, except minimum_price and submenu_list, which
 * are written as literals.
 */
package com.rennolor.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = FeaturedMenuData.Column.MENU_TABLE_NAME)
public class FeaturedMenuData {

    /**
     * With id = true, menu_id is the key for ORMLite's id-based calls. It is not generated, so the
     * caller must set it before a create, and the unique constraint rejects a second row with the
     * same value.
     */
    @DatabaseField(columnName = Column.MENU_ID, unique = true,id = true)
    long menu_id;

    @DatabaseField(columnName = Column.CATEGORY_ID)
    private String category_id;

    @DatabaseField(columnName = Column.SERVE_FOR)
    String serve_for;

    @DatabaseField(columnName = Column.FEATURED)
    String featured;

    @DatabaseField(columnName = Column.MENU_NAME)
    String menu_name;

    @DatabaseField(columnName = Column.MENU_IMAGE)
    String menu_image;

    /**
     * price and minimum_price are strings, so parse them before comparing them as numbers; as
     * text, "10" sorts before "9".
     */
    @DatabaseField(columnName = Column.PRICE)
    String price;

    @DatabaseField(columnName = Column.MENU_DESCRIPTION)
    String menu_description;

    @DatabaseField(columnName = Column.MENU_STATUS)
    String menu_status;

    /**
     * This column name and the one for submenu_list are literals that are absent from Column, so
     * any query on them must repeat these exact strings.
     */
    @DatabaseField(columnName = "minimum_price")
    private String minimum_price;

    @DatabaseField(columnName = "submenu_list")
    private String submenu_list;

    public String getMinimum_price() {
        return minimum_price;
    }

    public void setMinimum_price(String minimum_price) {
        this.minimum_price = minimum_price;
    }

    public String getSubmenu_list() {
        return submenu_list;
    }

    public void setSubmenu_list(String submenu_list) {
        this.submenu_list = submenu_list;
    }

    public String getMenu_status() {
        return menu_status;
    }

    public void setMenu_status(String menu_status) {
        this.menu_status = menu_status;
    }

    public String getMenu_description() {
        return menu_description;
    }

    public void setMenu_description(String menu_description) {
        this.menu_description = menu_description;
    }

    public String getFeatured() {
        return featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public String getServe_for() {
        return serve_for;
    }

    public void setServe_for(String serve_for) {
        this.serve_for = serve_for;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public long getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(long menu_id) {
        this.menu_id = menu_id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_image() {
        return menu_image;
    }

    public void setMenu_image(String menu_image) {
        this.menu_image = menu_image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public interface Column {
        String MENU_ID = "menu_id";
        String CATEGORY_ID = "category_id";
        String SERVE_FOR = "serve_for";
        /**
         * This is the only upper-case value here, so the column is created as FEATURED, not
         * featured.
         */
        String FEATURED = "FEATURED";
        String MENU_NAME = "menu_name";
        String MENU_IMAGE = "menu_image";
        String PRICE = "price";
        String MENU_DESCRIPTION = "menu_description";
        String MENU_STATUS = "menu_status";
        String MENU_TABLE_NAME = "feature_menu";
    }
}
