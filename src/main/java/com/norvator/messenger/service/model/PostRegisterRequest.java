package com.norvator.messenger.service.model;

/**
 * verificationId and smsCode come from the phone verification; the server registers the phone
 * only with the code that was sent for it.
 */
public class PostRegisterRequest extends BaseRequest {

    private final String verificationId;
    private final String smsCode;

    public PostRegisterRequest(String phone, String password, String verificationId, String smsCode) {
        super(phone, password);
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
