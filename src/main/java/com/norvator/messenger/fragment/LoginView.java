/*
 * Contract for a login screen: the selected country and code, forgot-password clicks and
 * validation messages.
 */
package com.norvator.messenger.fragment;

public interface LoginView {

    String getCountry();

    String getCountryCode();

    void onForgotPasswordClick();

    void onValidationError(String message);

}
