/*
 * Empty event with no fields; only its type tells it apart.
 */
package com.norvator.messenger.event;

public class SendSmsEvent {

    public SendSmsEvent()
    {

    }
}
