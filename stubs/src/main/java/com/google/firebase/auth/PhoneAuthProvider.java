package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase phone authentication (not served), a sign-in service. Verifying a phone
 * issues a verification id and a 6-digit code and "sends" the code: it is printed to System.out
 * ("Firebase phone auth: code for <phone> is <code>"), where a person reads it as from an SMS,
 * and the backend replacement and tests read it with getIssuedCode. This device cannot read the
 * SMS itself, so after onCodeSent the code is never retrieved automatically: once the timeout has
 * passed, onCodeAutoRetrievalTimeOut tells the app to ask the user for it. The callbacks run on
 * the main looper.
 */
public class PhoneAuthProvider {

    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final Map<String, String[]> issued = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    /**
     * The code issued with verificationId, or null when no such id was issued.
     */
    public static String getIssuedCode(String verificationId) {
        String[] phoneAndCode = verificationId == null ? null : issued.get(verificationId);
        return phoneAndCode == null ? null : phoneAndCode[1];
    }

    /**
     * The phone a code was issued for with verificationId, or null when no such id was issued.
     */
    public static String getIssuedPhone(String verificationId) {
        String[] phoneAndCode = verificationId == null ? null : issued.get(verificationId);
        return phoneAndCode == null ? null : phoneAndCode[0];
    }

    /**
     * The callbacks run on the main looper, where the app's screens handle them, whatever executor
     * is given.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
            final OnVerificationStateChangedCallbacks callbacks) {
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        issued.put(verificationId, new String[]{phoneNumber, code});
        System.out.println("Firebase phone auth: code for " + phoneNumber + " is " + code);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
        handler.postDelayed(() -> callbacks.onCodeAutoRetrievalTimeOut(verificationId), unit.toMillis(timeout));
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }

    /**
     * Would let the app ask for the code again; this service never needs it.
     */
    public static class ForceResendingToken {
    }
}
