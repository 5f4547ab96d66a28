/*
 * Binds the login form to a LoginViewModel in both directions. Setting the model flags bit 1 and
 * schedules a rebind. executeBindings then reads phone and password from the model, writes them
 * into the two EditTexts and wires the two buttons' clicks to the model through reusable listener
 * holders. Text watchers installed on a full pass call the inverse listeners, which push each edit
 * into the current model's setters. Because the model's values are read only during a pass, a
 * change made inside the model shows up only after setViewModel or invalidateAll.
 */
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
import com.norvator.messenger.viewmodel.LoginViewModel;

/**
 * Dirty bits: 1 means the view model was replaced, 2 means everything is invalid. phone and
 * password are plain properties of the view model, so only a new model rewrites the fields.
 */
public class FragmentLoginBindingImpl extends FragmentLoginBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the spinner is looked up by id, into slot 5. Slots 1 to 4 are views found through their
     * binding tags, which the constructor then clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Copies text typed into etPassword back into viewModel.password.
     */
    private InverseBindingListener etPasswordandroidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(FragmentLoginBindingImpl.this.etPassword);
            // The model is looked up when the text changes, so edits go to whichever model is
            // current. With no model the text is dropped.
            LoginViewModel viewModel = FragmentLoginBindingImpl.this.mViewModel;
            if (viewModel != null) {
                viewModel.setPassword(callbackArg_0);
            }
        }
    };
    /**
     * Copies text typed into etPhone, country code included, back into viewModel.phone.
     */
    private InverseBindingListener etPhoneandroidTextAttrChanged = new InverseBindingListener() {
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(FragmentLoginBindingImpl.this.etPhone);
            LoginViewModel viewModel = FragmentLoginBindingImpl.this.mViewModel;
            if (viewModel != null) {
                viewModel.setPhone(callbackArg_0);
            }
        }
    };
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 2.
     */
    private long mDirtyFlags = -1;
    /**
     * These holders are created once and reused; each later pass only swaps the model they forward
     * to.
     */
    private OnClickListenerImpl mViewModelOnForgotPasswordClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnLoginClickAndroidViewViewOnClickListener;
    @NonNull
    private final LinearLayout mboundView0;

    public static class OnClickListenerImpl implements View.OnClickListener {
        private LoginViewModel value;

        public OnClickListenerImpl setValue(LoginViewModel value) {
            this.value = value;
            // Returning null for a null model means the button is given no listener at all when
            // there is no model.
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onForgotPasswordClick(arg0);
        }
    }

    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private LoginViewModel value;

        public OnClickListenerImpl1 setValue(LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onLoginClick(arg0);
        }
    }

    static {
        sViewsWithIds.put(R.id.spinnerCountry, 5);
    }

    public FragmentLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 1 phone, 2 password, 3 login button, 4 forgot-password button, 5 spinner.
        // The super constructor takes them in its own parameter order, not in slot order.
        super(bindingComponent, root, 0, (Button) bindings[4], (Button) bindings[3], (EditText) bindings[2], (EditText) bindings[1], (CountryListSpinner) bindings[5]);
        this.btForgotPassword.setTag(null);
        this.btLogin.setTag(null);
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
            setViewModel((LoginViewModel) variable);
        }
        return variableSet;
    }

    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // The OR keeps any bit already pending. For example, flags 2 from invalidateAll become
            // 3, so the watcher step still runs.
            this.mDirtyFlags |= 1;
        }
        // Notifies observers of this binding's viewModel property, then schedules the pass that
        // rewires the views.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking a snapshot and resetting under the lock means a setViewModel that runs during
            // this pass sets a fresh bit and triggers another pass, so its change is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LoginViewModel viewModel = this.mViewModel;
        OnClickListenerImpl viewModelOnForgotPasswordClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnLoginClickAndroidViewViewOnClickListener = null;
        String viewModelPhone = null;
        String viewModelPassword = null;
        // Mask 3 is bit 1 or bit 2, meaning a new model or a full invalidation. With flags 1 and a
        // null model the locals stay null, so the next block clears both listeners and passes null
        // text to both fields.
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            viewModelPhone = viewModel.getPhone();
            viewModelPassword = viewModel.getPassword();
            if (this.mViewModelOnForgotPasswordClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnForgotPasswordClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            viewModelOnForgotPasswordClickAndroidViewViewOnClickListener = this.mViewModelOnForgotPasswordClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (this.mViewModelOnLoginClickAndroidViewViewOnClickListener == null) {
                this.mViewModelOnLoginClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
            }
            viewModelOnLoginClickAndroidViewViewOnClickListener = this.mViewModelOnLoginClickAndroidViewViewOnClickListener.setValue(viewModel);
        }
        if ((dirtyFlags & 3) != 0) {
            this.btForgotPassword.setOnClickListener(viewModelOnForgotPasswordClickAndroidViewViewOnClickListener);
            this.btLogin.setOnClickListener(viewModelOnLoginClickAndroidViewViewOnClickListener);
            // TextViewBindingAdapter.setText skips the write when the text content is unchanged,
            // so echoing back a value that was just typed does not reset the field.
            TextViewBindingAdapter.setText(this.etPassword, viewModelPassword);
            TextViewBindingAdapter.setText(this.etPhone, viewModelPhone);
        }
        // Bit 2 alone means the watchers are attached once per full invalidation, not on every
        // model change. They read mViewModel when text changes, so a new model needs no new
        // watchers.
        if ((dirtyFlags & 2) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etPassword, null, null, null, this.etPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPhone, null, null, null, this.etPhoneandroidTextAttrChanged);
        }
    }
}
