/*
 * Abstract binding for the forgot-password layout, exposing the reset button, password and phone
 * fields and the country spinner alongside a ForgotPasswordViewModel slot. Each inflate and bind
 * factory targets R.layout.fragment_forgot_password, with the component-less overloads supplying
 * DataBindingUtil.getDefaultComponent(). A subclass implements setViewModel and fills mViewModel;
 * getViewModel only reads it, so it is null until a model is set.
 */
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
import android.widget.EditText;

import com.norvator.messenger.R;
import com.norvator.messenger.phone.CountryListSpinner;
import com.norvator.messenger.viewmodel.ForgotPasswordViewModel;

public abstract class FragmentForgotPasswordBinding extends ViewDataBinding {
    @NonNull
    public final Button btResetPassword;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final CountryListSpinner spinnerCountry;
    /**
     * Protected so the subclass's setViewModel can assign it; bindable so that assignment can be
     * announced through notifyPropertyChanged.
     */
    @Bindable
    protected ForgotPasswordViewModel mViewModel;

    /**
     * Views arrive already located by the subclass; etPassword and etPhone share the EditText
     * type, so swapping their positions would compile but bind the wrong fields.
     */
    protected FragmentForgotPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btResetPassword, EditText etPassword, EditText etPhone, CountryListSpinner spinnerCountry) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btResetPassword = btResetPassword;
        this.etPassword = etPassword;
        this.etPhone = etPhone;
        this.spinnerCountry = spinnerCountry;
    }

    public abstract void setViewModel(@Nullable ForgotPasswordViewModel viewModel);

    @Nullable
    public ForgotPasswordViewModel getViewModel() {
        return this.mViewModel;
    }

    @NonNull
    public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentForgotPasswordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_forgot_password, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and attachToRoot false: the caller is responsible for attaching the returned
        // root view.
        return (FragmentForgotPasswordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_forgot_password, null, false, component);
    }

    /**
     * Reuses a view already inflated from this layout instead of inflating a new hierarchy, with
     * the default component.
     */
    public static FragmentForgotPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentForgotPasswordBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentForgotPasswordBinding) bind(component, view, R.layout.fragment_forgot_password);
    }
}
