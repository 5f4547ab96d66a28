package com.norvator.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Typed view holder for R.layout.fragment_splash. The layout binds no variables; it only exposes
 * the progress bar.
 */
public abstract class FragmentSplashBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar pb;

    protected FragmentSplashBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar pb) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pb = pb;
    }
}
