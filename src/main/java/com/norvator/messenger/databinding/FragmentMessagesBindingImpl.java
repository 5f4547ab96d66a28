/*
 * Binds the messages fragment layout, which declares no variables. It maps the root frame, the
 * pager and the progress bar, tags the root and marks itself dirty so that one pass runs. That
 * pass, like any later one, only resets the single dirty bit.
 */
package com.norvator.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.norvator.messenger.R;

/**
 * Nothing is bound, so executeBindings only clears the dirty flags.
 */
public class FragmentMessagesBindingImpl extends FragmentMessagesBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Every bit is set until invalidateAll replaces the value with 1, the only bit this binding
     * uses.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final FrameLayout mboundView0;

    static {
        // Both views are found by id; slot 0 is the root, found through its layout tag.
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
    }

    public FragmentMessagesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 3 covers the root in slot 0 and the two id-mapped views in slots 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentMessagesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super constructor takes the progress bar (slot 2) before the pager (slot 1).
        super(bindingComponent, root, 0, (ProgressBar) bindings[2], (ViewPager) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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

    /**
     * Zero local fields, so no observable ever reports a change here.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
