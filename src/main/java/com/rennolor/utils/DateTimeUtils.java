/*
 * Reformats a date-time string from one SimpleDateFormat pattern to another, or turns it into a
 * span relative to now such as "3 hours ago". Both methods parse in the US locale, and on a parse
 * failure they print the stack trace and return an empty string.
 */
package com.rennolor.utils;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    public static String parseDateTime(String postTime, String inputPattern, String outputPattern) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        try {
            Date date = inputFormat.parse(postTime);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);

            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getRelativeTimeSpan(String postTime, String inputPattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(inputPattern, Locale.US);
        try {
            Date date = dateFormat.parse(postTime);
            // getTime gives epoch milliseconds, the form DateUtils compares with the current time.
            return DateUtils.getRelativeTimeSpanString(date.getTime()).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
