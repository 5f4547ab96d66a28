/*
 * Login answer carrying the BaseResponse status and a token string.
 */
package com.norvator.messenger.service.model;

public class PostLoginResponse extends BaseResponse {

    private String token;

    public String getToken() {
        return token;
    }
}
