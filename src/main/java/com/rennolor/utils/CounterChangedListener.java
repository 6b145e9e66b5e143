/*
 * Callback interface that receives an integer count through onCounterContactsChanged.
 */
package com.rennolor.utils;

public interface CounterChangedListener {
    void onCounterContactsChanged(int count);
}
