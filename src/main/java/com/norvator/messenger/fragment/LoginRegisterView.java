/*
 * Callbacks for the two choices on the login-or-register screen; LoginRegisterFragment passes
 * itself in as this view.
 */
package com.norvator.messenger.fragment;

public interface LoginRegisterView {

    void onLoginClick();

    void onRegisterClick();

}
