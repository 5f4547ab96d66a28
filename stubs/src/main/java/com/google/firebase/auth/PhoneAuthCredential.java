package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's PhoneAuthCredential (not served): a verified phone's
 * SMS code.
 */
public class PhoneAuthCredential {

    private final String smsCode;

    PhoneAuthCredential(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
