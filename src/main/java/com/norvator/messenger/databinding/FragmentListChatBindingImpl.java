/*
 * Binds the chat list fragment layout: it finds the root frame and the RecyclerView, hands the
 * list to the base class and keeps a dirty-flag word that marks when a pass is pending.
 * Construction maps the views, tags the root and calls invalidateAll, which sets the flags and
 * schedules executeBindings. That pass only resets the flags to zero.
 */
package com.norvator.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.norvator.messenger.BR;
import com.norvator.messenger.R;
import com.norvator.messenger.viewmodel.ChatListViewModel;

/**
 * No expression reads the view model, so setting it only stores it and executeBindings only clears
 * the dirty flags.
 */
public class FragmentListChatBindingImpl extends FragmentListChatBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the value with 2.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final FrameLayout mboundView0;

    static {
        // Puts the list view's id in slot 1. Slot 0 is the root, which is why mapBindings is asked
        // for an array of length 2.
        sViewsWithIds.put(R.id.rvChatList, 1);
    }

    public FragmentListChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentListChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is watched, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the whole binding dirty so the first frame runs a pass. It has to come after the
        // views are assigned, since the pass may touch them.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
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
        // Any id other than viewModel is refused with false and leaves the binding untouched.
        if (BR.viewModel != variableId) {
            variableSet = false;
        } else {
            setViewModel((ChatListViewModel) variable);
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ChatListViewModel ViewModel) {
        this.mViewModel = ViewModel;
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
