package com.norvator.messenger.service.model;

/**
 * The status of one SMS, as the server names it (SmsStatus.getServerStatus).
 */
public class GetSmsStatusResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
