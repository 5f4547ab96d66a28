package com.norvator.messenger.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.norvator.messenger.model.Chat;
import com.norvator.messenger.model.NorvatorUser;

/**
 * Room compares the stored schema with this version, so changing the Chat or NorvatorUser columns
 * requires raising it.
 */
@Database(entities = {Chat.class, NorvatorUser.class}, version = 8)
public abstract class NorvatorDatabase extends RoomDatabase {
    public abstract ChatDao chatDao();
    public abstract NorvatorUserDao norvatorUserDao();

    // Inserts only when no chat has the same firebaseId, and returns whether a row was added. A
    // null firebaseId never matches, so it always inserts. Synchronized: the listeners and the
    // chat screen store chats on threads of their own.
    public synchronized boolean addFirebaseChat(Chat chat) {
        Chat old = chatDao().getChatByFirebaseId(chat.getFirebaseId());
        if (old == null) {
            this.chatDao().insert(chat);
            return true;
        }
        return false;
    }

    // Returns true only when the user was inserted.
    public boolean addNorvatorUser(NorvatorUser user)
    {
        NorvatorUser old = norvatorUserDao().getNorvatorUserByPhone(user.getPhone());
        if(old == null){
            norvatorUserDao().insert(user);
            return true;
        }
        return false;
    }
}
