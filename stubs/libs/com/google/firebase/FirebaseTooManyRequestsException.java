package com.google.firebase;

/**
 * Stand-in for Firebase's FirebaseTooManyRequestsException, which no registry here serves: the
 * error for a quota that was used up. The stand-ins have no quota and never raise it.
 */
public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
