package com.onesignal;

/**
 * Stand-in for OneSignal's OSNotificationOpenResult, which no registry here serves: the opened
 * notification and what the user did with it.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
