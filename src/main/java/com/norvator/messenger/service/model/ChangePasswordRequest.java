package com.norvator.messenger.service.model;

/**
 * Asks for a new password; the server sends a confirmation code and applies the password once
 * that code comes back.
 */
public class ChangePasswordRequest extends BaseRequest {

    public ChangePasswordRequest(String phone, String password) {
        super(phone, password);
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
