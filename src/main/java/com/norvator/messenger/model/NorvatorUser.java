package com.norvator.messenger.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * A phone number the server reported as belonging to a Norvator user.
 */
@Entity
public class NorvatorUser {

    @PrimaryKey
    @NonNull
    private String phone;

    public NorvatorUser(@NonNull String phone) {
        this.phone = phone;
    }

    @NonNull
    public String getPhone() {
        return phone;
    }
}
