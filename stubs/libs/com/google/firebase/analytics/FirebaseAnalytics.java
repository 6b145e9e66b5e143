package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics, which no registry here serves: events and settings go to
 * android.util.Log (tag "FirebaseAnalytics") instead of an analytics service.
 */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;

    /** Names of event parameters. */
    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }

    /** Names of events. */
    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    /** Logs the event and its parameters, unless collection is switched off. */
    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled)
            return;
        StringBuilder line = new StringBuilder("event ").append(name);
        if (params != null) {
            for (String key : params.keySet())
                line.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, line.toString());
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "collection enabled=" + enabled);
    }

    public void setMinimumSessionDuration(long milliseconds) {
        Log.i(TAG, "minimum session duration=" + milliseconds + " ms");
    }

    public void setSessionTimeoutDuration(long milliseconds) {
        Log.i(TAG, "session timeout=" + milliseconds + " ms");
    }
}
