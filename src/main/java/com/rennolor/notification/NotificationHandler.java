/*
 * Acts as the Application class and sets up process-wide services once. Its onCreate runs before
 * any activity or service of the process: it first points Config at the server, then caches a
 * FirebaseAnalytics instance in a static field and starts OneSignal with a handler for opened
 * notifications. The handler only logs a custom payload key and the id of a pressed action button.
 */
package com.rennolor.notification;

import android.app.Application;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rennolor.Config;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationHandler extends Application {

    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Returns null until onCreate has run, since the static field is set only there.
     */
    public static FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Config.pointAppConfigAtServer();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // autoPromptLocation(false) stops OneSignal from asking for location permission on its
        // own.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler())
                .autoPromptLocation(false)
                .init();
    }


    private class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        // This fires when a notification is opened by tapping on it.
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            // additionalData is null when the notification carries no custom data, hence the check
            // below.
            JSONObject data = result.notification.payload.additionalData;
            String customKey;

            if (data != null) {
                // optString with a null fallback returns null when the key is absent, so the log
                // runs only when customkey was sent.
                customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }

            if (actionType == OSNotificationAction.ActionType.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

        }
    }

}
