/*
 * Turns each API request into a LiveData for the view models. Every public method builds its
 * request body and adds the stored login token for the calls that need it. It then hands the
 * Retrofit call to call, which enqueues it and later posts an ApiResponse built from either the
 * server's Response or the failure's Throwable. Each method call starts a new request with a new
 * LiveData; nothing is cached or shared between calls.
 */
package com.norvator.messenger.service;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.BaseResponse;
import com.norvator.messenger.service.model.ChangePasswordRequest;
import com.norvator.messenger.service.model.PostLoginRequest;
import com.norvator.messenger.service.model.PostLoginResponse;
import com.norvator.messenger.service.model.PostRegisterRequest;
import com.norvator.messenger.service.model.PostSearchContactsRequest;
import com.norvator.messenger.service.model.PostSearchContactsResponse;
import com.norvator.messenger.service.model.PostSendMessageResponse;
import com.norvator.messenger.service.model.PostSendSmsResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Makes the API calls for the view models. Each call answers a LiveData that gets the call's
 * ApiResponse once the server has answered (or could not be reached).
 */
public class FirebaseNorvatorRepositoryImpl {

    private final Context context;
    private final FirebaseNorvatorService service;

    public FirebaseNorvatorRepositoryImpl(Context context) {
        this.context = context;
        // The service comes from the application's shared client, so the NorvatorApplication
        // instance must exist before this repository is built.
        service = NorvatorApplication.getInstance().getNorvatorClient().getFirebaseNorvatorService();
    }

    public LiveData<ApiResponse<PostLoginResponse>> postLogin(PostLoginRequest request) {
        return call(service.login(request));
    }

    public LiveData<ApiResponse<BaseResponse>> postRegister(PostRegisterRequest request) {
        return call(service.register(request));
    }

    public LiveData<ApiResponse<BaseResponse>> postCheckPhone(String phone) {
        // Requests without a model class are sent as string maps whose keys are the server's field
        // names.
        Map<String, String> body = new HashMap<>();
        body.put("phone", phone);
        return call(service.checkPhone(body));
    }

    public LiveData<ApiResponse<BaseResponse>> postChangePassword(ChangePasswordRequest request) {
        return call(service.changePassword(request));
    }

    public LiveData<ApiResponse<BaseResponse>> postChangePasswordConfirm(String phone, String code) {
        Map<String, String> body = new HashMap<>();
        body.put("phone", phone);
        body.put("code", code);
        return call(service.changePasswordConfirm(body));
    }

    public LiveData<ApiResponse<PostSendMessageResponse>> postSendMessage(String phoneFrom, String phoneTo, String message) {
        // The token is read at call time, so each call uses whatever token was stored last.
        return call(service.sendMessage(SharedPrefsUtils.getToken(context), messageBody(phoneFrom, phoneTo, message)));
    }

    public LiveData<ApiResponse<PostSendSmsResponse>> postSendSms(String phoneFrom, String phoneTo, String message) {
        return call(service.sendSms(SharedPrefsUtils.getToken(context), messageBody(phoneFrom, phoneTo, message)));
    }

    public LiveData<ApiResponse<BaseResponse>> postDeleteThread(String phoneFrom, String phoneTo) {
        // A thread delete reuses the message body with a null message, so the map still holds the
        // message key.
        return call(service.deleteThread(SharedPrefsUtils.getToken(context), messageBody(phoneFrom, phoneTo, null)));
    }

    public LiveData<ApiResponse<PostSearchContactsResponse>> postSearchContacts(PostSearchContactsRequest request) {
        return call(service.searchContacts(SharedPrefsUtils.getToken(context), request));
    }

    /**
     * Shared by sendMessage, sendSms and deleteThread, which all send the same three fields.
     */
    private static Map<String, String> messageBody(String phoneFrom, String phoneTo, String message) {
        Map<String, String> body = new HashMap<>();
        body.put("phoneFrom", phoneFrom);
        body.put("phoneTo", phoneTo);
        body.put("message", message);
        return body;
    }

    /**
     * Retrofit may answer on any thread, so the result is posted to the main thread.
     */
    private static <T> LiveData<ApiResponse<T>> call(Call<T> call) {
        // Created with no value; observers are first called when the callback posts one.
        final MutableLiveData<ApiResponse<T>> liveData = new MutableLiveData<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Every HTTP answer arrives here, error statuses included; ApiResponse tells
                // success from error.
                liveData.postValue(new ApiResponse<>(response));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A network or conversion failure still posts a value, so an observer waiting on
                // the call is answered either way.
                liveData.postValue(new ApiResponse<T>(t));
            }
        });
        return liveData;
    }
}
