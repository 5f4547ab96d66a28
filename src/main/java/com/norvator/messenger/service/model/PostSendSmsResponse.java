package com.norvator.messenger.service.model;

/**
 * id is the Firestore document the SMS was written to; smsId names the SMS when asking its status.
 */
public class PostSendSmsResponse extends BaseResponse {

    private String id;
    private String smsId;

    public String getId() {
        return id;
    }

    public String getSmsId() {
        return smsId;
    }
}
