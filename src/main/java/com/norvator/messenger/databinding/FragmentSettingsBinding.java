package com.norvator.messenger.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.norvator.messenger.viewmodel.SettingsViewModel;

/**
 * Typed view holder for R.layout.fragment_settings: the settings screen. The view model variable is
 * declared but no view is bound to it.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
    @Bindable
    protected SettingsViewModel mViewModel;

    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable SettingsViewModel viewModel);
}
