/*
 * Callback interface whose single setAmount method takes no arguments and returns nothing.
 */
package com.rennolor.utils;

public interface ComboListener {

    void setAmount();
}
