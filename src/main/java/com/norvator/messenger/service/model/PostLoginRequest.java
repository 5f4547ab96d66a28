/*
 * Login request carrying the phone and password that BaseRequest validates.
 */
package com.norvator.messenger.service.model;

public class PostLoginRequest extends BaseRequest {

    public PostLoginRequest(String phone, String password) {
        super(phone, password);
    }
}
