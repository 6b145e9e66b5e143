package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's FirebaseApp, which no registry here serves: the other Firebase
 * stand-ins need no set-up, so initializeApp only hands back the one app object.
 */
public class FirebaseApp {

    private static final FirebaseApp INSTANCE = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
