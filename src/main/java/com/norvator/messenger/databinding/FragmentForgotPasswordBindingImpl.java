package com.norvator.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvator.messenger.BR;
import com.norvator.messenger.R;
import com.norvator.messenger.phone.CountryListSpinner;
import com.norvator.messenger.viewmodel.ForgotPasswordViewModel;

/**
 * Dirty bits: 1 means the view model was replaced, 2 means everything is invalid. phone and
 * password are plain properties of the view model, so only a new model rewrites the fields.
 */
public class FragmentForgotPasswordBindingImpl extends FragmentForgotPasswordBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private InverseBindingListener etPasswordandroidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(FragmentForgotPasswordBindingImpl.this.etPassword);
            ForgotPasswordViewModel viewModel = FragmentForgotPasswordBindingImpl.this.mViewModel;
            if (viewModel != null) {
                viewModel.setPassword(callbackArg_0);
            }
        }
    };
    private InverseBindingListener etPhoneandroidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(FragmentForgotPasswordBindingImpl.this.etPhone);
            ForgotPasswordViewModel viewModel = FragmentForgotPasswordBindingImpl.this.mViewModel;
            if (viewModel != null) {
                viewModel.setPhone(callbackArg_0);
            }
        }
    };
    private long mDirtyFlags = -1;
    private OnClickListenerImpl mViewModelOnResetPasswordClickAndroidViewViewOnClickListener;
    @NonNull
    private final LinearLayout mboundView0;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private ForgotPasswordViewModel value;

        public OnClickListenerImpl setValue(ForgotPasswordViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onResetPasswordClick(arg0);
        }
    }

    static {
        sViewsWithIds.put(R.id.spinnerCountry, 4);
    }

    public FragmentForgotPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentForgotPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[3], (EditText) bindings[2], (EditText) bindings[1], (CountryListSpinner) bindings[4]);
        this.btResetPassword.setTag(null);
        this.etPassword.setTag(null);
        this.etPhone.setTag(null);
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
            setViewModel((ForgotPasswordViewModel) variable);
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ForgotPasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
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
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ForgotPasswordViewModel viewModel = this.mViewModel;
        OnClickListenerImpl value = null;
        String viewModelPhone = null;
        String viewModelPassword = null;
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            viewModelPhone = viewModel.getPhone();
            viewModelPassword = viewModel.getPassword();
            if (this.mViewModelOnResetPasswordClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnResetPasswordClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            value = this.mViewModelOnResetPasswordClickAndroidViewViewOnClickListener.setValue(viewModel);
        }
        if ((dirtyFlags & 3) != 0) {
            this.btResetPassword.setOnClickListener(value);
            TextViewBindingAdapter.setText(this.etPassword, viewModelPassword);
            TextViewBindingAdapter.setText(this.etPhone, viewModelPhone);
        }
        if ((dirtyFlags & 2) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etPassword, null, null, null, this.etPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPhone, null, null, null, this.etPhoneandroidTextAttrChanged);
        }
    }
}
