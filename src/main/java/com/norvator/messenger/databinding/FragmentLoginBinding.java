/*
 * Declares the abstract base for the login screen binding. It holds the five views that the
 * subclass constructor passes in as public final fields. It also holds the protected view model,
 * which the subclass's setViewModel stores and which its binding pass and text listeners read.
 */
package com.norvator.messenger.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvator.messenger.phone.CountryListSpinner;
import com.norvator.messenger.viewmodel.LoginViewModel;

/**
 * Typed view holder for R.layout.fragment_login: the country spinner, the phone and password
 * inputs (bound two-way to the view model) and the login and forgot-password buttons.
 */
public abstract class FragmentLoginBinding extends ViewDataBinding {
    @NonNull
    public final Button btForgotPassword;
    @NonNull
    public final Button btLogin;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final CountryListSpinner spinnerCountry;
    /**
     * May be null. In that case the subclass binds null text to the inputs, sets no click
     * listeners and drops typed text instead of writing it back.
     */
    @Bindable
    protected LoginViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable fields the subclass watches; the login
     * implementation passes 0.
     */
    protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btForgotPassword, Button btLogin, EditText etPassword, EditText etPhone, CountryListSpinner spinnerCountry) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btForgotPassword = btForgotPassword;
        this.btLogin = btLogin;
        this.etPassword = etPassword;
        this.etPhone = etPhone;
        this.spinnerCountry = spinnerCountry;
    }

    public abstract void setViewModel(@Nullable LoginViewModel viewModel);
}
