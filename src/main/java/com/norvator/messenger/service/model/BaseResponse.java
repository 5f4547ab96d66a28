package com.norvator.messenger.service.model;

/**
 * The part every answer of the server carries: its ApiStatus code.
 */
public class BaseResponse {

    private int status;

    public int getStatus() {
        return status;
    }
}
