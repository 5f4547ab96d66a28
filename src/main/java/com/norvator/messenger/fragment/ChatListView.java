/*
 * Callback the chat list ViewModel calls once chats are loaded.
 */
package com.norvator.messenger.fragment;

public interface ChatListView extends BaseFragmentView {

    void onLoadChats();
}
