/*
 * Signs a user in with a country, a phone number and a password. The activity-scoped
 * LoginViewModel performs the backend login and calls back through the LoginView methods this
 * fragment implements. Its LiveData sends null while a request runs and then the response. After a
 * backend success comes a Firebase email-and-password sign-in built from the phone and the hashed
 * password. Only when that sign-in succeeds are the credentials and the backend token saved and
 * MainActivity opened in a fresh task. The menu leads to registration, and the spinner keeps the
 * chosen prefix at the start of the phone field.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norvator.messenger.R;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.ViewModelFactory;
import com.norvator.messenger.activity.ForgotPasswordActivity;
import com.norvator.messenger.activity.MainActivity;
import com.norvator.messenger.activity.RegisterActivity;
import com.norvator.messenger.databinding.FragmentLoginBinding;
import com.norvator.messenger.model.ApiStatus;
import com.norvator.messenger.phone.CountryListSpinner;
import com.norvator.messenger.utils.AppUtils;
import com.norvator.messenger.viewmodel.LoginViewModel;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class LoginFragment extends BaseFragment implements LoginView, CountryListSpinner.CountryListSpinnerListener {

    private static final String TAG = "LoginFragment";

    private FragmentLoginBinding binding;

    private LoginViewModel viewModel;

    /**
     * Watcher for the current prefix, replaced each time a country is chosen.
     */
    private TextWatcher etPhoneTextWatcher;

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called.
        setHasOptionsMenu(true);
        ViewModelFactory viewModelFactory = ViewModelFactory.getInstance(getContext());
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(LoginViewModel.class);
        // Lets the model report validation errors and read the country through this fragment.
        viewModel.setView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);
        binding.setViewModel(viewModel);
        // The callback is set before init, so any selection init reports already reaches
        // onSelectCountry.
        binding.spinnerCountry.setCallback(this);
        binding.spinnerCountry.init();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FirebaseUser currentFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentFirebaseUser != null) {
            Log.v(TAG, "token:" + currentFirebaseUser.getIdToken(true));
        }
        // Bound to the view's lifecycle, so observers do not pile up across recreated views.
        viewModel.getUserLoginLiveData().observe(getViewLifecycleOwner(), response -> {
            if (response == null) {
                showProgressDialog();
            } else {
                hideProgressDialog();
                // Both an HTTP success and a SUCCESS status in the body are needed; a successful
                // response with another status goes to the next branches, and if it has no
                // errorBody it ends in the connection error.
                if (response.isSuccessful() && response.body.getStatus() == ApiStatus.SUCCESS.getCode()) {
                    // If phone, password or country code is empty, nothing more happens after the
                    // progress dialog closes.
                    if (!TextUtils.isEmpty(viewModel.getPhone())
                            && !TextUtils.isEmpty(viewModel.getPassword()) && !TextUtils.isEmpty(getCountryCode())) {
                        // The Firebase login uses the phone with a fixed suffix as its email and
                        // the same password hash that is stored below.
                        FirebaseAuth.getInstance().signInWithEmailAndPassword(viewModel.getPhone() + "@users.example", AppUtils.hashPassword(viewModel.getPassword()))
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // A screen left meanwhile has no context to show it in.
                                        if (isAdded()) {
                                            showDialog(getString(R.string.error_connection_error));
                                        }
                                    }
                                })
                                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                                    @Override
                                    public void onSuccess(AuthResult authResult) {
                                        // A screen left meanwhile (detached) has no context or
                                        // activity. A screen made again gets the response anew.
                                        if (!isAdded()) {
                                            return;
                                        }
                                        // Saves the hashed password, the phone without its dialing
                                        // prefix, the code, the country and the backend token.
                                        SharedPrefsUtils.setPassword(getContext(),
                                                AppUtils.hashPassword(viewModel.getPassword()));
                                        SharedPrefsUtils.setPhone(getContext(),
                                                viewModel.getPhone().replace(getCountryCode(), ""));
                                        SharedPrefsUtils.setCountryCode(getContext(), getCountryCode());
                                        SharedPrefsUtils.setCountry(getContext(), getCountry());
                                        // The token comes from the backend response captured by
                                        // the lambda, not from Firebase.
                                        SharedPrefsUtils.setToken(getContext(), response.body.getToken());

                                        MainActivity.MainActivityIntent intent =
                                                new MainActivity.MainActivityIntent(getContext());
                                        // Clearing the task means Back from the main screen does
                                        // not return to the login.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                });
                    }
                } else if (response.errorBody != null) {
                    // The error body's status is looked up in ApiStatus to pick the message
                    // string.
                    showDialog(getString(ApiStatus.getApiStatusByCode(response.errorBody.getStatus()).getMessage()));
                } else {
                    showDialog(getString(R.string.error_connection_error));
                }
            }
        });
    }

    @Override
    public String getCountryCode() {
        // Read from the spinner on each call, so it reflects the selection at that moment.
        return binding.spinnerCountry.getSelectedCountryCode();
    }

    @Override
    public String getCountry() {
        return binding.spinnerCountry.getSelectedCountry();
    }

    @Override
    public void onValidationError(String error) {
        showDialog(error);
    }

    @Override
    public void onForgotPasswordClick() {
        // Opens the reset screen on top of this one, which stays in the back stack.
        startActivity(new ForgotPasswordActivity.ForgotPasswordActivityIntent(getContext()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_register:
                startActivity(new RegisterActivity.RegisterActivityIntent(getContext()));
                return true;
            default:
                // Returning false leaves other items to the remaining menu handlers.
                return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_login, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Removing the old watcher first keeps setText from being checked against the previous
     * country's prefix and stops watchers piling up.
     */
    private void setCountryCode(String countryCode) {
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
                // An edit into the prefix resets the field to the prefix alone, for example "+"
                // becomes "+7" again; the re-entered call sees the prefix and stops.
                if (!s.toString().startsWith(countryCode)) {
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
