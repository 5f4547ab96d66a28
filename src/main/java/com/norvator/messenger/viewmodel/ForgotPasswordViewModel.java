/*
 * Resets a password. It builds a change-password request from the view's phone with country code
 * and the password held by AccountViewModel, validates it, hashes the password and sends it
 * through the repository. Validation errors go straight to the view; request results arrive on
 * changePasswordLiveData. setView must be called first, because the phone is read from the view.
 */
package com.norvator.messenger.viewmodel;

import android.arch.lifecycle.MediatorLiveData;
import android.content.Context;
import android.view.View;

import com.norvator.messenger.fragment.ForgotPasswordView;
import com.norvator.messenger.service.FirebaseNorvatorRepositoryImpl;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.BaseResponse;
import com.norvator.messenger.service.model.ChangePasswordRequest;
import com.norvator.messenger.utils.AppUtils;

public class ForgotPasswordViewModel extends AccountViewModel {

    private final Context context;
    private final FirebaseNorvatorRepositoryImpl firebaseNorvatorRepository;
    private ForgotPasswordView view;
    private MediatorLiveData<ApiResponse<BaseResponse>> changePasswordLiveData;

    public ForgotPasswordViewModel(Context context) {
        super(context);
        this.context = context;
        firebaseNorvatorRepository = new FirebaseNorvatorRepositoryImpl(context);
        changePasswordLiveData = new MediatorLiveData<>();
    }

    public void onResetPasswordClick(View view) {
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(getView().getPhoneWithCountryCode(), getPassword());
        // Validation sees the typed password, so its rules apply to the plain text rather than to
        // the hash.
        String errorMessage = changePasswordRequest.getValidationError(context);
        if (errorMessage == null) {
            // The hash replaces the password in the same request object only after validation has
            // passed.
            changePasswordRequest.setPassword(AppUtils.hashPassword(getPassword()));
            // postValue hands values to the main thread. If the null and a response are both
            // posted before it runs, observers get only the later one.
            changePasswordLiveData.postValue(null);
            changePasswordLiveData.addSource(firebaseNorvatorRepository.postChangePassword(changePasswordRequest), baseResponseApiResponse -> {
                changePasswordLiveData.postValue(baseResponseApiResponse);
            });
        } else {
            this.view.onValidationError(errorMessage);
        }
    }

    public MediatorLiveData<ApiResponse<BaseResponse>> getChangePasswordLiveData() {
        return changePasswordLiveData;
    }

    public ForgotPasswordView getView() {
        return view;
    }

    public void setView(ForgotPasswordView view) {
        this.view = view;
    }
}
