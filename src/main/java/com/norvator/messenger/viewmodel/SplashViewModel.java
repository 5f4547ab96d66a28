/*
 * Reads the phone, country code and hashed password that the last login stored and, only when all
 * three are present, posts a login request through the repository. The answer is forwarded into
 * userLoginLiveData, which the splash screen observes, and a false return tells the caller that no
 * request was started.
 */
package com.norvator.messenger.viewmodel;

import android.arch.lifecycle.MediatorLiveData;
import android.content.Context;

import com.norvator.messenger.BaseViewModel;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.service.FirebaseNorvatorRepositoryImpl;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.PostLoginRequest;
import com.norvator.messenger.service.model.PostLoginResponse;

/**
 * Logs in again at start with what the last login stored.
 */
public class SplashViewModel extends BaseViewModel {

    private final Context context;
    private final FirebaseNorvatorRepositoryImpl firebaseNorvatorRepository;
    private MediatorLiveData<ApiResponse<PostLoginResponse>> userLoginLiveData;

    public SplashViewModel(Context context) {
        super(context);
        this.context = context;
        firebaseNorvatorRepository = new FirebaseNorvatorRepositoryImpl(context);
        userLoginLiveData = new MediatorLiveData<>();
    }

    /**
     * Logs in with the stored phone, country code and (already hashed) password. Returns false,
     * starting nothing, when any of them is missing.
     */
    public boolean tryAutoLogin() {
        String phone = SharedPrefsUtils.getPhone(context);
        String password = SharedPrefsUtils.getPassword(context);
        String prefix = SharedPrefsUtils.getCountryCode(context);
        if (phone == null || password == null || prefix == null)
            return false;
        // Resetting to null lets an observer tell that a new attempt is under way.
        userLoginLiveData.postValue(null);
        // The stored phone lacks its prefix, so "+48" and "123456789" join to "+48123456789", and
        // the password goes out as stored, already hashed.
        userLoginLiveData.addSource(firebaseNorvatorRepository.postLogin(new PostLoginRequest(prefix + phone, password)), response -> {
            userLoginLiveData.postValue(response);
        });
        return true;
    }

    public MediatorLiveData<ApiResponse<PostLoginResponse>> getUserLoginLiveData() {
        return userLoginLiveData;
    }
}
