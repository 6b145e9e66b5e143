package com.facebook.accountkit.internal;

import android.content.Context;

/**
 * Stand-in for Account Kit's AccountKitController: Facebook retired the sign-in SDK and its
 * service. Only getApplicationContext is kept, and it gives the running app's context.
 */
public class AccountKitController {

    private AccountKitController() {
    }

    /**
     * The application, read from the hidden ActivityThread.currentApplication(); null before the
     * app has started.
     */
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
