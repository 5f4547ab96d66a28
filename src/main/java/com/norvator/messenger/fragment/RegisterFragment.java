/*
 * Drives a phone-number screen for registration and related calls. The user picks a country, types
 * a phone number that is kept prefixed with that country's code, and accepts linked terms. The
 * view model is shared with the host activity, takes its type from the arguments, and calls back
 * into this fragment as its RegisterView. onViewCreated observes three LiveData streams, for the
 * register, change-password and check-phone calls: a null value shows the progress dialog, and a
 * response hides it, then navigates on success or shows a status message.
 */
package com.norvator.messenger.fragment;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvator.messenger.R;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.ViewModelFactory;
import com.norvator.messenger.activity.ActivateAccountActivity;
import com.norvator.messenger.activity.SplashActivity;
import com.norvator.messenger.databinding.FragmentRegisterBinding;
import com.norvator.messenger.model.ApiStatus;
import com.norvator.messenger.phone.CountryListSpinner;
import com.norvator.messenger.service.model.BaseResponse;
import com.norvator.messenger.utils.AppUtils;
import com.norvator.messenger.viewmodel.RegisterViewModel;
import com.google.android.gms.auth.api.credentials.Credential;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

public class RegisterFragment extends BaseFragment implements RegisterView, CountryListSpinner.CountryListSpinnerListener {

    private static final String TAG = "RegisterFragment";
    /**
     * Argument key for the int type passed to the view model in onCreate; an absent key reads as
     * 0.
     */
    public static final String KEY_EXTRA_TYPE = "KEY_EXTRA_TYPE";
    private FragmentRegisterBinding binding;
    private RegisterViewModel viewModel;

    /**
     * Kept so setCountryCode can remove the old watcher before adding a new one; otherwise
     * watchers for earlier codes would keep forcing their own prefix.
     */
    private TextWatcher etPhoneTextWatcher;

    /**
     * Request code checked in onActivityResult to recognise the phone-hint result.
     */
    private static final int RC_PHONE_HINT = 100;

    public RegisterFragment() {

    }

    public static RegisterFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(KEY_EXTRA_TYPE, type);
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelFactory factory = ViewModelFactory.getInstance(getContext());
        viewModel = ViewModelProviders.of(getActivity(), factory).get(RegisterViewModel.class);
        // Set on each onCreate, so a view model reused from the activity scope is updated to this
        // fragment's type before the view is attached.
        viewModel.setType(getArguments().getInt(KEY_EXTRA_TYPE));
        viewModel.setView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_register, container, false);
        binding.setViewModel(viewModel);
        // setCallback comes before init, so that if init reports a selection, onSelectCountry
        // already receives it and prefixes the phone field.
        binding.spinnerCountry.setCallback(this);
        binding.spinnerCountry.init();

        SpannableString spannableString = new SpannableString(getString(R.string.register_terms_accept));

        // The span offsets are fixed character indexes into the register_terms_accept string.
        // Changing that text, or a translation of another length, moves the links, and an end
        // index past the text length makes setSpan throw.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppUtils.openUrlIntent(getContext(), "https://app.example/terms-of-use/");
            }

        }, 15, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Second link, over characters 32 up to 51 (end exclusive), which opens the privacy page.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppUtils.openUrlIntent(getContext(), "https://app.example/privacy/");
            }

        }, 32, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.tvTerms.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; the transparent
        // highlight keeps a tapped link from showing a coloured background.
        binding.tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvTerms.setHighlightColor(Color.TRANSPARENT);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getViewLifecycleOwner ties each observer to the view, so observers stop when the view is
        // destroyed and do not pile up when the view is recreated.
        viewModel.getPostRegisterLiveData().observe(getViewLifecycleOwner(), response -> {
            if (response == null) {
                showProgressDialog();
            } else {
                hideProgressDialog();
                // Success needs both an HTTP success and a SUCCESS status in the body. Credentials
                // are then saved only when the phone, password and country code are all non-empty,
                // and the password is stored hashed through AppUtils.hashPassword.
                if (response.isSuccessful() && response.body.getStatus() == ApiStatus.SUCCESS.getCode()) {
                    if (!TextUtils.isEmpty(viewModel.phone.get()) && !TextUtils.isEmpty(viewModel.password.get())) {
                        if (!TextUtils.isEmpty(getCountryCode())) {
                            SharedPrefsUtils.setPassword(getContext(), AppUtils.hashPassword(viewModel.password.get()));
                            // The code starts with "+", which a valid number holds only in
                            // front, so replace drops just the prefix: "+4470044" is stored as "70044".
                            SharedPrefsUtils.setPhone(getContext(), viewModel.phone.get().replace(getCountryCode(), ""));
                            SharedPrefsUtils.setCountryCode(getContext(), getCountryCode());
                            SharedPrefsUtils.setCountry(getContext(), getCountry());
                        }
                    }

                    // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                    // Back cannot return to registration.
                    Intent intent = new Intent(getContext(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    // A body or error body with a non-success status shows that status's message.
                    // With neither, a generic connection error is shown.
                    BaseResponse status = response.isSuccessful() ? response.body : response.errorBody;
                    if (status != null && status.getStatus() != ApiStatus.SUCCESS.getCode()) {
                        showDialog(getString(ApiStatus.getApiStatusByCode(status.getStatus()).getMessage()));
                    } else {
                        showDialog(getString(R.string.error_connection_error));
                    }
                }
            }
        });
        // A successful change-password call opens ActivateAccountActivity in a fresh task. On
        // failure, the error body's status message is shown, or the connection error when there is
        // no error body or it reports success.
        viewModel.getPostChangePasswordLiveData().observe(getViewLifecycleOwner(), response -> {
            if (response == null) {
                showProgressDialog();
            } else {
                hideProgressDialog();
                if (response.isSuccessful()) {
                    Intent intent = new Intent(getContext(), ActivateAccountActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    if (response.errorBody != null && response.errorBody.getStatus() != ApiStatus.SUCCESS.getCode()) {
                        showDialog(getString(ApiStatus.getApiStatusByCode(response.errorBody.getStatus()).getMessage()));
                    } else {
                        showDialog(getString(R.string.error_connection_error));
                    }
                }
            }
        });
        // A successful phone check moves on to viewModel.verifyNumber; errors are handled as in
        // the change-password observer.
        viewModel.getPostCheckPhoneLiveData().observe(getViewLifecycleOwner(), response -> {
            if (response == null) {
                showProgressDialog();
            } else {
                hideProgressDialog();
                if (response.isSuccessful()) {
                    viewModel.verifyNumber();
                } else {
                    if (response.errorBody != null && response.errorBody.getStatus() != ApiStatus.SUCCESS.getCode()) {
                        showDialog(getString(ApiStatus.getApiStatusByCode(response.errorBody.getStatus()).getMessage()));
                    } else {
                        showDialog(getString(R.string.error_connection_error));
                    }
                }
            }
        });
    }

    @Override
    public void onRegister(String phone, String password) {

    }

    @Override
    public void showError(String message) {
        showDialog(message);
    }

    /**
     * Passes the verification id, password, country details and phone to ActivateAccountActivity
     * with TYPE_REGISTER, then finishes this activity so Back does not return here.
     */
    @Override
    public void onCodeAutoRetrievalTimeOut(String verificationId) {
        startActivity(new ActivateAccountActivity.ActivateAccountActivityIntent(
                getContext(),
                verificationId,
                viewModel.password.get(),
                getCountryCode(),
                getCountry(),
                viewModel.phone.get(),
                ActivateAccountActivity.TYPE_REGISTER));
        getActivity().finish();
    }

    /**
     * Read from the spinner on each call, so it reflects the current selection; the phone prefix
     * stripped when saving comes from this value.
     */
    @Override
    public String getCountryCode() {
        return binding.spinnerCountry.getSelectedCountryCode();
    }

    @Override
    public String getCountry() {
        return binding.spinnerCountry.getSelectedCountry();
    }

    @Override
    public boolean isTermsAccepted() {
        return binding.cbTerms.isChecked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks are needed: the request code picks out the phone-hint result, and a
        // cancelled result or a null intent carries no credential.
        if (resultCode == Activity.RESULT_OK && requestCode == RC_PHONE_HINT && data != null) {
            Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
            if (credential != null) {
                // An id starting with "+" is parsed with an empty default region, and only the
                // national number is kept; for example, "+447700900123" gives "7700900123". Any
                // other id is set as it is, and a parse failure leaves the field unchanged.
                if (credential.getId().startsWith("+")) {
                    try {
                        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(getContext());
                        Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(credential.getId(), "");
                        viewModel.phone.set(Long.toString(phoneNumber.getNationalNumber()));
                    } catch (NumberParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    viewModel.phone.set(credential.getId());
                }
            }
        }
    }

    /**
     * Puts the code in the field, moves the cursor to its end, then installs a watcher that puts
     * back the bare code whenever an edit breaks the prefix. For example, with "+44", turning
     * "+447700" into "+47700" resets the field to "+44", dropping the typed digits. The old
     * watcher is removed first, so it neither fires on this setText nor keeps enforcing an old
     * code.
     */
    private void setCountryCode(final String countryCode) {
        if (etPhoneTextWatcher != null) {
            binding.etPhone.removeTextChangedListener(etPhoneTextWatcher);
        }
        binding.etPhone.setText(countryCode);
        Selection.setSelection(binding.etPhone.getText(), binding.etPhone.getText().length());
        etPhoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().startsWith(countryCode)) {
                    // Calling setText inside afterTextChanged re-enters this watcher once; the new
                    // text starts with the code, so the recursion stops there.
                    binding.etPhone.setText(countryCode);
                    Selection.setSelection(binding.etPhone.getText(), binding.etPhone.getText().length());
                }
            }
        };

        binding.etPhone.addTextChangedListener(etPhoneTextWatcher);
    }

    /**
     * Each country selection rebuilds the field from the new code and discards the number typed so
     * far.
     */
    @Override
    public void onSelectCountry(String code) {
        setCountryCode(code);
    }
}
