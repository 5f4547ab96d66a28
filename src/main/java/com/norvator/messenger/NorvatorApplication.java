package com.norvator.messenger;

import android.app.Application;
import android.arch.persistence.room.Room;

import com.norvator.messenger.database.NorvatorDatabase;
import com.norvator.messenger.model.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the device contacts loaded at start, the Room database and the API
 * client, one of each per process.
 */
public class NorvatorApplication extends Application
{

    private static NorvatorApplication instance;

    private final List<Contact> contactList = new ArrayList<>();
    private NorvatorDatabase norvatorDatabase;
    private NorvatorClient norvatorClient;

    public static NorvatorApplication getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        norvatorClient = new NorvatorClient(this);
    }

    /**
     * Filled by PrepareStartDataTask, starred contacts first.
     */
    public List<Contact> getContactList()
    {
        return contactList;
    }

    /**
     * Opened on first use. The schema has no migrations, so a new schema version starts the
     * database anew.
     */
    public synchronized NorvatorDatabase getNorvatorDatabase()
    {
        if (norvatorDatabase == null)
        {
            norvatorDatabase = Room.databaseBuilder(this, NorvatorDatabase.class, "norvator_database")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return norvatorDatabase;
    }

    public NorvatorClient getNorvatorClient()
    {
        return norvatorClient;
    }
}
