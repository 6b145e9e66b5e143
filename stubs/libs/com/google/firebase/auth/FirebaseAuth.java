package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Auth, which no registry here serves: signing in with a phone credential
 * succeeds only when its code is the one PhoneAuthProvider issued for its verification id.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The task is already complete; its listeners run on the main thread. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String issued = PhoneAuthProvider.issuedCode(credential.verificationId);
        if (issued != null && issued.equals(credential.code))
            return Tasks.forResult(new AuthResult());
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                "The verification code is invalid for this verification id."));
    }
}
