/*
 * Maps one row of the ORMLite table "menu" to an object, with each annotated field bound to a
 * column name from the nested Column interface. The menu id is the primary key and arrives with
 * the data rather than being generated. Prices, status and the submenu list are all kept as raw
 * strings, so the code that reads them does any numeric or list parsing.
 */
package com.rennolor.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "menu")
public class MenuData {
    /**
     * id = true makes menu_id the primary key, so ORMLite finds and updates rows by this
     * caller-supplied value; it stays 0 until set.
     */
    @DatabaseField(columnName = Column.MENU_ID, id = true, unique = true)
    long menu_id;

    @DatabaseField(columnName = Column.MENU_NAME)
    String menu_name;

    @DatabaseField(columnName=Column.MENU_STATUS)
    String menu_status;


    public String getMenu_status() {
        return menu_status;
    }

    public void setMenu_status(String menu_status) {
        this.menu_status = menu_status;
    }

    public String getMinimum_price() {
        return minimum_price;
    }

    public void setMinimum_price(String minimum_price) {
        this.minimum_price = minimum_price;
    }

    @DatabaseField(columnName=Column.MINIMUM_PRICE)
    private String minimum_price;

    public String getSubmenu_list() {
        return submenu_list;
    }

    public void setSubmenu_list(String submenu_list) {
        this.submenu_list = submenu_list;
    }

    /**
     * The column name is a literal here with the same text as Column.SUBMENU_LIST, so the two must
     * change together.
     */
    @DatabaseField(columnName="submenu_list")
    private String submenu_list;

    @DatabaseField(columnName = Column.CATEGORY_ID)
    private String category_id;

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

    @DatabaseField(columnName = Column.MENU_IMAGE)
    String menu_image;

    @DatabaseField(columnName = Column.PRICE)
    String price;

    public interface Column {

        String TABLE_NAME="category";
        String CATEGORY_ID = "category_id";
        String CATEGORY_NAME = "category_name";
        String CATEGORY_IMAGE = "category_image";
        String MENU_TABLE_NAME = "menu";
        String MENU_STATUS="menu_status";
        String MINIMUM_PRICE="minimum_price";
        String MENU_ID = "menu_id";
        String MENU_NAME = "menu_name";
        String SUBMENU_LIST="submenu_list";
        String MENU_IMAGE = "menu_image";
        String PRICE = "price";
    }

}
