/*
 * Request body listing the phone numbers to look up among the users.
 */
package com.norvator.messenger.service.model;

import java.util.List;

public class PostSearchContactsRequest {

    private final List<String> phones;

    public PostSearchContactsRequest(List<String> phones) {
        this.phones = phones;
    }
}
