/*
 * Screen where the user enters a six-digit activation code. newInstance packs the registration
 * data into arguments, and onCreate copies them into an ActivateAccountViewModel shared with the
 * host activity. The ViewModel reports through two LiveData streams, one for account activation
 * and one for password-change confirmation, which this fragment observes. A null value means a
 * request is in progress and shows the progress dialog. A successful reply with SUCCESS status
 * saves the credentials and restarts the app at the splash screen; anything else shows an error
 * dialog.
 */
package com.norvator.messenger.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norvator.messenger.R;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.ViewModelFactory;
import com.norvator.messenger.activity.ChatListActivity;
import com.norvator.messenger.activity.SplashActivity;
import com.norvator.messenger.databinding.FragmentActivateAccountBinding;
import com.norvator.messenger.model.ApiStatus;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.BaseResponse;
import com.norvator.messenger.utils.AppUtils;
import com.norvator.messenger.utils.BucketedTextChangeListener;
import com.norvator.messenger.utils.ImeHelper;
import com.norvator.messenger.viewmodel.ActivateAccountViewModel;

public class ActivateAccountFragment extends BaseFragment implements ActivateAccountView {

    private FragmentActivateAccountBinding binding;
    private ActivateAccountViewModel viewModel;
    private final static String TAG = ActivateAccountFragment.class.getSimpleName();
    /**
     * Number of digit slots in the code field. It must match the six dashes written by clearCode.
     */
    private final static int PIN_LENGTH = 6;

    /**
     * The keys here must match those read in onCreate. If the type is missing, getInt gives 0.
     */
    public static ActivateAccountFragment newInstance(String verificationId, String password, String countryCode, String country, String phone, int type) {

        Bundle bundle = new Bundle();
        bundle.putString("KEY_EXTRA_VERIFICATION_ID", verificationId);
        bundle.putString("KEY_EXTRA_PASSWORD", password);
        bundle.putString("KEY_EXTRA_PHONE", phone);
        bundle.putString("KEY_EXTRA_COUNTRY_CODE", countryCode);
        bundle.putString("KEY_EXTRA_COUNTRY", country);
        bundle.putInt("KEY_EXTRA_TYPE", type);

        ActivateAccountFragment fragment = new ActivateAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelFactory viewModelFactory = ViewModelFactory.getInstance(getContext());
        // The ViewModel is scoped to the activity, so it survives recreation of this fragment.
        // setView then gives the ViewModel its way back into this screen.
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(ActivateAccountViewModel.class);
        viewModel.setView(this);
        viewModel.setVerificationId(getArguments().getString("KEY_EXTRA_VERIFICATION_ID"));
        viewModel.setPassword(getArguments().getString("KEY_EXTRA_PASSWORD"));
        viewModel.setPhone(getArguments().getString("KEY_EXTRA_PHONE"));
        viewModel.setCountryCode(getArguments().getString("KEY_EXTRA_COUNTRY_CODE"));
        viewModel.setCountry(getArguments().getString("KEY_EXTRA_COUNTRY"));
        viewModel.setType(getArguments().getInt("KEY_EXTRA_TYPE"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The binding has to exist before clearCode, which writes into its code field.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_activate_account, container, false);

        binding.setViewModel(viewModel);
        clearCode();
        // The listener keeps the field in PIN_LENGTH slots padded with "-". Through the callback
        // built by createBucketOnEditCallback, it enables the activate button while all slots are
        // filled and disables it otherwise.
        binding.etActivationCode.addTextChangedListener(new BucketedTextChangeListener(binding.etActivationCode, PIN_LENGTH, "-", createBucketOnEditCallback(binding.btActivate)));
        // Pressing Done does nothing, so activation can only be started with the button.
        ImeHelper.setImeOnDoneListener(binding.etActivationCode, new ImeHelper.DonePressedListener() {
            @Override
            public void onDonePressed() {
                // do nothing
            }
        });

        return binding.getRoot();
    }

    @Override
    public void clearCode() {
        // One dash per empty digit slot, matching PIN_LENGTH and the "-" fill character given to
        // the listener.
        binding.etActivationCode.setText("------");
    }

    @Override
    public void onSignInSuccess() {
        // Finishing the host activity keeps the back button from returning to this screen.
        Intent intent = new ChatListActivity.ChatListActivityIntent(getContext());
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public String getActivationCode() {
        return binding.etActivationCode.getUnspacedText().toString();
    }

    @Override
    public void onValidationError(String text) {
        showDialog(text);
    }

    /**
     * Links the completeness of the code to the button's enabled state. It is called on every
     * edit, so the button follows each keystroke.
     */
    private BucketedTextChangeListener.ContentChangeCallback createBucketOnEditCallback(final Button button) {
        return new BucketedTextChangeListener.ContentChangeCallback() {
            @Override
            public void whileComplete() {
                button.setEnabled(true);
            }

            @Override
            public void whileIncomplete() {
                button.setEnabled(false);
            }
        };
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The observers are bound to the view's lifecycle, so they are dropped when the view is
        // destroyed and added again with each new view.
        viewModel.getActiveAccountLiveData().observe(getViewLifecycleOwner(), new Observer<ApiResponse<BaseResponse>>() {
            @Override
            public void onChanged(@Nullable ApiResponse<BaseResponse> apiResponse) {
                if (apiResponse == null) {
                    // loading
                    showProgressDialog();
                } else {
                    // loaded
                    hideProgressDialog();
                    // Success requires both a successful response and a SUCCESS status in the
                    // body.
                    if (apiResponse.isSuccessful() && apiResponse.body.getStatus() == ApiStatus.SUCCESS.getCode()) {
                        saveDataAndLogin();
                    } else {
                        // A server error status, in the body of an accepted answer or in the error
                        // body, is turned into its matching message. With neither, a generic
                        // connection error is shown.
                        BaseResponse status = apiResponse.isSuccessful() ? apiResponse.body : apiResponse.errorBody;
                        if (status != null && status.getStatus() != ApiStatus.SUCCESS.getCode()) {
                            showDialog(getString(ApiStatus.getApiStatusByCode(status.getStatus()).getMessage()));
                        } else {
                            showDialog(getString(R.string.error_connection_error));
                        }
                    }
                }
            }
        });

        // Handled exactly like the activation result above; a confirmed password change also ends
        // in saveDataAndLogin.
        viewModel.getChangePasswordConfirmLiveData().observe(getViewLifecycleOwner(), new Observer<ApiResponse<BaseResponse>>() {
            @Override
            public void onChanged(@Nullable ApiResponse<BaseResponse> apiResponse) {
                if (apiResponse == null) {
                    // loading
                    showProgressDialog();
                } else {
                    // loaded
                    hideProgressDialog();
                    if (apiResponse.isSuccessful() && apiResponse.body.getStatus() == ApiStatus.SUCCESS.getCode()) {
                        //change password
                        saveDataAndLogin();
                    } else {
                        BaseResponse status = apiResponse.isSuccessful() ? apiResponse.body : apiResponse.errorBody;
                        if (status != null && status.getStatus() != ApiStatus.SUCCESS.getCode()) {
                            showDialog(getString(ApiStatus.getApiStatusByCode(status.getStatus()).getMessage()));
                        } else {
                            showDialog(getString(R.string.error_connection_error));
                        }
                    }
                }
            }
        });
    }

    /**
     * The credentials are saved only when phone, password and country code are all non-empty; the
     * country is not checked. The password is stored hashed through AppUtils.hashPassword. The
     * splash screen is started in either case.
     */
    private void saveDataAndLogin() {
        if (!TextUtils.isEmpty(viewModel.getPhone()) && !TextUtils.isEmpty(viewModel.getPassword()) && !TextUtils.isEmpty(viewModel.getCountryCode())) {
            SharedPrefsUtils.setPassword(getContext(), AppUtils.hashPassword(viewModel.getPassword()));
            SharedPrefsUtils.setPhone(getContext(), viewModel.getPhone());
            SharedPrefsUtils.setCountryCode(getContext(), viewModel.getCountryCode());
            SharedPrefsUtils.setCountry(getContext(), viewModel.getCountry());
        }
        Intent intent = new Intent(getContext(), SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so the splash activity becomes
        // the only activity left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
