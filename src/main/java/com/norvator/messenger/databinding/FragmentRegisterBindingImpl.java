/*
 * Keeps the registration form and a RegisterViewModel in step. The model's phone, password and
 * password2 are ObservableFields. executeBindings registers each one in its own local-field slot,
 * so a set() on one calls onFieldChange, which flags only that field's bit and leads to a rebind
 * of that input alone. Replacing the model flags bit 8, which re-reads all three fields, the
 * button text and the click target. Text watchers added on a full pass send each edit through the
 * inverse listeners into the current model's field.
 */
package com.norvator.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvator.messenger.BR;
import com.norvator.messenger.R;
import com.norvator.messenger.phone.CountryListSpinner;
import com.norvator.messenger.viewmodel.RegisterViewModel;

/**
 * Dirty bits: 1 means the phone field changed, 2 the password field, 4 the second password field,
 * 8 the view model was replaced, 16 everything is invalid.
 */
public class FragmentRegisterBindingImpl extends FragmentRegisterBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The spinner, terms text and terms box are found by id into slots 5 to 7. Slots 1 to 4 are
     * the tagged inputs and the button.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private InverseBindingListener etPasswordandroidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(FragmentRegisterBindingImpl.this.etPassword);
            RegisterViewModel viewModel = FragmentRegisterBindingImpl.this.mViewModel;
            // Both the model and its field must exist; otherwise the typed text is not stored
            // anywhere.
            if (viewModel != null && viewModel.password != null) {
                viewModel.password.set(callbackArg_0);
            }
        }
    };
    private InverseBindingListener etPassword2androidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(FragmentRegisterBindingImpl.this.etPassword2);
            RegisterViewModel viewModel = FragmentRegisterBindingImpl.this.mViewModel;
            if (viewModel != null && viewModel.password2 != null) {
                viewModel.password2.set(callbackArg_0);
            }
        }
    };
    private InverseBindingListener etPhoneandroidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(FragmentRegisterBindingImpl.this.etPhone);
            RegisterViewModel viewModel = FragmentRegisterBindingImpl.this.mViewModel;
            if (viewModel != null && viewModel.phone != null) {
                viewModel.phone.set(callbackArg_0);
            }
        }
    };
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 16.
     */
    private long mDirtyFlags = -1;
    private OnClickListenerImpl mViewModelOnRegisterClickAndroidViewViewOnClickListener;
    @NonNull
    private final LinearLayout mboundView0;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private RegisterViewModel value;

        public OnClickListenerImpl setValue(RegisterViewModel value) {
            this.value = value;
            // A null model gives a null listener, so the button ends up with no listener.
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onRegisterClick(arg0);
        }
    }

    static {
        sViewsWithIds.put(R.id.spinnerCountry, 5);
        sViewsWithIds.put(R.id.tvTerms, 6);
        sViewsWithIds.put(R.id.cbTerms, 7);
    }

    public FragmentRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 local fields watch viewModel.phone (slot 0), password (1) and password2 (2).
        super(bindingComponent, root, 3, (Button) bindings[4], (CheckBox) bindings[7], (EditText) bindings[2], (EditText) bindings[3], (EditText) bindings[1], (CountryListSpinner) bindings[5], (TextView) bindings[6]);
        this.btRegister.setTag(null);
        this.etPassword.setTag(null);
        this.etPassword2.setTag(null);
        this.etPhone.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16;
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
            setViewModel((RegisterViewModel) variable);
        }
        return variableSet;
    }

    public void setViewModel(@Nullable RegisterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // The OR keeps field bits that are already pending. For example, 2 becomes 10, so the
            // password input is still rewritten.
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the whole-field notification id 0 marks a field dirty.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 2) {
            return false;
        }
        synchronized (this) {
            // The slot maps straight to a bit: 0 (phone) sets 1, 1 (password) sets 2 and 2
            // (password2) sets 4, matching the masks in executeBindings. Returning true makes the
            // base class request a rebind.
            this.mDirtyFlags |= 1 << localFieldId;
        }
        return true;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking the snapshot and resetting under the lock means a field change that arrives
            // during this pass sets a fresh bit for the next pass.
            this.mDirtyFlags = 0;
        }
        RegisterViewModel viewModel = this.mViewModel;
        String viewModelPhoneGet = null;
        String viewModelPasswordGet = null;
        String viewModelPassword2Get = null;
        int viewModelActionButtonText = 0;
        OnClickListenerImpl value = null;
        // 25 is 16, 8 and 1 combined: a full pass, a new model or a phone change. With no model,
        // null is registered, which drops the watch on an earlier model's field.
        if ((dirtyFlags & 25) != 0) {
            ObservableField<String> viewModelPhone = viewModel != null ? viewModel.phone : null;
            updateRegistration(0, viewModelPhone);
            viewModelPhoneGet = viewModelPhone != null ? viewModelPhone.get() : null;
        }
        // 26 is 16, 8 and 2 combined, for the password field; the steps are the same as for phone.
        if ((dirtyFlags & 26) != 0) {
            ObservableField<String> viewModelPassword = viewModel != null ? viewModel.password : null;
            updateRegistration(1, viewModelPassword);
            viewModelPasswordGet = viewModelPassword != null ? viewModelPassword.get() : null;
        }
        // 28 is 16, 8 and 4 combined, for the second password field.
        if ((dirtyFlags & 28) != 0) {
            ObservableField<String> viewModelPassword2 = viewModel != null ? viewModel.password2 : null;
            updateRegistration(2, viewModelPassword2);
            viewModelPassword2Get = viewModelPassword2 != null ? viewModelPassword2.get() : null;
        }
        // The button's text and click depend only on the model object (bits 8 and 16).
        if ((dirtyFlags & 24) != 0 && viewModel != null) {
            // A value of 0 means no resource here. The check below keeps the button's current text
            // when the model returns 0 or is null.
            viewModelActionButtonText = viewModel.getActionButtonText();
            if (this.mViewModelOnRegisterClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnRegisterClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            value = this.mViewModelOnRegisterClickAndroidViewViewOnClickListener.setValue(viewModel);
        }
        if ((dirtyFlags & 24) != 0) {
            // value is null when there is no model, which removes any earlier listener.
            this.btRegister.setOnClickListener(value);
            if (viewModelActionButtonText != 0) {
                this.btRegister.setText(viewModelActionButtonText);
            }
        }
        // Each write uses the same mask as its read, so a phone-only change (flags 1) rewrites
        // only etPhone and leaves the password inputs untouched.
        if ((dirtyFlags & 25) != 0) {
            TextViewBindingAdapter.setText(this.etPhone, viewModelPhoneGet);
        }
        if ((dirtyFlags & 26) != 0) {
            TextViewBindingAdapter.setText(this.etPassword, viewModelPasswordGet);
        }
        if ((dirtyFlags & 28) != 0) {
            TextViewBindingAdapter.setText(this.etPassword2, viewModelPassword2Get);
        }
        // Bit 16 only, so the watchers are attached once per full invalidation. They look up
        // mViewModel when text changes, so a later model needs no new watchers.
        if ((dirtyFlags & 16) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etPassword, null, null, null, this.etPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPassword2, null, null, null, this.etPassword2androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPhone, null, null, null, this.etPhoneandroidTextAttrChanged);
        }
    }
}
