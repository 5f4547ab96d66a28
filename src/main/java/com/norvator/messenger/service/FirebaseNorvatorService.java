package com.norvator.messenger.service;

import com.norvator.messenger.service.model.BaseResponse;
import com.norvator.messenger.service.model.ChangePasswordRequest;
import com.norvator.messenger.service.model.GetSmsStatusResponse;
import com.norvator.messenger.service.model.PostLoginRequest;
import com.norvator.messenger.service.model.PostLoginResponse;
import com.norvator.messenger.service.model.PostRegisterRequest;
import com.norvator.messenger.service.model.PostSearchContactsRequest;
import com.norvator.messenger.service.model.PostSearchContactsResponse;
import com.norvator.messenger.service.model.PostSendMessageResponse;
import com.norvator.messenger.service.model.PostSendSmsResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The app's API. Calls made for a logged-in user carry the login token in the Authorization
 * header.
 */
public interface FirebaseNorvatorService {

    @POST("api/login")
    Call<PostLoginResponse> login(@Body PostLoginRequest request);

    @POST("api/register")
    Call<BaseResponse> register(@Body PostRegisterRequest request);

    /**
     * Fields: phone. Answers USER_ALREADY_EXISTS for a registered phone.
     */
    @POST("api/checkPhone")
    Call<BaseResponse> checkPhone(@Body Map<String, String> body);

    @POST("api/changePassword")
    Call<BaseResponse> changePassword(@Body ChangePasswordRequest request);

    /**
     * Fields: phone, code.
     */
    @POST("api/changePasswordConfirm")
    Call<BaseResponse> changePasswordConfirm(@Body Map<String, String> body);

    /**
     * Fields: phoneFrom, phoneTo, message; the same for sendSms.
     */
    @POST("api/sendMessage")
    Call<PostSendMessageResponse> sendMessage(@Header("Authorization") String token, @Body Map<String, String> body);

    @POST("api/sendSms")
    Call<PostSendSmsResponse> sendSms(@Header("Authorization") String token, @Body Map<String, String> body);

    /**
     * Fields: phoneFrom (the user), phoneTo (the other party).
     */
    @POST("api/deleteThread")
    Call<BaseResponse> deleteThread(@Header("Authorization") String token, @Body Map<String, String> body);

    @POST("api/searchContacts")
    Call<PostSearchContactsResponse> searchContacts(@Header("Authorization") String token, @Body PostSearchContactsRequest request);

    /**
     * 404 when the server knows no SMS with this id.
     */
    @GET("api/sms/{smsId}/status")
    Call<GetSmsStatusResponse> smsStatus(@Path("smsId") String smsId);
}
