/*
 * Gives code typed access to the WebView of a data-binding layout that binds no variables; the
 * generated subclass fills webView through this constructor.
 */
package com.norvator.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;

/**
 * Typed view holder for R.layout.fragment_web_view. The layout has no variables.
 */
public abstract class FragmentWebViewBinding extends ViewDataBinding {
    @NonNull
    public final WebView webView;

    protected FragmentWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
}
