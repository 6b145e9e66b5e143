package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the OneSignal push SDK, which no registry here serves. init keeps the handler;
 * handleNotificationOpen stands in for the device's push service when the user opens a
 * notification, and hands the result to that handler.
 */
public class OneSignal {

    private static NotificationOpenedHandler openedHandler;

    /** Told when the user opens a notification or presses one of its buttons. */
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    /** Settings gathered by startInit, applied by init. */
    public static class Builder {
        private NotificationOpenedHandler handler;

        private Builder() {
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /** The stand-in never asks for location, so the setting changes nothing. */
        public Builder autoPromptLocation(boolean enable) {
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Delivers an opened notification carrying additionalData (may be null): a non-null actionId
     * means the button with that id was pressed, null that the notification itself was tapped.
     * Calls the handler on the calling thread; does nothing before init.
     */
    public static void handleNotificationOpen(JSONObject additionalData, String actionId) {
        if (openedHandler == null)
            return;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = actionId != null
                ? OSNotificationAction.ActionType.ActionTaken : OSNotificationAction.ActionType.Opened;
        result.action.actionID = actionId;
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = additionalData;
        openedHandler.notificationOpened(result);
    }
}
