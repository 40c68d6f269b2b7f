/*
 * Keeps user rows in the local `users` SQLite table through Room and turns them back into
 * UserEntity objects. Each public method takes a Continuation, returns Object and hands its work
 * to CoroutinesRoom.execute. Reads run with a cancellation signal and no transaction. Writes run
 * inside a transaction that is committed only when the adapter call returns without throwing. Both
 * write adapters are built once in the constructor and bind the twenty entity fields in one fixed
 * column order. Every full-row read goes through one private converter, so a column change has to
 * be made in the SQL text, both bind methods and the converter together.
 */
package br.com.lorderen.zen.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of UserDao over the users table, in the shape room-compiler 2.6.1
 * generates. Booleans are stored as 1 or 0.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Shared by both adapters and every query; all transactions and statements below run on this one
  // handle.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so inserting an entity that breaks a uniqueness constraint on the
  // table deletes the conflicting row and writes this one instead of failing.
  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  // Updates the row with the entity's userId, every column; no such row means no change.
  private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

  // Both adapters are created here and kept for the object's lifetime, so each write reuses the
  // same SQL text rather than rebuilding it per call.
  public UserDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list fixes the parameter positions 1 to 20 that bind uses; reordering a
        // column here without changing bind would write values into the wrong columns.
        return "INSERT OR REPLACE INTO `users` (`userId`,`name`,`firstName`,`lastName`,`email`,`registerDate`,`usage`,`isAnonymous`,`isSubscriptionActive`,`subscriptionVendor`,`subscriptionAccessLevelId`,`subscriptionExpiresAt`,`subscriptionLastSyncedAt`,`notificationPromotions`,`notificationQuotes`,`notificationReminder`,`notificationSuggestions`,`language`,`needsSync`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Nullable fields are checked and sent as SQL NULL when absent. userId and language are
      // bound with bindString without a check. The four notification flags, isSubscriptionActive
      // and needsSync are primitives turned into 1 or 0.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UserEntity entity) {
        statement.bindString(1, entity.getUserId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEmail());
        }
        if (entity.getRegisterDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getRegisterDate());
        }
        if (entity.getUsage() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getUsage());
        }
        // isAnonymous has three states: null is stored as NULL, true as 1 and false as 0, so a
        // missing value stays distinct from false when read back.
        final Integer _tmp_isAnonymous = entity.isAnonymous() == null ? null : (entity.isAnonymous() ? 1 : 0);
        if (_tmp_isAnonymous == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_isAnonymous);
        }
        final int _tmp_isSubscriptionActive = entity.isSubscriptionActive() ? 1 : 0;
        statement.bindLong(9, _tmp_isSubscriptionActive);
        if (entity.getSubscriptionVendor() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSubscriptionVendor());
        }
        if (entity.getSubscriptionAccessLevelId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getSubscriptionAccessLevelId());
        }
        if (entity.getSubscriptionExpiresAt() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getSubscriptionExpiresAt());
        }
        // subscriptionLastSyncedAt and updatedAt are bound straight as longs; the converter reads
        // them back with 0 as the default only when the column is absent from the cursor.
        statement.bindLong(13, entity.getSubscriptionLastSyncedAt());
        final int _tmp_notificationPromotions = entity.getNotificationPromotions() ? 1 : 0;
        statement.bindLong(14, _tmp_notificationPromotions);
        final int _tmp_notificationQuotes = entity.getNotificationQuotes() ? 1 : 0;
        statement.bindLong(15, _tmp_notificationQuotes);
        final int _tmp_notificationReminder = entity.getNotificationReminder() ? 1 : 0;
        statement.bindLong(16, _tmp_notificationReminder);
        final int _tmp_notificationSuggestions = entity.getNotificationSuggestions() ? 1 : 0;
        statement.bindLong(17, _tmp_notificationSuggestions);
        statement.bindString(18, entity.getLanguage());
        final int _tmp_needsSync = entity.getNeedsSync() ? 1 : 0;
        statement.bindLong(19, _tmp_needsSync);
        statement.bindLong(20, entity.getUpdatedAt());
      }
    };
    // With UPDATE OR ABORT, a constraint violation fails the statement and throws, so the
    // surrounding transaction in update is rolled back rather than committed.
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The statement has 21 parameters: 20 for the SET list in the same order as the insert,
        // plus the key in the WHERE clause.
        return "UPDATE OR ABORT `users` SET `userId` = ?,`name` = ?,`firstName` = ?,`lastName` = ?,`email` = ?,`registerDate` = ?,`usage` = ?,`isAnonymous` = ?,`isSubscriptionActive` = ?,`subscriptionVendor` = ?,`subscriptionAccessLevelId` = ?,`subscriptionExpiresAt` = ?,`subscriptionLastSyncedAt` = ?,`notificationPromotions` = ?,`notificationQuotes` = ?,`notificationReminder` = ?,`notificationSuggestions` = ?,`language` = ?,`needsSync` = ?,`updatedAt` = ? WHERE `userId` = ?";
      }

      // Positions 1 to 20 are bound exactly as in the insert adapter, then position 21 selects the
      // row to change.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UserEntity entity) {
        statement.bindString(1, entity.getUserId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEmail());
        }
        if (entity.getRegisterDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getRegisterDate());
        }
        if (entity.getUsage() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getUsage());
        }
        final Integer _tmp_isAnonymous = entity.isAnonymous() == null ? null : (entity.isAnonymous() ? 1 : 0);
        if (_tmp_isAnonymous == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_isAnonymous);
        }
        final int _tmp_isSubscriptionActive = entity.isSubscriptionActive() ? 1 : 0;
        statement.bindLong(9, _tmp_isSubscriptionActive);
        if (entity.getSubscriptionVendor() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSubscriptionVendor());
        }
        if (entity.getSubscriptionAccessLevelId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getSubscriptionAccessLevelId());
        }
        if (entity.getSubscriptionExpiresAt() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getSubscriptionExpiresAt());
        }
        statement.bindLong(13, entity.getSubscriptionLastSyncedAt());
        final int _tmp_notificationPromotions = entity.getNotificationPromotions() ? 1 : 0;
        statement.bindLong(14, _tmp_notificationPromotions);
        final int _tmp_notificationQuotes = entity.getNotificationQuotes() ? 1 : 0;
        statement.bindLong(15, _tmp_notificationQuotes);
        final int _tmp_notificationReminder = entity.getNotificationReminder() ? 1 : 0;
        statement.bindLong(16, _tmp_notificationReminder);
        final int _tmp_notificationSuggestions = entity.getNotificationSuggestions() ? 1 : 0;
        statement.bindLong(17, _tmp_notificationSuggestions);
        statement.bindString(18, entity.getLanguage());
        final int _tmp_needsSync = entity.getNeedsSync() ? 1 : 0;
        statement.bindLong(19, _tmp_needsSync);
        statement.bindLong(20, entity.getUpdatedAt());
        // Because position 21 is bound to the same userId as position 1, the row is found and
        // rewritten under its own key, so this path never moves a row to a new userId.
        statement.bindString(21, entity.getUserId());
      }
    };
  }

  // Resolves to the matching user, or to null when no row has this userId.
  @Override
  public Object getUser(final String userId, final Continuation<? super UserEntity> $completion) {
    final String _sql = "SELECT * FROM users WHERE userId = ?";
    // The statement comes from a shared pool sized for one argument; it must be released after
    // use, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    // The signal goes to CoroutinesRoom.execute so that cancelling the calling coroutine can also
    // cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UserEntity>() {
      @Override
      @Nullable
      public UserEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final UserEntity _result;
          // Only the first row is read; any further rows with the same userId would be ignored.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_brComLorderenZenDataLocalUserEntity(_cursor, "");
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the statement is released, and both happen even when
          // conversion throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // needsSync is stored as 1 for true, so this query returns exactly the rows flagged true, in the
  // order SQLite returns them. An empty table gives an empty list, never null.
  @Override
  public Object getUsersToSync(final Continuation<? super List<UserEntity>> $completion) {
    final String _sql = "SELECT * FROM users WHERE needsSync = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserEntity>>() {
      @Override
      @NonNull
      public List<UserEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count up front, so adding each row does not need to
          // grow it.
          final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserEntity _item;
            _item = __entityCursorConverter_brComLorderenZenDataLocalUserEntity(_cursor, "");
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The transaction is marked successful only after the insert returns, so an exception reaches
  // endTransaction unmarked and the write is rolled back. The true argument tells execute that
  // this work runs in a transaction.
  @Override
  public Object insert(final UserEntity user, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserEntity.insert(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // handle returns the number of rows changed, and that count is dropped here; an entity whose
  // userId has no row therefore completes normally without writing anything.
  @Override
  public Object update(final UserEntity user, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfUserEntity.handle(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Reads only the one stored flag and not the whole row, so no UserEntity is built.
  @Override
  public Object isSubscriptionActive(final String userId, final Continuation<? super Boolean> $completion) {
    // A user with no row reads as not subscribed.
    final String _sql = "SELECT isSubscriptionActive FROM users WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @NonNull
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Index 0 is used directly because the query selects a single column. A stored value
            // of 1, or any other nonzero value, gives true; 0 gives false.
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Maps the row the cursor is already on and never moves the cursor. Each column is looked up by
  // prefix plus name. A column missing from the cursor, index -1, gives null for object fields,
  // false for booleans and 0 for longs. Nullable columns are checked with isNull before reading.
  // Primitive columns are read without that check.
  @NonNull
  private UserEntity __entityCursorConverter_brComLorderenZenDataLocalUserEntity(@NonNull final Cursor cursor,
      @NonNull final String prefix) {
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, prefix + "userId");
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, prefix + "name");
    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndex(cursor, prefix + "firstName");
    final int _cursorIndexOfLastName = CursorUtil.getColumnIndex(cursor, prefix + "lastName");
    final int _cursorIndexOfEmail = CursorUtil.getColumnIndex(cursor, prefix + "email");
    final int _cursorIndexOfRegisterDate = CursorUtil.getColumnIndex(cursor, prefix + "registerDate");
    final int _cursorIndexOfUsage = CursorUtil.getColumnIndex(cursor, prefix + "usage");
    final int _cursorIndexOfIsAnonymous = CursorUtil.getColumnIndex(cursor, prefix + "isAnonymous");
    final int _cursorIndexOfIsSubscriptionActive = CursorUtil.getColumnIndex(cursor, prefix + "isSubscriptionActive");
    final int _cursorIndexOfSubscriptionVendor = CursorUtil.getColumnIndex(cursor, prefix + "subscriptionVendor");
    final int _cursorIndexOfSubscriptionAccessLevelId = CursorUtil.getColumnIndex(cursor, prefix + "subscriptionAccessLevelId");
    final int _cursorIndexOfSubscriptionExpiresAt = CursorUtil.getColumnIndex(cursor, prefix + "subscriptionExpiresAt");
    final int _cursorIndexOfSubscriptionLastSyncedAt = CursorUtil.getColumnIndex(cursor, prefix + "subscriptionLastSyncedAt");
    final int _cursorIndexOfNotificationPromotions = CursorUtil.getColumnIndex(cursor, prefix + "notificationPromotions");
    final int _cursorIndexOfNotificationQuotes = CursorUtil.getColumnIndex(cursor, prefix + "notificationQuotes");
    final int _cursorIndexOfNotificationReminder = CursorUtil.getColumnIndex(cursor, prefix + "notificationReminder");
    final int _cursorIndexOfNotificationSuggestions = CursorUtil.getColumnIndex(cursor, prefix + "notificationSuggestions");
    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndex(cursor, prefix + "language");
    final int _cursorIndexOfNeedsSync = CursorUtil.getColumnIndex(cursor, prefix + "needsSync");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(cursor, prefix + "updatedAt");
    final String _tmpUserId;
    // userId is read without an isNull check; only a missing column sets it to null.
    if (_cursorIndexOfUserId == -1) {
      _tmpUserId = null;
    } else {
      _tmpUserId = cursor.getString(_cursorIndexOfUserId);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1) {
      _tmpName = null;
    } else {
      if (cursor.isNull(_cursorIndexOfName)) {
        _tmpName = null;
      } else {
        _tmpName = cursor.getString(_cursorIndexOfName);
      }
    }
    final String _tmpFirstName;
    if (_cursorIndexOfFirstName == -1) {
      _tmpFirstName = null;
    } else {
      if (cursor.isNull(_cursorIndexOfFirstName)) {
        _tmpFirstName = null;
      } else {
        _tmpFirstName = cursor.getString(_cursorIndexOfFirstName);
      }
    }
    final String _tmpLastName;
    if (_cursorIndexOfLastName == -1) {
      _tmpLastName = null;
    } else {
      if (cursor.isNull(_cursorIndexOfLastName)) {
        _tmpLastName = null;
      } else {
        _tmpLastName = cursor.getString(_cursorIndexOfLastName);
      }
    }
    final String _tmpEmail;
    if (_cursorIndexOfEmail == -1) {
      _tmpEmail = null;
    } else {
      if (cursor.isNull(_cursorIndexOfEmail)) {
        _tmpEmail = null;
      } else {
        _tmpEmail = cursor.getString(_cursorIndexOfEmail);
      }
    }
    final Long _tmpRegisterDate;
    if (_cursorIndexOfRegisterDate == -1) {
      _tmpRegisterDate = null;
    } else {
      if (cursor.isNull(_cursorIndexOfRegisterDate)) {
        _tmpRegisterDate = null;
      } else {
        _tmpRegisterDate = cursor.getLong(_cursorIndexOfRegisterDate);
      }
    }
    final Integer _tmpUsage;
    if (_cursorIndexOfUsage == -1) {
      _tmpUsage = null;
    } else {
      if (cursor.isNull(_cursorIndexOfUsage)) {
        _tmpUsage = null;
      } else {
        _tmpUsage = cursor.getInt(_cursorIndexOfUsage);
      }
    }
    // The NULL, 1 or 0 encoding from bind is undone here: NULL stays null, and any nonzero value,
    // not just 1, becomes true.
    final Boolean _tmpIsAnonymous;
    if (_cursorIndexOfIsAnonymous == -1) {
      _tmpIsAnonymous = null;
    } else {
      final Integer _tmp;
      if (cursor.isNull(_cursorIndexOfIsAnonymous)) {
        _tmp = null;
      } else {
        _tmp = cursor.getInt(_cursorIndexOfIsAnonymous);
      }
      _tmpIsAnonymous = _tmp == null ? null : _tmp != 0;
    }
    // Unlike isAnonymous this is a primitive, so a missing column reads as false rather than null.
    final boolean _tmpIsSubscriptionActive;
    if (_cursorIndexOfIsSubscriptionActive == -1) {
      _tmpIsSubscriptionActive = false;
    } else {
      _tmpIsSubscriptionActive = cursor.getInt(_cursorIndexOfIsSubscriptionActive) != 0;
    }
    final String _tmpSubscriptionVendor;
    if (_cursorIndexOfSubscriptionVendor == -1) {
      _tmpSubscriptionVendor = null;
    } else {
      if (cursor.isNull(_cursorIndexOfSubscriptionVendor)) {
        _tmpSubscriptionVendor = null;
      } else {
        _tmpSubscriptionVendor = cursor.getString(_cursorIndexOfSubscriptionVendor);
      }
    }
    final String _tmpSubscriptionAccessLevelId;
    if (_cursorIndexOfSubscriptionAccessLevelId == -1) {
      _tmpSubscriptionAccessLevelId = null;
    } else {
      if (cursor.isNull(_cursorIndexOfSubscriptionAccessLevelId)) {
        _tmpSubscriptionAccessLevelId = null;
      } else {
        _tmpSubscriptionAccessLevelId = cursor.getString(_cursorIndexOfSubscriptionAccessLevelId);
      }
    }
    final Long _tmpSubscriptionExpiresAt;
    if (_cursorIndexOfSubscriptionExpiresAt == -1) {
      _tmpSubscriptionExpiresAt = null;
    } else {
      if (cursor.isNull(_cursorIndexOfSubscriptionExpiresAt)) {
        _tmpSubscriptionExpiresAt = null;
      } else {
        _tmpSubscriptionExpiresAt = cursor.getLong(_cursorIndexOfSubscriptionExpiresAt);
      }
    }
    final long _tmpSubscriptionLastSyncedAt;
    if (_cursorIndexOfSubscriptionLastSyncedAt == -1) {
      _tmpSubscriptionLastSyncedAt = 0;
    } else {
      _tmpSubscriptionLastSyncedAt = cursor.getLong(_cursorIndexOfSubscriptionLastSyncedAt);
    }
    final boolean _tmpNotificationPromotions;
    if (_cursorIndexOfNotificationPromotions == -1) {
      _tmpNotificationPromotions = false;
    } else {
      _tmpNotificationPromotions = cursor.getInt(_cursorIndexOfNotificationPromotions) != 0;
    }
    final boolean _tmpNotificationQuotes;
    if (_cursorIndexOfNotificationQuotes == -1) {
      _tmpNotificationQuotes = false;
    } else {
      _tmpNotificationQuotes = cursor.getInt(_cursorIndexOfNotificationQuotes) != 0;
    }
    final boolean _tmpNotificationReminder;
    if (_cursorIndexOfNotificationReminder == -1) {
      _tmpNotificationReminder = false;
    } else {
      _tmpNotificationReminder = cursor.getInt(_cursorIndexOfNotificationReminder) != 0;
    }
    final boolean _tmpNotificationSuggestions;
    if (_cursorIndexOfNotificationSuggestions == -1) {
      _tmpNotificationSuggestions = false;
    } else {
      _tmpNotificationSuggestions = cursor.getInt(_cursorIndexOfNotificationSuggestions) != 0;
    }
    // language is read without an isNull check, matching how bind writes it without one.
    final String _tmpLanguage;
    if (_cursorIndexOfLanguage == -1) {
      _tmpLanguage = null;
    } else {
      _tmpLanguage = cursor.getString(_cursorIndexOfLanguage);
    }
    final boolean _tmpNeedsSync;
    if (_cursorIndexOfNeedsSync == -1) {
      _tmpNeedsSync = false;
    } else {
      _tmpNeedsSync = cursor.getInt(_cursorIndexOfNeedsSync) != 0;
    }
    final long _tmpUpdatedAt;
    if (_cursorIndexOfUpdatedAt == -1) {
      _tmpUpdatedAt = 0;
    } else {
      _tmpUpdatedAt = cursor.getLong(_cursorIndexOfUpdatedAt);
    }
    // Arguments are passed by position, so their order must match the UserEntity constructor
    // exactly.
    return new UserEntity(_tmpUserId,_tmpName,_tmpFirstName,_tmpLastName,_tmpEmail,_tmpRegisterDate,_tmpUsage,_tmpIsAnonymous,_tmpIsSubscriptionActive,_tmpSubscriptionVendor,_tmpSubscriptionAccessLevelId,_tmpSubscriptionExpiresAt,_tmpSubscriptionLastSyncedAt,_tmpNotificationPromotions,_tmpNotificationQuotes,_tmpNotificationReminder,_tmpNotificationSuggestions,_tmpLanguage,_tmpNeedsSync,_tmpUpdatedAt);
  }

  // Returns an empty list because every column here maps to a string, number or boolean that needs
  // no type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
