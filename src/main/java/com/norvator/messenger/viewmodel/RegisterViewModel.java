/*
 * Drives both registration and the forgot-password reset on one screen, chosen by type. For
 * registration, a click validates the fields and terms and then checks the phone with the server.
 * verifyNumber runs Firebase phone verification with callbacks on a one-thread executor and, once
 * a code was sent and verification completes, registerAccount sends the phone, hashed password,
 * verification id and SMS code. The forgot-password path goes through changePassword. Each request
 * posts null and then the repository's response on its own MediatorLiveData.
 */
package com.norvator.messenger.viewmodel;

import android.arch.lifecycle.MediatorLiveData;
import android.content.Context;
import android.databinding.ObservableField;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.norvator.messenger.BaseViewModel;
import com.norvator.messenger.R;
import com.norvator.messenger.fragment.RegisterView;
import com.norvator.messenger.service.FirebaseNorvatorRepositoryImpl;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.BaseResponse;
import com.norvator.messenger.service.model.ChangePasswordRequest;
import com.norvator.messenger.service.model.PostRegisterRequest;
import com.norvator.messenger.utils.AppUtils;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RegisterViewModel extends BaseViewModel {

    private static final String TAG = "RegisterViewModel";

    /**
     * Compared against type. An unset type of 0 takes the change-password branch in
     * onRegisterClick but shows the register title from getActionButtonText.
     */
    public static int TYPE_REGISTER = 1;
    public static int TYPE_FORGOT_PASSWORD = 2;

    public ObservableField<String> phone = new ObservableField<>();
    public ObservableField<String> password = new ObservableField<>();
    public ObservableField<String> password2 = new ObservableField<>();

    private final Context context;
    private RegisterView view;
    private final FirebaseNorvatorRepositoryImpl firebaseNorvatorRepository;
    private MediatorLiveData<ApiResponse<BaseResponse>> postRegisterLiveData;
    private MediatorLiveData<ApiResponse<BaseResponse>> postChangePasswordLiveData;
    private MediatorLiveData<ApiResponse<BaseResponse>> postCheckPhoneLiveData;
    private int type;

    /**
     * Passed to verifyPhoneNumber, so the Firebase callbacks run on this thread rather than the
     * main one.
     */
    private final ExecutorService executor;

    public RegisterViewModel(Context context) {
        super(context);
        this.context = context;
        firebaseNorvatorRepository = new FirebaseNorvatorRepositoryImpl(context);
        postRegisterLiveData = new MediatorLiveData<>();
        postChangePasswordLiveData = new MediatorLiveData<>();
        postCheckPhoneLiveData = new MediatorLiveData<>();
        executor = Executors.newFixedThreadPool(1);
    }

    public void onRegisterClick(View view) {
        if (getType() == TYPE_REGISTER) {
            String error = validate();
            if (error == null) {
                checkPhone(phone.get());
            } else {
                this.view.showError(error);
            }
        } else {
            changePassword();
        }
    }

    private String validate() {
        // Checks run in order and only the first failure is returned: request validation with an
        // empty password as null, then the match of the two passwords, then the terms box. For
        // example, two matching valid passwords with terms unchecked give validation_accept_terms.
        String errorMessage = new PostRegisterRequest(phone.get(), TextUtils.isEmpty(password.get()) ? null : AppUtils.hashPassword(password.get()), null, null).getValidationError(context);
        if (errorMessage != null) {
            return errorMessage;
        } else if (!password.get().equals(password2.get())) {
            errorMessage = context.getString(R.string.validation_passwords_do_not_match);
        } else if (!view.isTermsAccepted()) {
            errorMessage = context.getString(R.string.validation_accept_terms);
        }
        return errorMessage;
    }

    public void verifyNumber() {
        view.showProgressDialog();
        // Asks for auto-retrieval of the SMS code with a 5-second timeout. When it expires,
        // onCodeAutoRetrievalTimeOut hands the id to the view.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone.get(), 5, TimeUnit.SECONDS, executor, new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            // Set only by onCodeSent. Each verifyNumber call makes a new callback object, so every
            // attempt starts with null.
            String verificationId;

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // Ends the wait also when no code was sent: without its id there is nothing to
                // register with.
                view.hideProgressDialog();
                if (verificationId != null) {
                    credential.getSmsCode();
                    // Runs on the executor thread, which is why registerAccount publishes with
                    // postValue.
                    registerAccount(verificationId, credential.getSmsCode());
                }
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                view.hideProgressDialog();
                Handler handler = new Handler(Looper.getMainLooper());
                // The error text is shown through the main looper because this callback runs on
                // the executor.
                handler.post(() -> view.showError(e.getMessage()));
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                super.onCodeSent(verificationId, forceResendingToken);
                this.verificationId = verificationId;
            }

            @Override
            public void onCodeAutoRetrievalTimeOut(String verificationId) {
                super.onCodeAutoRetrievalTimeOut(verificationId);
                view.onCodeAutoRetrievalTimeOut(verificationId);
                view.hideProgressDialog();
            }
        });
    }

    public void checkPhone(String phone) {
        // Posts null first, then forwards the server's answer about the phone.
        postCheckPhoneLiveData.postValue(null);
        postCheckPhoneLiveData.addSource(firebaseNorvatorRepository.postCheckPhone(phone), baseResponseApiResponse -> {
            postCheckPhoneLiveData.postValue(baseResponseApiResponse);
        });
    }

    public void registerAccount(String verificationId, String smsCode) {
        // Hashes the password in the same way as validate, with an empty password sent as null.
        PostRegisterRequest registerRequest = new PostRegisterRequest(phone.get(), TextUtils.isEmpty(password.get()) ? null : AppUtils.hashPassword(password.get()), verificationId, smsCode);
        registerRequest.getValidationError(context);
        postRegisterLiveData.postValue(null);
        postRegisterLiveData.addSource(firebaseNorvatorRepository.postRegister(registerRequest), baseResponseApiResponse -> {
            postRegisterLiveData.postValue(baseResponseApiResponse);
        });
    }

    public void changePassword() {
        // The phone field already starts with the country code.
        String phone = !TextUtils.isEmpty(view.getCountryCode()) && !TextUtils.isEmpty(this.phone.get()) ? this.phone.get() : null;
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(phone, TextUtils.isEmpty(password.get()) ? null : AppUtils.hashPassword(password.get()));
        String error = changePasswordRequest.getValidationError(context);
        // The match check runs only after request validation passes, so one error is shown at a
        // time.
        if (error == null && !password.get().equals(password2.get())) {
            error = context.getString(R.string.validation_passwords_do_not_match);
        }
        if (error == null) {
            postChangePasswordLiveData.postValue(null);
            postChangePasswordLiveData.addSource(firebaseNorvatorRepository.postChangePassword(changePasswordRequest), baseResponseApiResponse -> {
                postChangePasswordLiveData.postValue(baseResponseApiResponse);
            });
        } else {
            view.showError(error);
        }
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
    }

    public MediatorLiveData<ApiResponse<BaseResponse>> getPostRegisterLiveData() {
        return postRegisterLiveData;
    }

    public MediatorLiveData<ApiResponse<BaseResponse>> getPostCheckPhoneLiveData() {
        return postCheckPhoneLiveData;
    }

    public MediatorLiveData<ApiResponse<BaseResponse>> getPostChangePasswordLiveData() {
        return postChangePasswordLiveData;
    }

    public RegisterView getView() {
        return view;
    }

    public void setView(RegisterView view) {
        this.view = view;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the reset-password label only for TYPE_FORGOT_PASSWORD; every other type, including
     * an unset 0, gets the register title.
     */
    public int getActionButtonText() {
        if (type == TYPE_FORGOT_PASSWORD)
            return R.string.forgot_password_reset_password;
        return R.string.register_title;
    }
}
