package com.norvator.messenger.service.model;

import java.util.List;

/**
 * The numbers of the request that belong to users, as they were sent.
 */
public class PostSearchContactsResponse extends BaseResponse {

    private List<String> phones;

    public List<String> getPhones() {
        return phones;
    }
}
