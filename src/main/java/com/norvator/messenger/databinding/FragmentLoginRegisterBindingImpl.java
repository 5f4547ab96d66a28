/*
 * Connects the two buttons of the login-or-register screen to a LoginRegisterViewModel.
 * setViewModel stores the model, flags bit 1 and schedules a rebind. executeBindings then points
 * one reused listener holder per button at the model and installs it, or installs null when there
 * is no model. No text is bound and no observable field is watched.
 */
package com.norvator.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norvator.messenger.BR;
import com.norvator.messenger.viewmodel.LoginRegisterViewModel;

/**
 * Dirty bits: 1 means the view model was replaced, 2 means everything is invalid.
 */
public class FragmentLoginRegisterBindingImpl extends FragmentLoginRegisterBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is looked up by id. Both buttons (slots 1 and 2) and the root (slot 0)
     * are found through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;
    /**
     * Created on the first pass that has a model and then kept, so later passes only retarget
     * them.
     */
    private OnClickListenerImpl mViewModelOnLoginClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnRegisterClickAndroidViewViewOnClickListener;
    @NonNull
    private final LinearLayout mboundView0;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private LoginRegisterViewModel value;

        public OnClickListenerImpl setValue(LoginRegisterViewModel value) {
            this.value = value;
            // A null model gives back null, which clears the button's listener.
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onLoginClick(arg0);
        }
    }

    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private LoginRegisterViewModel value;

        public OnClickListenerImpl1 setValue(LoginRegisterViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onRegisterClick(arg0);
        }
    }

    public FragmentLoginRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentLoginRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. bindings[1] is the login button and bindings[2] is the register
        // button.
        super(bindingComponent, root, 0, (Button) bindings[1], (Button) bindings[2]);
        this.btLogin.setTag(null);
        this.btRegister.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        if (BR.viewModel != variableId) {
            variableSet = false;
        } else {
            setViewModel((LoginRegisterViewModel) variable);
        }
        return variableSet;
    }

    public void setViewModel(@Nullable LoginRegisterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // OR rather than assignment, so a pending full invalidation (2) survives as 3.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and reset under the same lock that setViewModel uses, so a
            // concurrent update sets a fresh bit and is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LoginRegisterViewModel viewModel = this.mViewModel;
        OnClickListenerImpl viewModelOnLoginClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnRegisterClickAndroidViewViewOnClickListener = null;
        // Mask 3 covers a new model (1) and a full invalidation (2). For example, flags 2 with a
        // null model skip this block, and the next block then sets both listeners to null.
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            if (this.mViewModelOnLoginClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnLoginClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            viewModelOnLoginClickAndroidViewViewOnClickListener = this.mViewModelOnLoginClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (this.mViewModelOnRegisterClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnRegisterClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
            }
            viewModelOnRegisterClickAndroidViewViewOnClickListener = this.mViewModelOnRegisterClickAndroidViewViewOnClickListener.setValue(viewModel);
        }
        if ((dirtyFlags & 3) != 0) {
            this.btLogin.setOnClickListener(viewModelOnLoginClickAndroidViewViewOnClickListener);
            this.btRegister.setOnClickListener(viewModelOnRegisterClickAndroidViewViewOnClickListener);
        }
    }
}
