/*
 * Declares the abstract base for the login-or-register choice screen binding. It holds the two
 * buttons passed in by the subclass constructor and the protected view model, which the subclass's
 * setViewModel stores and its binding pass reads.
 */
package com.norvator.messenger.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.norvator.messenger.viewmodel.LoginRegisterViewModel;

/**
 * Typed view holder for R.layout.fragment_login_register: the login and register buttons, whose
 * clicks go to the view model.
 */
public abstract class FragmentLoginRegisterBinding extends ViewDataBinding {
    @NonNull
    public final Button btLogin;
    @NonNull
    public final Button btRegister;
    /**
     * When this is null the subclass's pass leaves both buttons without listeners.
     */
    @Bindable
    protected LoginRegisterViewModel mViewModel;

    protected FragmentLoginRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btLogin, Button btRegister) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btLogin = btLogin;
        this.btRegister = btRegister;
    }

    public abstract void setViewModel(@Nullable LoginRegisterViewModel viewModel);
}
