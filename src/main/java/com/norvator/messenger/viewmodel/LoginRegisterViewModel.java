/*
 * Forwards the login and register button clicks to the view given to setView. That call must come
 * before either click.
 */
package com.norvator.messenger.viewmodel;

import android.content.Context;
import android.view.View;

import com.norvator.messenger.BaseViewModel;
import com.norvator.messenger.fragment.LoginRegisterView;

public class LoginRegisterViewModel<V> extends BaseViewModel {

    private final Context context;
    private LoginRegisterView view;

    public LoginRegisterViewModel(Context context) {
        super(context);
        this.context = context;
    }

    public void onLoginClick(View view) {
        this.view.onLoginClick();
    }

    public void onRegisterClick(View view) {
        this.view.onRegisterClick();
    }

    public void setView(LoginRegisterView view) {
        this.view = view;
    }
}
