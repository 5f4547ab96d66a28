package com.norvator.messenger.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norvator.messenger.R;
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
    @Bindable
    protected LoginRegisterViewModel mViewModel;

    protected FragmentLoginRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btLogin, Button btRegister) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btLogin = btLogin;
        this.btRegister = btRegister;
    }

    public abstract void setViewModel(@Nullable LoginRegisterViewModel viewModel);

    @Nullable
    public LoginRegisterViewModel getViewModel() {
        return this.mViewModel;
    }

    @NonNull
    public static FragmentLoginRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentLoginRegisterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_register, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLoginRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLoginRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentLoginRegisterBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_register, null, false, component);
    }

    public static FragmentLoginRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLoginRegisterBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentLoginRegisterBinding) bind(component, view, R.layout.fragment_login_register);
    }
}
