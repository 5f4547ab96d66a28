package com.norvator.messenger.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.norvator.messenger.model.NorvatorUser;

import java.util.List;

@Dao
public interface NorvatorUserDao {
    @Insert
    void insert(NorvatorUser user);

    @Query("SELECT * FROM norvatoruser")
    List<NorvatorUser> getAll();

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM norvatoruser WHERE phone = :phone LIMIT 1")
    NorvatorUser getNorvatorUserByPhone(String phone);
}
