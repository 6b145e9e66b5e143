package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase phone sign-in, which no registry here serves. verifyPhoneNumber issues a
 * random 6-digit code under a new verification id and logs it (tag "PhoneAuth"): that log line is
 * the SMS it stands for. The id is reported through onCodeSent, posted to the main thread.
 * Each call issues a new code; FirebaseAuth accepts a code only for the id it was issued under.
 */
public class PhoneAuthProvider {

    public static final String TAG = "PhoneAuth";

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** What the app hears about a verification. */
    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    /** Handed over with a sent code. The stand-in resends by a new verifyPhoneNumber call. */
    public static class ForceResendingToken {
        private ForceResendingToken() {
        }
    }

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The stand-in never detects the code by itself, so onVerificationCompleted is not called and
     * the timeout passes without effect; the activity is not used.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        CODES.put(verificationId, code);
        Log.i(TAG, "SMS to " + phoneNumber + ": verification code " + code);
        new Handler(Looper.getMainLooper()).post(
                () -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /** The code issued under the id, or null for an unknown id. */
    static String issuedCode(String verificationId) {
        return verificationId == null ? null : CODES.get(verificationId);
    }
}
