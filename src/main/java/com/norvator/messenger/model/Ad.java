/*
 * Chat subtype that adds no fields or behaviour of its own.
 */
package com.norvator.messenger.model;

public class Ad extends Chat {

    public Ad() {

    }
}
