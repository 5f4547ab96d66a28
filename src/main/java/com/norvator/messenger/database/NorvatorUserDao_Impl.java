package com.norvator.messenger.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.norvator.messenger.model.NorvatorUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style implementation of NorvatorUserDao, written in the form of ChatDao_Impl.
 */
public class NorvatorUserDao_Impl implements NorvatorUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNorvatorUser;

  public NorvatorUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNorvatorUser = new EntityInsertionAdapter<NorvatorUser>(__db) {
      @Override
      public String createQuery() {
        // The phone is the primary key, so a second insert of the same phone throws.
        return "INSERT OR ABORT INTO `NorvatorUser`(`phone`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NorvatorUser value) {
        stmt.bindString(1, value.getPhone());
      }
    };
  }

  @Override
  public void insert(NorvatorUser user) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfNorvatorUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NorvatorUser> getAll() {
    final String _sql = "SELECT * FROM norvatoruser";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final List<NorvatorUser> _result = new ArrayList<NorvatorUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new NorvatorUser(_cursor.getString(_cursorIndexOfPhone)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NorvatorUser getNorvatorUserByPhone(String phone) {
    final String _sql = "SELECT * FROM norvatoruser WHERE phone = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null phone never matches, so the result is then null.
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final NorvatorUser _result;
      if(_cursor.moveToFirst()) {
        _result = new NorvatorUser(_cursor.getString(_cursorIndexOfPhone));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
