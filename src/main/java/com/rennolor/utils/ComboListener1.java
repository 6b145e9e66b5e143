/*
 * Callback interface whose single setAmount method receives a price string.
 */
package com.rennolor.utils;

public interface ComboListener1 {

    void setAmount(String price);
}
