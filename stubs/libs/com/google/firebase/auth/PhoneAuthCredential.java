package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's PhoneAuthCredential, which no registry here serves: a
 * verification id with the code the user typed for it.
 */
public class PhoneAuthCredential {

    final String verificationId;
    final String code;

    PhoneAuthCredential(String verificationId, String code) {
        this.verificationId = verificationId;
        this.code = code;
    }
}
