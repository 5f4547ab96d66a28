package com.norvator.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Typed view holder for R.layout.fragment_messages: the pager of message pages and the progress bar
 * shown while the start data is prepared. The layout has no variables.
 */
public abstract class FragmentMessagesBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ViewPager viewPager;

    protected FragmentMessagesBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar progressBar, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.viewPager = viewPager;
    }
}
