package com.onesignal;

import org.json.JSONObject;

/**
 * Stand-in for OneSignal's OSNotificationPayload, which no registry here serves: the content of
 * a notification.
 */
public class OSNotificationPayload {
    /** The sender's custom data; null when the notification carries none. */
    public JSONObject additionalData;
}
