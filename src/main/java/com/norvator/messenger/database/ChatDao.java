/*
 * Declares the Room operations on the chat table that ChatDao_Impl carries out: single-row insert,
 * update and delete, bulk and per-phone clears, and lookups by phone, firebaseId, smsId or
 * delivery status.
 */
package com.norvator.messenger.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.norvator.messenger.model.Chat;

import java.util.List;

@Dao
public interface ChatDao {
    @Insert
    void insert(Chat chat);

    @Insert
    void insertAll(Chat... chats);

    @Delete
    public void delete(Chat chat);

    @Update
    public void update(Chat chat);

    @Query("DELETE FROM chat WHERE phone = :phone")
    public void deleteChats(String phone);

    @Query("DELETE FROM chat")
    void deleteAllChats();

    @Query("SELECT * FROM chat")
    List<Chat> getAll();

    /**
     * Returns one row per distinct phone value, its latest message, with all NULL phones forming a
     * single group.
     */
    @Query("SELECT *, MAX(sentDate) FROM chat GROUP BY phone ORDER BY sentDate DESC")
    List<Chat> getChatList();

    /**
     * A NULL status makes both != tests NULL, which WHERE treats as false. The IS NULL branch
     * keeps such rows. Example: status SENT or NULL with an smsId is returned; DELIVERED, or any
     * row without an smsId, is not.
     */
    @Query("SELECT * FROM chat WHERE smsId NOT NULL and (status IS NULL or (status != 'DELIVERED' and status != 'ACCEPTED'))")
    List<Chat> getSmsNotSend();

    @Query("SELECT * FROM chat WHERE phone = :phone ORDER BY sentDate")
    public List<Chat> getChatByPhone(String phone);

    @Query("SELECT * FROM chat WHERE firebaseId = :firebaseId LIMIT 1")
    public Chat getChatByFirebaseId(String firebaseId);

    @Query("SELECT * FROM chat WHERE smsId = :smsId LIMIT 1")
    public Chat getChatBySmsId(String smsId);
}
