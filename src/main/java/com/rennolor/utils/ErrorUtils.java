/*
 * Shows errors as long Toasts or writes them to the Android error log. The exception overloads
 * tolerate a null or empty message: showError then shows no Toast but still prints the stack
 * trace, and logError logs an empty message with the exception attached.
 */
package com.rennolor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class ErrorUtils {

    public static void showError(Context context, Exception e) {
        String errorMessage = null;
        if (!TextUtils.isEmpty(e.getMessage())) {
            errorMessage = e.getMessage();
        }

        if (errorMessage != null) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
        e.printStackTrace();
    }

    public static void showError(Context context, String errorMessage) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Returned unshown, so the caller decides when to call show().
     */
    public static Toast getErrorToast(Context context, String errorMessage) {
        return Toast.makeText(context, errorMessage, Toast.LENGTH_LONG);
    }

    public static void logError(String tag, Exception e) {
        String errorMessage = "";
        if (!TextUtils.isEmpty(e.getMessage())) {
            errorMessage = e.getMessage();
        }
        Log.e(tag, errorMessage, e);
    }

    public static void logError(String tag, String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            // A null message becomes empty before it reaches Log.e.
            errorMessage = "";
        }
        Log.e(tag, errorMessage);
    }

    public static void logError(Exception e) {
        e.printStackTrace();
    }

}
