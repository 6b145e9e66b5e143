/*
 * Callback interface that receives a check flag and the ComboItems entry through onItemClick.
 */
package com.rennolor.utils;

import com.rennolor.model.ComboItems;

public interface onComboItemClickListener {

    void onItemClick(boolean check, ComboItems comboItems);

}
