/*
 * Chat screen callbacks: sent message, loaded chats, deletion, ad start, selection mode.
 */
package com.norvator.messenger.fragment;

import android.view.View;

public interface ChatView extends BaseFragmentView {

    void onSendMessage();
    void onLoadChats();
    void onChatDeleted();
    void onStartAd();
    void onSelectMode(View v);
}
