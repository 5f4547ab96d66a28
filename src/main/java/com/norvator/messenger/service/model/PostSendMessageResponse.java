package com.norvator.messenger.service.model;

/**
 * id is the Firestore document the message was written to.
 */
public class PostSendMessageResponse extends BaseResponse {

    private String id;

    public String getId() {
        return id;
    }
}
