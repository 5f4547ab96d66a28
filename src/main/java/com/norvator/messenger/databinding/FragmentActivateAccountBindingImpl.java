/*
 * Connects the activation button's click to ActivateAccountViewModel.onActivateClick. setViewModel
 * and invalidateAll only set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the lock, then installs or removes the click listener. Bit 1 means
 * the view model was replaced and bit 2 means a full rebind, so mask 3 matches either. One
 * OnClickListenerImpl instance is created lazily and reused for every later view model.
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
import com.norvator.messenger.R;
import com.norvator.messenger.phone.SpacedEditText;
import com.norvator.messenger.viewmodel.ActivateAccountViewModel;

public class FragmentActivateAccountBindingImpl extends FragmentActivateAccountBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1;
    private OnClickListenerImpl mViewModelOnActivateClickAndroidViewViewOnClickListener;
    @NonNull
    private final LinearLayout mboundView0;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private ActivateAccountViewModel value;

        /**
         * Returning null for a null model lets executeBindings clear the button's listener instead
         * of leaving one that would call onActivateClick on null.
         */
        public OnClickListenerImpl setValue(ActivateAccountViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onActivateClick(arg0);
        }
    }

    static {
        // Only the code field is looked up by id; it lands in slot 2 of the array mapBindings
        // returns, next to the root in slot 0 and the button in slot 1.
        sViewsWithIds.put(R.id.etActivationCode, 2);
    }

    public FragmentActivateAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentActivateAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[1], (SpacedEditText) bindings[2]);
        this.btActivate.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: pending bits are replaced by the full-rebind bit, which
            // mask 3 in executeBindings still matches.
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
        // Any other id is reported as not handled and is ignored.
        if (BR.viewModel != variableId) {
            variableSet = false;
        } else {
            setViewModel((ActivateAccountViewModel) variable);
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ActivateAccountViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * The layout registers no observable fields, so only setViewModel and invalidateAll can
     * schedule a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and reset inside the lock so a setViewModel arriving during binding sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ActivateAccountViewModel viewModel = this.mViewModel;
        OnClickListenerImpl viewModelOnActivateClickAndroidViewViewOnClickListener = null;
        // Example: after setViewModel(vm) the flags are 1, 1 & 3 is non-zero, and the button gets
        // the shared listener pointing at vm; after setViewModel(null) the local stays null and
        // the button's listener is cleared.
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            if (this.mViewModelOnActivateClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnActivateClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            viewModelOnActivateClickAndroidViewViewOnClickListener = this.mViewModelOnActivateClickAndroidViewViewOnClickListener.setValue(viewModel);
        }
        if ((dirtyFlags & 3) != 0) {
            this.btActivate.setOnClickListener(viewModelOnActivateClickAndroidViewViewOnClickListener);
        }
    }
}
