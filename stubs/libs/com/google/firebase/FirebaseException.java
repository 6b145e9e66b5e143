package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseException, which no registry here serves: the base of the
 * errors that the Firebase stand-ins report.
 */
public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
