/*
 * Callbacks the registration view model uses on its screen: progress dialog control, results and
 * errors, the selected country and code, and whether the terms are accepted.
 */
package com.norvator.messenger.fragment;

public interface RegisterView {

    void showProgressDialog();

    void hideProgressDialog();

    void onRegister(String phone, String password);

    void showError(String message);

    void onCodeAutoRetrievalTimeOut(String verificationId);

    String getCountryCode();

    String getCountry();

    boolean isTermsAccepted();

}
