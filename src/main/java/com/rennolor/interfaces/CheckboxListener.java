package com.rennolor.interfaces;

import android.widget.CheckBox;

/**
 * Told by AdapterSubMenuItem after an option's check box has changed and the total is updated.
 */
public interface CheckboxListener {

    void isCheckBoxChecked(CheckBox checkBox);
}
