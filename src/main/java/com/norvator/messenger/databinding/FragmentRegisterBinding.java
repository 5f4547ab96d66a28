/*
 * Declares the abstract base for the registration screen binding. The subclass constructor passes
 * in seven views, which are kept as public final fields. It also holds the protected view model,
 * which the subclass's setViewModel stores and which its binding pass and text listeners read.
 */
package com.norvator.messenger.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvator.messenger.phone.CountryListSpinner;
import com.norvator.messenger.viewmodel.RegisterViewModel;

/**
 * Typed view holder for R.layout.fragment_register: the country spinner, the phone and two
 * password inputs (bound two-way to the view model's fields), the terms text and box, and the
 * action button.
 */
public abstract class FragmentRegisterBinding extends ViewDataBinding {
    @NonNull
    public final Button btRegister;
    @NonNull
    public final CheckBox cbTerms;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final EditText etPassword2;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final CountryListSpinner spinnerCountry;
    @NonNull
    public final TextView tvTerms;
    /**
     * May be null. In that case the subclass binds null text to the three inputs, gives the button
     * no click listener and leaves its text as it was.
     */
    @Bindable
    protected RegisterViewModel mViewModel;

    /**
     * The register implementation passes 3 local fields, one for each observable input field of
     * the model.
     */
    protected FragmentRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btRegister, CheckBox cbTerms, EditText etPassword, EditText etPassword2, EditText etPhone, CountryListSpinner spinnerCountry, TextView tvTerms) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btRegister = btRegister;
        this.cbTerms = cbTerms;
        this.etPassword = etPassword;
        this.etPassword2 = etPassword2;
        this.etPhone = etPhone;
        this.spinnerCountry = spinnerCountry;
        this.tvTerms = tvTerms;
    }

    public abstract void setViewModel(@Nullable RegisterViewModel viewModel);
}
