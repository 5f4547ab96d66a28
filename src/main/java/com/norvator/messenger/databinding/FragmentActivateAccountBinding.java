/*
 * Abstract binding for the account-activation layout, exposing its activation button, the spaced
 * activation-code field and a slot for the view model. Every inflate and bind factory resolves to
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_activate_account. The variants
 * without a component argument pass DataBindingUtil.getDefaultComponent(). A concrete subclass
 * supplies setViewModel, which stores into mViewModel for getViewModel to read back.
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

import com.norvator.messenger.R;
import com.norvator.messenger.phone.SpacedEditText;
import com.norvator.messenger.viewmodel.ActivateAccountViewModel;

public abstract class FragmentActivateAccountBinding extends ViewDataBinding {
    @NonNull
    public final Button btActivate;
    @NonNull
    public final SpacedEditText etActivationCode;
    /**
     * Written by the subclass's setViewModel and marked bindable so that setter can announce the
     * change with notifyPropertyChanged; it stays null until a view model is set.
     */
    @Bindable
    protected ActivateAccountViewModel mViewModel;

    /**
     * Receives views already located by the subclass; _localFieldCount tells ViewDataBinding how
     * many observable fields the subclass may register.
     */
    protected FragmentActivateAccountBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btActivate, SpacedEditText etActivationCode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btActivate = btActivate;
        this.etActivationCode = etActivationCode;
    }

    public abstract void setViewModel(@Nullable ActivateAccountViewModel viewModel);

    @Nullable
    public ActivateAccountViewModel getViewModel() {
        return this.mViewModel;
    }

    @NonNull
    public static FragmentActivateAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentActivateAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentActivateAccountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_activate_account, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentActivateAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentActivateAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the returned binding's root is detached and
        // the caller must add it to a container.
        return (FragmentActivateAccountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_activate_account, null, false, component);
    }

    /**
     * Attaches to a view already inflated from this layout instead of inflating a new one, using
     * the default component.
     */
    public static FragmentActivateAccountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentActivateAccountBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentActivateAccountBinding) bind(component, view, R.layout.fragment_activate_account);
    }
}
