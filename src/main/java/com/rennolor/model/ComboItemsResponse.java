/*
 * Serializable holder for one titled group of ComboItems choices, keeping the chosen value as a
 * string and the chosen radio position as an int index.
 */
package com.rennolor.model;

import java.io.Serializable;
import java.util.List;

public class ComboItemsResponse implements Serializable {
     String item_title;
     List<ComboItems> items_list;
     String selection;
     /**
      * Starts at 0, so the first entry counts as selected until setRadioSelectedItem changes it;
      * nothing here checks the index against the size of items_list.
      */
     int radioSelectedItem=0;
    public int getRadioSelectedItem() {
        return radioSelectedItem;
    }

    public void setRadioSelectedItem(int radioSelectedItem) {
        this.radioSelectedItem = radioSelectedItem;
    }

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public List<ComboItems> getItems_list() {
        return items_list;
    }

    public void setItems_list(List<ComboItems> items_list) {
        this.items_list = items_list;
    }

    /**
     * Leaves out radioSelectedItem, so two responses can print the same text while their radio
     * choice differs.
     */
    @Override
    public String toString() {
        return "ComboItemsResponse{" +
                "item_title='" + item_title + '\'' +
                ", items_list=" + items_list +
                ", selection='" + selection + '\'' +
                '}';
    }
}
