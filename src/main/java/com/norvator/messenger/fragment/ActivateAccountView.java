/*
 * Callbacks of the activation screen: clear or read the code, report success or errors.
 */
package com.norvator.messenger.fragment;

public interface ActivateAccountView extends BaseFragmentView {

    void clearCode();
    void onSignInSuccess();
    String getActivationCode();
    void onValidationError(String message);

}
