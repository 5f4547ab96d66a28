package com.norvator.messenger.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvator.messenger.BaseViewModel;
import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.fragment.ChatListView;
import com.norvator.messenger.model.Chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the conversation list: the last message of each phone, newest first.
 */
public class ChatListViewModel extends BaseViewModel {

    private final Executor executor;
    private final Handler handler;
    private ChatListView view;
    private ArrayList<Chat> chats = new ArrayList<>();

    public ChatListViewModel(Context context) {
        super(context);
        executor = Executors.newFixedThreadPool(1);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reads the database on the worker thread and replaces the list's contents on the main thread,
     * where the adapter reads it, before telling the view.
     */
    public void loadChats() {
        executor.execute(() -> {
            List<Chat> loaded = NorvatorApplication.getInstance().getNorvatorDatabase().chatDao().getChatList();
            handler.post(() -> {
                chats.clear();
                chats.addAll(loaded);
                view.onLoadChats();
            });
        });
    }

    public void setView(ChatListView view) {
        this.view = view;
    }

    public ArrayList<Chat> getChats() {
        return chats;
    }
}
