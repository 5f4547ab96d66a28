/*
 * Binds the web view layout, a FrameLayout root holding one mapped WebView. The public constructor
 * has mapBindings fill a two-slot array, with the root at 0 and the WebView at 1. The private
 * constructor passes the WebView to the base class, clears the root's tag and invalidates
 * everything. requestRebind then leads to executeBindings, which only resets the flags that
 * hasPendingBindings reads.
 */
package com.norvator.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.norvator.messenger.R;

/**
 * Nothing is bound, so executeBindings only clears the dirty flags.
 */
public class FragmentWebViewBindingImpl extends FragmentWebViewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so bindings count as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final FrameLayout mboundView0;

    static {
        // Puts the WebView in slot 1 of the bindings array; slot 0 is the root.
        sViewsWithIds.put(R.id.webView, 1);
    }

    public FragmentWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the array size: the root plus the one id in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (WebView) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks bindings pending and asks for a rebind, so executeBindings runs once for the new
        // view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
