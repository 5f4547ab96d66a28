/*
 * Lets a user reset their password from a phone number and a country picked in a spinner. The
 * activity-scoped ForgotPasswordViewModel holds the entered phone and password and reports back
 * through the ForgotPasswordView methods. Its change-password LiveData drives the screen, with
 * null meaning a request is running. On success the hashed password, phone and country are saved
 * to preferences and ActivateAccountActivity opens in a fresh task to confirm the change. Choosing
 * a country writes its dialing prefix into the phone field and keeps it there while the user
 * types.
 */
package com.norvator.messenger.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvator.messenger.R;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.ViewModelFactory;
import com.norvator.messenger.activity.ActivateAccountActivity;
import com.norvator.messenger.databinding.FragmentForgotPasswordBinding;
import com.norvator.messenger.model.ApiStatus;
import com.norvator.messenger.phone.CountryListSpinner;
import com.norvator.messenger.utils.AppUtils;
import com.norvator.messenger.viewmodel.ForgotPasswordViewModel;

public class ForgotPasswordFragment extends AccountFragment implements ForgotPasswordView, CountryListSpinner.CountryListSpinnerListener {

    /**
     * Shared with the activity and its other fragments; onCreate hands it this fragment through
     * setView.
     */
    private ForgotPasswordViewModel viewModel;
    private FragmentForgotPasswordBinding binding;

    /**
     * Guard for the current prefix, kept so it can be removed before another country's prefix is
     * written.
     */
    private TextWatcher etPhoneTextWatcher;

    public static ForgotPasswordFragment newInstance() {
        Bundle args = new Bundle();
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelFactory viewModelFactory = ViewModelFactory.getInstance(getContext());
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(ForgotPasswordViewModel.class);
        // Registers this fragment as the target for the model's validation errors and phone
        // lookups.
        viewModel.setView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_forgot_password, container, false);
        binding.setViewModel(viewModel);
        // The callback is set before init, so any selection init reports already reaches
        // onSelectCountry.
        binding.spinnerCountry.setCallback(this);
        binding.spinnerCountry.init();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getChangePasswordLiveData().observe(getViewLifecycleOwner(), response -> {
            // Null marks a request in flight; any non-null value closes the progress dialog first.
            if (response == null) {
                showProgressDialog();
            } else {
                hideProgressDialog();
                if (response.isSuccessful()) {
                    // Preferences are written only when phone, password and country code are all
                    // present, but the activation screen opens in either case.
                    if (!TextUtils.isEmpty(viewModel.getPhone())
                            && !TextUtils.isEmpty(viewModel.getPassword())
                            && !TextUtils.isEmpty(getCountryCode(binding.spinnerCountry))) {
                        SharedPrefsUtils.setPassword(getContext(),
                                AppUtils.hashPassword(viewModel.getPassword()));
                        SharedPrefsUtils.setPhone(getContext(),
                                viewModel.getPhone().replace(getCountryCode(binding.spinnerCountry), ""));
                        SharedPrefsUtils.setCountryCode(getContext(),
                                getCountryCode(binding.spinnerCountry));
                        SharedPrefsUtils.setCountry(getContext(), getCountry(binding.spinnerCountry));
                    }
                    // The activation screen receives the plain password, while preferences hold
                    // only its hash.
                    Intent intent =
                            new ActivateAccountActivity
                                    .ActivateAccountActivityIntent(getContext(),
                                    null,
                                    viewModel.getPassword(),
                                    getCountryCode(binding.spinnerCountry),
                                    getCountry(binding.spinnerCountry),
                                    viewModel.getPhone().replace(getCountryCode(binding.spinnerCountry), ""),
                                    ActivateAccountActivity.TYPE_CHANGE_PASSWORD);
                    // CLEAR_TASK together with NEW_TASK drops the back stack, so Back from the
                    // activation screen does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } else if (response.errorBody != null) {
                    // A failed response whose error body still carries the success code has no
                    // specific message and falls back to the connection error.
                    if (response.errorBody.getStatus() != ApiStatus.SUCCESS.getCode()) {
                        showDialog(getString(ApiStatus.getApiStatusByCode(response.errorBody.getStatus()).getMessage()));
                    } else {
                        showDialog(getString(R.string.error_connection_error));
                    }
                } else {
                    // With no error body, for example on a network failure, the connection error
                    // is shown too.
                    showDialog(getString(R.string.error_connection_error));
                }
            }
        });
    }

    @Override
    public void onValidationError(String error) {
        showDialog(error);
    }

    @Override
    public String getPhoneWithCountryCode() {
        // The field's value, which starts with the country prefix because of the text watcher.
        return viewModel.getPhone();
    }

    private void setCountryCode(String countryCode){
        // Removing the old watcher first means the setText below is not checked against the
        // previous country's prefix, and watchers do not pile up across selections.
        if(etPhoneTextWatcher!=null){
            binding.etPhone.removeTextChangedListener(etPhoneTextWatcher);
        }
        binding.etPhone.setText(countryCode);
        // The cursor goes to the end so typing continues after the prefix.
        Selection.setSelection(binding.etPhone.getText(), binding.etPhone.getText().length());
        etPhoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that cuts into the prefix resets the whole field to the prefix alone:
                // with "+7", deleting to "+" gives "+7" again. The setText calls this method once
                // more, but the new text starts with the prefix, so it stops there.
                if(!s.toString().startsWith(countryCode)){
                    binding.etPhone.setText(countryCode);
                    Selection.setSelection(binding.etPhone.getText(), binding.etPhone.getText().length());
                }
            }
        };
        binding.etPhone.addTextChangedListener(etPhoneTextWatcher);
    }

    @Override
    public void onSelectCountry(String phonePrefix) {
        setCountryCode(phonePrefix);
    }
}
