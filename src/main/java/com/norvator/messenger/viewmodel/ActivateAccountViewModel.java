/*
 * Sends the activation code typed on the screen to the repository, together with the phone,
 * country code and password handed over from the screen before. setType decides which call
 * onActivateClick makes: a registration with the hashed password and verification id, or a
 * password-change confirmation with only phone and code. setView and the setters must all run
 * before the click, which reads the code from the view and joins countryCode with the phone. Each
 * call's answer is forwarded into its own MediatorLiveData, which the screen observes.
 */
package com.norvator.messenger.viewmodel;

import android.arch.lifecycle.MediatorLiveData;
import android.content.Context;
import android.view.View;

import com.norvator.messenger.BaseViewModel;
import com.norvator.messenger.activity.ActivateAccountActivity;
import com.norvator.messenger.fragment.ActivateAccountView;
import com.norvator.messenger.service.FirebaseNorvatorRepositoryImpl;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.BaseResponse;
import com.norvator.messenger.service.model.PostRegisterRequest;
import com.norvator.messenger.utils.AppUtils;

/**
 * Sends the six-digit code with the data of the screen before: a registration (with the phone
 * verification id) or the confirmation of a password change.
 */
public class ActivateAccountViewModel extends BaseViewModel {

    private final FirebaseNorvatorRepositoryImpl firebaseNorvatorRepository;
    private MediatorLiveData<ApiResponse<BaseResponse>> activeAccountLiveData;
    private MediatorLiveData<ApiResponse<BaseResponse>> changePasswordConfirmLiveData;
    private ActivateAccountView view;

    private String verificationId;
    private String password;
    private String phone;
    private String countryCode;
    private String country;
    private int type;

    public ActivateAccountViewModel(Context context) {
        super(context);
        firebaseNorvatorRepository = new FirebaseNorvatorRepositoryImpl(context);
        activeAccountLiveData = new MediatorLiveData<>();
        changePasswordConfirmLiveData = new MediatorLiveData<>();
    }

    public void onActivateClick(View view) {
        // The button is enabled only while all six places are filled.
        String code = this.view.getActivationCode();
        // getPhone strips a leading country code, so phone "+48123456789" with countryCode "+48"
        // still yields "+48123456789" here, never a doubled prefix.
        String phoneWithCountryCode = countryCode + getPhone();
        if (type == ActivateAccountActivity.TYPE_REGISTER) {
            // Only the SHA-256 hash of the password is sent, so it matches how logins hash it.
            PostRegisterRequest registerRequest = new PostRegisterRequest(phoneWithCountryCode, AppUtils.hashPassword(password), verificationId, code);
            // Resetting to null first keeps an observer from seeing an earlier click's answer
            // while this call is under way.
            activeAccountLiveData.postValue(null);
            // Each click adds one more source, and the mediator reposts every answer that any of
            // its sources delivers.
            activeAccountLiveData.addSource(firebaseNorvatorRepository.postRegister(registerRequest), response -> {
                activeAccountLiveData.postValue(response);
            });
        } else if (type == ActivateAccountActivity.TYPE_CHANGE_PASSWORD) {
            changePasswordConfirmLiveData.postValue(null);
            // Confirmation needs no password: the password was sent with the earlier
            // ChangePasswordRequest.
            changePasswordConfirmLiveData.addSource(firebaseNorvatorRepository.postChangePasswordConfirm(phoneWithCountryCode, code), response -> {
                changePasswordConfirmLiveData.postValue(response);
            });
        }
    }

    public MediatorLiveData<ApiResponse<BaseResponse>> getActiveAccountLiveData() {
        return activeAccountLiveData;
    }

    public MediatorLiveData<ApiResponse<BaseResponse>> getChangePasswordConfirmLiveData() {
        return changePasswordConfirmLiveData;
    }

    public void setView(ActivateAccountView view) {
        this.view = view;
    }

    public void setVerificationId(String verificationId) {
        this.verificationId = verificationId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The phone without its country code. The registration screen hands it on with the code in
     * front, the password screen without; both are kept the second way, as the login is stored.
     */
    public String getPhone() {
        // With countryCode "+48", "+48123456789" gives "123456789", while "123456789" or a null
        // phone comes back unchanged.
        if (phone != null && countryCode != null && phone.startsWith(countryCode))
            return phone.substring(countryCode.length());
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * type should be one of ActivateAccountActivity's TYPE constants; with any other value
     * onActivateClick sends nothing.
     */
    public void setType(int type) {
        this.type = type;
    }
}
