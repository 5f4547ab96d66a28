package com.norvator.messenger.service.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Response;

/**
 * The outcome of one call: body when the server accepted it, errorBody (the status read from the
 * error answer) when it refused it, neither when it could not be reached or answered no status.
 */
public class ApiResponse<T> {

    private final boolean successful;
    public final T body;
    public final BaseResponse errorBody;

    public ApiResponse(Response<T> response) {
        successful = response.isSuccessful();
        body = response.body();
        errorBody = successful ? null : readErrorBody(response);
    }

    public ApiResponse(Throwable error) {
        successful = false;
        body = null;
        errorBody = null;
    }

    public boolean isSuccessful() {
        return successful;
    }

    private static BaseResponse readErrorBody(Response<?> response) {
        if (response.errorBody() == null) {
            return null;
        }
        try {
            return new Gson().fromJson(response.errorBody().string(), BaseResponse.class);
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }
}
