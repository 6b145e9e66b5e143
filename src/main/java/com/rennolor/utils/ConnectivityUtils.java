/*
 * Returns whether the device's active network, as reported by ConnectivityManager, exists and is
 * connected or connecting; no active network gives false.
 */
package com.rennolor.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectivityUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

}
