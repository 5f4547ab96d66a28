/*
 * Screen callbacks that report a validation error and supply the prefixed phone.
 */
package com.norvator.messenger.fragment;

public interface ForgotPasswordView extends AccountView {

    void onValidationError(String error);

    String getPhoneWithCountryCode();
}
