/*
 * Empty event that FirebaseUtils posts after storing new chats, prompting subscribers to reload.
 */
package com.norvator.messenger.event;

public class NewMessageEvent {

    public NewMessageEvent()
    {

    }
}
