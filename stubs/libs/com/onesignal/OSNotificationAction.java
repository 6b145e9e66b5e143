package com.onesignal;

/**
 * Stand-in for OneSignal's OSNotificationAction, which no registry here serves: whether the
 * notification was tapped or one of its buttons pressed, and that button's id.
 */
public class OSNotificationAction {

    public enum ActionType { Opened, ActionTaken }

    public ActionType type;
    /** The pressed button's id; null when the notification itself was tapped. */
    public String actionID;
}
