/*
 * Logs a user in either from stored credentials or from the phone and password typed on the
 * screen. Both paths end in login, which posts null and then forwards the repository's login
 * response on userLoginLiveData. Typed passwords are hashed before sending; validation errors go
 * to the view set by setView.
 */
package com.norvator.messenger.viewmodel;

import android.arch.lifecycle.MediatorLiveData;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norvator.messenger.BaseViewModel;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.fragment.LoginView;
import com.norvator.messenger.service.FirebaseNorvatorRepositoryImpl;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.PostLoginRequest;
import com.norvator.messenger.service.model.PostLoginResponse;
import com.norvator.messenger.utils.AppUtils;

public class LoginViewModel extends BaseViewModel {

    private final Context context;
    private final FirebaseNorvatorRepositoryImpl firebaseNorvatorRepository;
    private MediatorLiveData<ApiResponse<PostLoginResponse>> userLoginLiveData;
    private LoginView view;

    private String phone;
    private String password;

    public LoginViewModel(Context context) {
        super(context);
        this.context = context;
        firebaseNorvatorRepository = new FirebaseNorvatorRepositoryImpl(context);
        userLoginLiveData = new MediatorLiveData<>();
    }

    /**
     * Logs in only when the stored phone, password and country code are all non-null. The prefix
     * and phone are joined with no separator, and the stored password is sent as read, without
     * hashing.
     */
    public void tryAutoLogin() {
        String phone = SharedPrefsUtils.getPhone(context);
        String password = SharedPrefsUtils.getPassword(context);
        String prefix = SharedPrefsUtils.getCountryCode(context);
        if (phone != null && password != null && prefix != null)
            login(prefix + phone, password);
    }

    public void onLoginClick(View view) {
        // Validates the raw typed fields. An empty password is then sent as null rather than as
        // the hash of an empty string.
        PostLoginRequest loginRequest = new PostLoginRequest(this.phone, this.password);
        String errorMessage = loginRequest.getValidationError(context);
        if (errorMessage == null) {
            login(phone, TextUtils.isEmpty(password) ? null : AppUtils.hashPassword(password));
        } else {
            this.view.onValidationError(errorMessage);
        }
    }

    public void login(String phone, String password) {
        PostLoginRequest loginRequest = new PostLoginRequest(phone, password);
        // Null is posted before the new source is added, so observers can clear any previous
        // result. Because postValue is used, login may be called from any thread.
        userLoginLiveData.postValue(null);
        userLoginLiveData.addSource(firebaseNorvatorRepository.postLogin(loginRequest), response -> {
            userLoginLiveData.postValue(response);
        });
    }

    public void onForgotPasswordClick(View view) {
        this.view.onForgotPasswordClick();
    }

    public MediatorLiveData<ApiResponse<PostLoginResponse>> getUserLoginLiveData() {
        return userLoginLiveData;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public LoginView getView() {
        return view;
    }

    public void setView(LoginView view) {
        this.view = view;
    }
}
