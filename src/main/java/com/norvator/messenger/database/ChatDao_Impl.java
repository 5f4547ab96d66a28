/*
 * Carries out every ChatDao call against the RoomDatabase held in __db. The constructor builds one
 * insertion adapter, a deletion adapter, an update adapter and two shared delete statements, all
 * bound to __db and reused on each call. Each write runs in a transaction that is marked
 * successful only after its statement returns, so an exception leaves nothing committed. Each read
 * acquires a pooled RoomSQLiteQuery, binds any argument, walks the Cursor and copies the eleven
 * columns of each row into a new Chat through its setters. The cursor is closed and the query
 * released in finally, so a mapping error leaks neither.
 */
package com.norvator.messenger.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.norvator.messenger.model.Chat;

import java.util.ArrayList;
import java.util.List;

public class ChatDao_Impl implements ChatDao {
  private final RoomDatabase __db;

  /**
   * Created once in the constructor. Its bind must fill the placeholders in the same order as the
   * column list in its INSERT text.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChat;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChat;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChat;

  /**
   * Holds one compiled statement that acquire hands out. The caller must release it afterwards,
   * and deleteChats does so in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteChats;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChats;

  public ChatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each anonymous adapter pairs its SQL text with a bind method, and the adapter base class
    // runs the statement for a given Chat.
    this.__insertionAdapterOfChat = new EntityInsertionAdapter<Chat>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new Chat whose id was never set does not
        // store the literal key 0 and the database supplies the key instead. A conflict under OR
        // ABORT throws rather than being skipped.
        return "INSERT OR ABORT INTO `Chat`(`id`,`smsId`,`message`,`phone`,`firebaseId`,`fromMe`,`contactId`,`status`,`sentDate`,`read`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chat value) {
        stmt.bindLong(1, value.getId());
        // A reference field that is null must go through bindNull so the column stores SQL NULL.
        // The same null check repeats for message, phone, firebaseId and status.
        if (value.getSmsId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSmsId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhone());
        }
        if (value.getFirebaseId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirebaseId());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0. The readers below turn any nonzero value back into
        // true.
        _tmp = value.isFromMe() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getContactId());
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        stmt.bindLong(9, value.getSentDate());
        final int _tmp_1;
        _tmp_1 = value.isRead() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        // This is placeholder 11, the last of the eleven in the VALUES list. Adding a column means
        // adding a placeholder here in the same position.
        stmt.bindLong(11, value.getType());
      }
    };
    this.__deletionAdapterOfChat = new EntityDeletionOrUpdateAdapter<Chat>(__db) {
      @Override
      public String createQuery() {
        // Only the id selects the row, and the other fields of the passed Chat are never bound. An
        // id with no matching row deletes nothing and does not throw.
        return "DELETE FROM `Chat` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chat value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfChat = new EntityDeletionOrUpdateAdapter<Chat>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all eleven columns of the row whose id equals the Chat's id, so every field of
        // the object must hold its intended value, not just the changed ones.
        return "UPDATE OR ABORT `Chat` SET `id` = ?,`smsId` = ?,`message` = ?,`phone` = ?,`firebaseId` = ?,`fromMe` = ?,`contactId` = ?,`status` = ?,`sentDate` = ?,`read` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chat value) {
        stmt.bindLong(1, value.getId());
        if (value.getSmsId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSmsId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhone());
        }
        if (value.getFirebaseId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirebaseId());
        }
        final int _tmp;
        _tmp = value.isFromMe() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getContactId());
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        stmt.bindLong(9, value.getSentDate());
        final int _tmp_1;
        _tmp_1 = value.isRead() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        stmt.bindLong(11, value.getType());
        // Placeholder 12 is the WHERE key. Because both it and placeholder 1 come from getId, the
        // row keeps its id and update cannot move a row to a new key.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteChats = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This is the ChatDao text with :phone replaced by a positional placeholder, which
        // deleteChats binds on each call.
        final String _query = "DELETE FROM chat WHERE phone = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllChats = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chat";
        return _query;
      }
    };
  }

  @Override
  public void insert(Chat chat) {
    // If the adapter throws, setTransactionSuccessful is skipped, and endTransaction in finally
    // then rolls the insert back.
    __db.beginTransaction();
    try {
      // A constraint conflict aborts under OR ABORT and surfaces as an exception to the caller, so
      // no partial row stays behind.
      __insertionAdapterOfChat.insert(chat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(Chat... chats) {
    __db.beginTransaction();
    try {
      // Every element is inserted in the same transaction, so if the third of five fails, the
      // first two are rolled back too. An empty array inserts nothing and commits.
      __insertionAdapterOfChat.insert(chats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Chat chat) {
    __db.beginTransaction();
    try {
      // handle binds only the id and runs the DELETE. A Chat never stored, or one with id 0,
      // removes no row.
      __deletionAdapterOfChat.handle(chat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Chat chat) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE for this one Chat. A Chat whose id matches no row changes nothing and
      // raises no error.
      __updateAdapterOfChat.handle(chat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChats(String phone) {
    // The statement is acquired before the transaction starts and released only after it ends, so
    // a reused statement never leaves a transaction still open.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChats.acquire();
    __db.beginTransaction();
    try {
      // A null phone binds NULL, and phone = NULL is never true in SQL, so deleteChats(null)
      // deletes no rows, not even those whose phone is NULL.
      if (phone == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, phone);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, letting the next caller reuse the compiled statement.
      // Skipping it would make each later acquire compile a new one.
      __preparedStmtOfDeleteChats.release(_stmt);
    }
  }

  @Override
  public void deleteAllChats() {
    // No argument is bound because the DELETE text has no placeholder. It runs in its own
    // transaction like the other writes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChats.acquire();
    __db.beginTransaction();
    try {
      // Clears every chat row. The NorvatorUser table is not touched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllChats.release(_stmt);
    }
  }

  @Override
  public List<Chat> getAll() {
    final String _sql = "SELECT * FROM chat";
    // The second argument, 0, is the number of bind arguments. The query object comes from a pool
    // and must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once per query rather than per row. A missing column throws
      // IllegalArgumentException before any Chat is built.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSmsId = _cursor.getColumnIndexOrThrow("smsId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFirebaseId = _cursor.getColumnIndexOrThrow("firebaseId");
      final int _cursorIndexOfIsFromMe = _cursor.getColumnIndexOrThrow("fromMe");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSentDate = _cursor.getColumnIndexOrThrow("sentDate");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      // getCount sizes the list up front. With no rows the loop never runs and an empty list is
      // returned, never null.
      final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Chat _item;
        _item = new Chat();
        final int _tmpId;
        // The id is read as an int, while contactId, sentDate and type are read as longs, matching
        // the setter types on Chat.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSmsId;
        _tmpSmsId = _cursor.getString(_cursorIndexOfSmsId);
        _item.setSmsId(_tmpSmsId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpFirebaseId;
        _tmpFirebaseId = _cursor.getString(_cursorIndexOfFirebaseId);
        _item.setFirebaseId(_tmpFirebaseId);
        final boolean _tmpIsFromMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFromMe);
        // Any nonzero stored value maps to true, so a 2 written by other code would still read
        // back as true.
        _tmpIsFromMe = _tmp != 0;
        _item.setFromMe(_tmpIsFromMe);
        final long _tmpContactId;
        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
        _item.setContactId(_tmpContactId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpSentDate;
        _tmpSentDate = _cursor.getLong(_cursorIndexOfSentDate);
        _item.setSentDate(_tmpSentDate);
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        _item.setRead(_tmpIsRead);
        final long _tmpType;
        _tmpType = _cursor.getLong(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on the normal path and when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Chat> getChatList() {
    // With MAX(sentDate) in a GROUP BY, SQLite takes the other columns of each group from the row
    // holding the largest sentDate. Example: phone A at 100 and 300, phone B at 200 gives A(300)
    // then B(200).
    final String _sql = "SELECT *, MAX(sentDate) FROM chat GROUP BY phone ORDER BY sentDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The aggregate comes back as an extra column named by its expression. Lookups by plain
      // names such as sentDate still find the table columns, and the extra column is never read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSmsId = _cursor.getColumnIndexOrThrow("smsId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFirebaseId = _cursor.getColumnIndexOrThrow("firebaseId");
      final int _cursorIndexOfIsFromMe = _cursor.getColumnIndexOrThrow("fromMe");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSentDate = _cursor.getColumnIndexOrThrow("sentDate");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      // Each list entry is a full Chat built from the newest row of its phone group, not a summary
      // object.
      final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Chat _item;
        _item = new Chat();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSmsId;
        _tmpSmsId = _cursor.getString(_cursorIndexOfSmsId);
        _item.setSmsId(_tmpSmsId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpFirebaseId;
        _tmpFirebaseId = _cursor.getString(_cursorIndexOfFirebaseId);
        _item.setFirebaseId(_tmpFirebaseId);
        final boolean _tmpIsFromMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFromMe);
        _tmpIsFromMe = _tmp != 0;
        _item.setFromMe(_tmpIsFromMe);
        final long _tmpContactId;
        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
        _item.setContactId(_tmpContactId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpSentDate;
        _tmpSentDate = _cursor.getLong(_cursorIndexOfSentDate);
        _item.setSentDate(_tmpSentDate);
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        _item.setRead(_tmpIsRead);
        final long _tmpType;
        _tmpType = _cursor.getLong(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Chat> getSmsNotSend() {
    // Same filter as the ChatDao query, run with no bind arguments, so each call returns whatever
    // rows currently match.
    final String _sql = "SELECT * FROM chat WHERE smsId NOT NULL and (status IS NULL or (status != 'DELIVERED' and status != 'ACCEPTED'))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSmsId = _cursor.getColumnIndexOrThrow("smsId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFirebaseId = _cursor.getColumnIndexOrThrow("firebaseId");
      final int _cursorIndexOfIsFromMe = _cursor.getColumnIndexOrThrow("fromMe");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSentDate = _cursor.getColumnIndexOrThrow("sentDate");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
      // Rows are mapped in the order the cursor returns them. The SQL has no ORDER BY, so that
      // order is not fixed.
      while(_cursor.moveToNext()) {
        final Chat _item;
        _item = new Chat();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSmsId;
        _tmpSmsId = _cursor.getString(_cursorIndexOfSmsId);
        _item.setSmsId(_tmpSmsId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpFirebaseId;
        _tmpFirebaseId = _cursor.getString(_cursorIndexOfFirebaseId);
        _item.setFirebaseId(_tmpFirebaseId);
        final boolean _tmpIsFromMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFromMe);
        _tmpIsFromMe = _tmp != 0;
        _item.setFromMe(_tmpIsFromMe);
        final long _tmpContactId;
        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
        _item.setContactId(_tmpContactId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpSentDate;
        _tmpSentDate = _cursor.getLong(_cursorIndexOfSentDate);
        _item.setSentDate(_tmpSentDate);
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        _item.setRead(_tmpIsRead);
        final long _tmpType;
        _tmpType = _cursor.getLong(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Chat> getChatByPhone(String phone) {
    // ORDER BY sentDate is ascending, so the oldest message of the conversation comes first. Rows
    // with equal sentDate have no fixed order among themselves.
    final String _sql = "SELECT * FROM chat WHERE phone = ? ORDER BY sentDate";
    // Acquired with room for one argument, the phone placeholder bound just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null phone binds NULL, which matches no row, so getChatByPhone(null) returns an empty list
    // rather than the rows whose phone is NULL.
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSmsId = _cursor.getColumnIndexOrThrow("smsId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFirebaseId = _cursor.getColumnIndexOrThrow("firebaseId");
      final int _cursorIndexOfIsFromMe = _cursor.getColumnIndexOrThrow("fromMe");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSentDate = _cursor.getColumnIndexOrThrow("sentDate");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      // The mapping is the same as in getAll, so a new column must be added to each copy of this
      // loop.
      final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Chat _item;
        _item = new Chat();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSmsId;
        _tmpSmsId = _cursor.getString(_cursorIndexOfSmsId);
        _item.setSmsId(_tmpSmsId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpFirebaseId;
        _tmpFirebaseId = _cursor.getString(_cursorIndexOfFirebaseId);
        _item.setFirebaseId(_tmpFirebaseId);
        final boolean _tmpIsFromMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFromMe);
        _tmpIsFromMe = _tmp != 0;
        _item.setFromMe(_tmpIsFromMe);
        final long _tmpContactId;
        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
        _item.setContactId(_tmpContactId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpSentDate;
        _tmpSentDate = _cursor.getLong(_cursorIndexOfSentDate);
        _item.setSentDate(_tmpSentDate);
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        _item.setRead(_tmpIsRead);
        final long _tmpType;
        _tmpType = _cursor.getLong(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Chat getChatByFirebaseId(String firebaseId) {
    // LIMIT 1 with no ORDER BY means that if several rows share a firebaseId, which one is
    // returned is not fixed by the query.
    final String _sql = "SELECT * FROM chat WHERE firebaseId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null firebaseId matches nothing and this method returns null. addFirebaseChat in
    // NorvatorDatabase relies on that to insert every chat that has no firebaseId.
    if (firebaseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, firebaseId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSmsId = _cursor.getColumnIndexOrThrow("smsId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFirebaseId = _cursor.getColumnIndexOrThrow("firebaseId");
      final int _cursorIndexOfIsFromMe = _cursor.getColumnIndexOrThrow("fromMe");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSentDate = _cursor.getColumnIndexOrThrow("sentDate");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final Chat _result;
      // moveToFirst returns false on an empty cursor, which is how the no-match case is detected
      // without calling getCount.
      if(_cursor.moveToFirst()) {
        _result = new Chat();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpSmsId;
        _tmpSmsId = _cursor.getString(_cursorIndexOfSmsId);
        _result.setSmsId(_tmpSmsId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _result.setPhone(_tmpPhone);
        final String _tmpFirebaseId;
        _tmpFirebaseId = _cursor.getString(_cursorIndexOfFirebaseId);
        _result.setFirebaseId(_tmpFirebaseId);
        final boolean _tmpIsFromMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFromMe);
        _tmpIsFromMe = _tmp != 0;
        _result.setFromMe(_tmpIsFromMe);
        final long _tmpContactId;
        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
        _result.setContactId(_tmpContactId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final long _tmpSentDate;
        _tmpSentDate = _cursor.getLong(_cursorIndexOfSentDate);
        _result.setSentDate(_tmpSentDate);
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        _result.setRead(_tmpIsRead);
        final long _tmpType;
        _tmpType = _cursor.getLong(_cursorIndexOfType);
        _result.setType(_tmpType);
      } else {
        // No match yields null, not an empty Chat, so callers must check for null before using the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs on both branches, including the null result.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Chat getChatBySmsId(String smsId) {
    // Lookup by smsId, with the same LIMIT 1 and no ORDER BY as the firebaseId lookup, so
    // duplicates resolve to an unspecified row.
    final String _sql = "SELECT * FROM chat WHERE smsId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null smsId binds NULL, never matches, and so returns null.
    if (smsId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, smsId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSmsId = _cursor.getColumnIndexOrThrow("smsId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFirebaseId = _cursor.getColumnIndexOrThrow("firebaseId");
      final int _cursorIndexOfIsFromMe = _cursor.getColumnIndexOrThrow("fromMe");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSentDate = _cursor.getColumnIndexOrThrow("sentDate");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final Chat _result;
      // Only the first row is read. Any further matches are left unread when the cursor is closed.
      if(_cursor.moveToFirst()) {
        _result = new Chat();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpSmsId;
        _tmpSmsId = _cursor.getString(_cursorIndexOfSmsId);
        _result.setSmsId(_tmpSmsId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _result.setPhone(_tmpPhone);
        final String _tmpFirebaseId;
        _tmpFirebaseId = _cursor.getString(_cursorIndexOfFirebaseId);
        _result.setFirebaseId(_tmpFirebaseId);
        final boolean _tmpIsFromMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFromMe);
        _tmpIsFromMe = _tmp != 0;
        _result.setFromMe(_tmpIsFromMe);
        final long _tmpContactId;
        _tmpContactId = _cursor.getLong(_cursorIndexOfContactId);
        _result.setContactId(_tmpContactId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final long _tmpSentDate;
        _tmpSentDate = _cursor.getLong(_cursorIndexOfSentDate);
        _result.setSentDate(_tmpSentDate);
        final boolean _tmpIsRead;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_1 != 0;
        _result.setRead(_tmpIsRead);
        final long _tmpType;
        _tmpType = _cursor.getLong(_cursorIndexOfType);
        _result.setType(_tmpType);
      } else {
        // Returned when no stored chat has this smsId.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
