package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthResult (not served): the outcome of a sign-in.
 */
public class AuthResult {

    AuthResult() {
    }
}
