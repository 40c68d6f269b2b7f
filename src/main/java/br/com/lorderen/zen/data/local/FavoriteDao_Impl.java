/*
 * Stores and reads favorites in the favorite table. It reads one favorite per user and package,
 * lists a user's favorites joined with their content_package rows in one language, writes single
 * rows by insert-or-update and lists by insert-or-skip, and tracks a deleted flag and a sync flag
 * per row. Every query and write method returns through CoroutinesRoom.execute, so callers suspend
 * while the work runs; writes run inside a database transaction. markToDelete soft-deletes a row
 * and clears syncedWithFirebase so getUnsynced reports it again, markAsSynced sets that flag by
 * favoriteId, and deleteAllMarkedAsDeleted later removes every soft-deleted row. Two private
 * cursor converters build FavoriteEntity and ContentEntity by column name, so they serve both
 * SELECT * results and the narrower joined rows of getAll.
 */
package br.com.lorderen.zen.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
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
 * Room implementation of FavoriteDao over the favorite table, in the shape room-compiler 2.6.1
 * generates. Booleans are stored as 1 or 0. With foreign keys on, a favorite's packageId must name
 * a stored package and a non-null trackId a stored track.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDao_Impl implements FavoriteDao {
  // The database that every adapter and shared statement below is bound to; each public method
  // hands its Callable to this instance through CoroutinesRoom.execute.
  private final RoomDatabase __db;

  // Used only by insertAllIgnoreOnConflict; its INSERT OR IGNORE leaves a row with an already
  // stored favoriteId untouched instead of replacing or failing on it.
  private final EntityInsertionAdapter<FavoriteEntity> __insertionAdapterOfFavoriteEntity;

  // Upsert: a plain INSERT, and on a primary key conflict an UPDATE of that row.
  private final EntityUpsertionAdapter<FavoriteEntity> __upsertionAdapterOfFavoriteEntity;

  // Each shared statement is compiled once and reused: acquire hands out the cached statement when
  // it is free, and release must follow so the next caller can reuse it, which is why every caller
  // releases in a finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByPackageId;

  // Soft delete for a user's favorite of one package, used by markToDelete; after it runs, getAll
  // stops returning the row while getUnsynced and getAllMarkedAsDeleted both start to.
  private final SharedSQLiteStatement __preparedStmtOfMarkToDelete;

  // Keyed by favoriteId alone and touches only syncedWithFirebase; the deleted flag is left as it
  // is, so a synced soft-deleted row stays until deleteAllMarkedAsDeleted purges it.
  private final SharedSQLiteStatement __preparedStmtOfMarkAsSynced;

  // Purges soft-deleted rows across all users in one statement, whatever their sync flag.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMarkedAsDeleted;

  // Used only when reading content_package rows, to turn the stored tracks text into a list; it is
  // created here rather than supplied from outside.
  private final Converters __converters = new Converters();

  // Builds all adapters and shared statements up front, each tied to __db; the constructor itself
  // runs no SQL.
  public FavoriteDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteEntity = new EntityInsertionAdapter<FavoriteEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes the bind positions used below: favoriteId is position 1 and
        // deleted is position 7.
        return "INSERT OR IGNORE INTO `favorite` (`favoriteId`,`packageId`,`trackId`,`userId`,`updateAt`,`syncedWithFirebase`,`deleted`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FavoriteEntity entity) {
        // favoriteId and userId are bound with bindString and no null check, so both must be
        // non-null; packageId and trackId may be null and are bound as SQL NULL.
        statement.bindString(1, entity.getFavoriteId());
        if (entity.getPackageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPackageId());
        }
        if (entity.getTrackId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTrackId());
        }
        statement.bindString(4, entity.getUserId());
        // updateAt is stored as the raw long; getAll orders by this column, largest first.
        statement.bindLong(5, entity.getUpdateAt());
        final int _tmp_syncedWithFirebase = entity.getSyncedWithFirebase() ? 1 : 0;
        statement.bindLong(6, _tmp_syncedWithFirebase);
        final int _tmp_deleted = entity.getDeleted() ? 1 : 0;
        statement.bindLong(7, _tmp_deleted);
      }
    };
    this.__preparedStmtOfDeleteByPackageId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes matching rows outright, soft-deleted or not and synced or not, so unlike
        // markToDelete nothing is left behind for getUnsynced or getAllMarkedAsDeleted to report.
        final String _query = "DELETE FROM favorite WHERE userId = ? AND packageId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkToDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Clearing syncedWithFirebase in the same statement as setting deleted is what makes
        // getUnsynced pick up the soft delete; both flags change together or not at all.
        final String _query = "UPDATE favorite SET syncedWithFirebase = 0, deleted = 1 WHERE userId = ? AND packageId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAsSynced = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // An unknown favoriteId matches no row, so the update changes nothing and raises no error.
        final String _query = "UPDATE favorite SET syncedWithFirebase = 1 WHERE favoriteId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMarkedAsDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM favorite WHERE deleted = 1";
        return _query;
      }
    };
    this.__upsertionAdapterOfFavoriteEntity = new EntityUpsertionAdapter<FavoriteEntity>(new EntityInsertionAdapter<FavoriteEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A plain INSERT, unlike the OR IGNORE one above: a primary key conflict must raise a
        // constraint error here, because that error is what makes the upsertion adapter fall back
        // to the UPDATE below.
        return "INSERT INTO `favorite` (`favoriteId`,`packageId`,`trackId`,`userId`,`updateAt`,`syncedWithFirebase`,`deleted`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FavoriteEntity entity) {
        // Same bindings as the ignore-on-conflict adapter; a column added to the table has to be
        // bound in both places at the same position.
        statement.bindString(1, entity.getFavoriteId());
        if (entity.getPackageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPackageId());
        }
        if (entity.getTrackId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTrackId());
        }
        statement.bindString(4, entity.getUserId());
        statement.bindLong(5, entity.getUpdateAt());
        final int _tmp_syncedWithFirebase = entity.getSyncedWithFirebase() ? 1 : 0;
        statement.bindLong(6, _tmp_syncedWithFirebase);
        final int _tmp_deleted = entity.getDeleted() ? 1 : 0;
        statement.bindLong(7, _tmp_deleted);
      }
    }, new EntityDeletionOrUpdateAdapter<FavoriteEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rewrites all seven columns of the row found by favoriteId; favoriteId is also set, to
        // the same value, so the key itself never changes.
        return "UPDATE `favorite` SET `favoriteId` = ?,`packageId` = ?,`trackId` = ?,`userId` = ?,`updateAt` = ?,`syncedWithFirebase` = ?,`deleted` = ? WHERE `favoriteId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FavoriteEntity entity) {
        statement.bindString(1, entity.getFavoriteId());
        if (entity.getPackageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPackageId());
        }
        if (entity.getTrackId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTrackId());
        }
        statement.bindString(4, entity.getUserId());
        statement.bindLong(5, entity.getUpdateAt());
        final int _tmp_syncedWithFirebase = entity.getSyncedWithFirebase() ? 1 : 0;
        statement.bindLong(6, _tmp_syncedWithFirebase);
        final int _tmp_deleted = entity.getDeleted() ? 1 : 0;
        statement.bindLong(7, _tmp_deleted);
        // Position 8 feeds the WHERE clause; binding the same favoriteId as position 1 keeps the
        // update on the row whose insert just conflicted.
        statement.bindString(8, entity.getFavoriteId());
      }
    });
  }

  // Looks up one favorite of a user for a package and resolves to null when none matches. Rows
  // marked deleted are included, since the WHERE clause does not test the deleted flag; if several
  // rows share userId and packageId, LIMIT 1 without ORDER BY returns one of them in no set order.
  @Override
  public Object getByPackageId(final String userId, final String packageId, final Continuation<? super FavoriteEntity> $completion) {
    final String _sql = "SELECT * FROM favorite WHERE userId = ? AND packageId = ? LIMIT 1";
    // The pooled query is acquired here and released inside call after the cursor closes;
    // arguments are bound 1-based in the order of the placeholders, userId then packageId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    _argIndex = 2;
    _statement.bindString(_argIndex, packageId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false here means no transaction is opened for this read; the Callable runs off the caller's
    // thread and its return value becomes the coroutine's result.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FavoriteEntity>() {
      @Override
      @Nullable
      public FavoriteEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FavoriteEntity _result;
          // moveToFirst returns false on an empty result, so no match gives null rather than an
          // exception.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_brComLorderenZenDataLocalFavoriteEntity(_cursor, "");
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query happen even when conversion throws, so the
          // pooled query is never leaked by a bad row.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Lists a user's live favorites whose package is stored in the given language, newest first.
  // Favorites with deleted = 1, with a null packageId, or whose package row is missing or in
  // another language are dropped by the WHERE clause and the inner join. Example: limit 20 with 25
  // matches returns the 20 largest updateAt values; limit 0 returns an empty list, and in SQLite a
  // negative limit means no limit.
  @Override
  public Object getAll(final String userId, final String language, final int limit, final Continuation<? super List<FavoriteResult>> $completion) {
    // The favorite and its package are read from the same joined row. packageId comes from c.*,
    // equal to the favorite's by the join; trackId, syncedWithFirebase and deleted are not selected,
    // so they read as null, false and false.
    final String _sql = "SELECT f.favoriteId AS favoriteId, f.userId AS userId, f.updateAt AS updateAt, c.* FROM favorite f INNER JOIN content_package c ON f.packageId = c.packageId WHERE f.userId = ? AND f.deleted = 0 AND c.lang = ? ORDER BY f.updateAt DESC LIMIT ?";
    // Three placeholders, bound in order: userId, language, then limit as an integer.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    _argIndex = 2;
    _statement.bindString(_argIndex, language);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FavoriteResult>>() {
      @Override
      @NonNull
      public List<FavoriteResult> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Capacity is the row count, so the list does not grow while filling; an empty result
          // gives an empty list, never null.
          final List<FavoriteResult> _result = new ArrayList<FavoriteResult>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Both converters read the same row with an empty prefix, matching columns by bare
            // name; favoriteId, userId and updateAt come from the f aliases in the select list.
            final FavoriteEntity _tmpFavorite = __entityCursorConverter_brComLorderenZenDataLocalFavoriteEntity(_cursor, "");
            // Each joined row yields exactly one FavoriteResult, so a favorite appears once per
            // content_package row that matches its packageId and language.
            final ContentEntity _tmpContent = __entityCursorConverter_brComLorderenZenDataLocalContentEntity(_cursor, "");
            _result.add(new FavoriteResult(_tmpFavorite, _tmpContent));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Writes one favorite, inserting it or, if its favoriteId is already stored, overwriting all its
  // columns including both flags. The upsert runs inside its own transaction, so the failed INSERT
  // and the fallback UPDATE commit together; any other error rolls both back and reaches the
  // caller.
  @Override
  public Object insert(final FavoriteEntity favorite, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // endTransaction in the finally commits only if setTransactionSuccessful was reached; if
        // the upsert throws, the transaction rolls back and the exception propagates.
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFavoriteEntity.upsert(favorite);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Adds a list of favorites in one transaction, reusing one statement for every element. Stored
  // rows are never modified by this path, so a newer copy of a favorite already present is
  // dropped; insert is the method that overwrites. An empty list commits without writing anything.
  @Override
  public Object insertAllIgnoreOnConflict(final List<FavoriteEntity> sessions, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // OR IGNORE skips rows whose favoriteId is stored already; a foreign key failure still
          // throws and rolls back the whole list.
          __insertionAdapterOfFavoriteEntity.insert(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Hard-deletes a user's favorites for one package; when nothing matches, nothing is deleted and
  // no error is raised.
  @Override
  public Object deleteByPackageId(final String userId, final String packageId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired and bound before the transaction opens; the outer
        // finally returns it even if the delete or the commit throws, and markToDelete,
        // markAsSynced and deleteAllMarkedAsDeleted follow the same shape.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPackageId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, packageId);
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the affected row count, which is ignored here; zero
            // matches still commits normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByPackageId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Soft-deletes instead of removing, so the deletion stays as a row that a later pass can find
  // through getUnsynced or getAllMarkedAsDeleted. Marking an already deleted row again only resets
  // its sync flag to 0; a user or package with no row changes nothing.
  @Override
  public Object markToDelete(final String userId, final String packageId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkToDelete.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, userId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, packageId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkToDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  // Lists every row of all users whose syncedWithFirebase is 0: new or rewritten favorites and
  // soft-deleted ones alike, which a caller tells apart by the deleted flag. No order is set, so
  // rows arrive in whatever order SQLite scans them.
  @Override
  public Object getUnsynced(final Continuation<? super List<FavoriteEntity>> $completion) {
    final String _sql = "SELECT * FROM favorite WHERE syncedWithFirebase = 0";
    // No placeholders, so the pooled query is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FavoriteEntity>>() {
      @Override
      @NonNull
      public List<FavoriteEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FavoriteEntity> _result = new ArrayList<FavoriteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoriteEntity _item;
            _item = __entityCursorConverter_brComLorderenZenDataLocalFavoriteEntity(_cursor, "");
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

  // Sets the flag on the row with this favoriteId only. A later insert that overwrites the row
  // writes the entity's own syncedWithFirebase value back, so the flag is only as current as the
  // last write.
  @Override
  public Object markAsSynced(final String favoriteId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsSynced.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, favoriteId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkAsSynced.release(_stmt);
        }
      }
    }, $completion);
  }

  // Lists soft-deleted rows of all users, synced or not. deleteAllMarkedAsDeleted purges exactly
  // this set, so anything that must handle these rows has to read them before the purge.
  @Override
  public Object getAllMarkedAsDeleted(final Continuation<? super List<FavoriteEntity>> $completion) {
    final String _sql = "SELECT * FROM favorite WHERE deleted = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FavoriteEntity>>() {
      @Override
      @NonNull
      public List<FavoriteEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FavoriteEntity> _result = new ArrayList<FavoriteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoriteEntity _item;
            _item = __entityCursorConverter_brComLorderenZenDataLocalFavoriteEntity(_cursor, "");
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

  // Purges soft-deleted rows without checking syncedWithFirebase, so a deletion not yet reported
  // through getUnsynced is gone for good if this runs first.
  @Override
  public Object deleteAllMarkedAsDeleted(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Takes no arguments, so nothing is bound between acquire and the transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMarkedAsDeleted.acquire();

        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllMarkedAsDeleted.release(_stmt);
        }
      }
    }, $completion);
  }

  // Maps the current cursor row to a FavoriteEntity by column name, so it works for SELECT * and
  // for the narrower join in getAll alike. A column absent from the result set yields null, 0 or
  // false instead of failing; prefix is put before every name and is empty at every call in this
  // class.
  @NonNull
  private FavoriteEntity __entityCursorConverter_brComLorderenZenDataLocalFavoriteEntity(@NonNull final Cursor cursor,
      @NonNull final String prefix) {
    // CursorUtil.getColumnIndex returns -1 for a column not present in the result, and each branch
    // below tests for -1 before reading.
    final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndex(cursor, prefix + "favoriteId");
    final int _cursorIndexOfPackageId = CursorUtil.getColumnIndex(cursor, prefix + "packageId");
    final int _cursorIndexOfTrackId = CursorUtil.getColumnIndex(cursor, prefix + "trackId");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor, prefix + "userId");
    final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndex(cursor, prefix + "updateAt");
    final int _cursorIndexOfSyncedWithFirebase = CursorUtil.getColumnIndex(cursor, prefix + "syncedWithFirebase");
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(cursor, prefix + "deleted");
    final String _tmpFavoriteId;
    if (_cursorIndexOfFavoriteId == -1) {
      _tmpFavoriteId = null;
    } else {
      _tmpFavoriteId = cursor.getString(_cursorIndexOfFavoriteId);
    }
    final String _tmpPackageId;
    if (_cursorIndexOfPackageId == -1) {
      _tmpPackageId = null;
    } else {
      // packageId and trackId are tested with isNull first because either may hold NULL in a
      // stored row; favoriteId and userId are read without that test.
      if (cursor.isNull(_cursorIndexOfPackageId)) {
        _tmpPackageId = null;
      } else {
        _tmpPackageId = cursor.getString(_cursorIndexOfPackageId);
      }
    }
    final String _tmpTrackId;
    if (_cursorIndexOfTrackId == -1) {
      _tmpTrackId = null;
    } else {
      if (cursor.isNull(_cursorIndexOfTrackId)) {
        _tmpTrackId = null;
      } else {
        _tmpTrackId = cursor.getString(_cursorIndexOfTrackId);
      }
    }
    final String _tmpUserId;
    if (_cursorIndexOfUserId == -1) {
      _tmpUserId = null;
    } else {
      _tmpUserId = cursor.getString(_cursorIndexOfUserId);
    }
    // updateAt falls back to 0 only when the column is absent; getAll selects it under that name,
    // so the join path reads the stored value.
    final long _tmpUpdateAt;
    if (_cursorIndexOfUpdateAt == -1) {
      _tmpUpdateAt = 0;
    } else {
      _tmpUpdateAt = cursor.getLong(_cursorIndexOfUpdateAt);
    }
    final boolean _tmpSyncedWithFirebase;
    if (_cursorIndexOfSyncedWithFirebase == -1) {
      _tmpSyncedWithFirebase = false;
    } else {
      // Any non-zero integer reads as true: a stored 1 or 5 gives true, 0 gives false.
      _tmpSyncedWithFirebase = cursor.getInt(_cursorIndexOfSyncedWithFirebase) != 0;
    }
    final boolean _tmpDeleted;
    if (_cursorIndexOfDeleted == -1) {
      _tmpDeleted = false;
    } else {
      _tmpDeleted = cursor.getInt(_cursorIndexOfDeleted) != 0;
    }
    // Arguments follow the same order as the INSERT column list, favoriteId first and deleted
    // last.
    return new FavoriteEntity(_tmpFavoriteId,_tmpPackageId,_tmpTrackId,_tmpUserId,_tmpUpdateAt,_tmpSyncedWithFirebase,_tmpDeleted);
  }

  // Builds a ContentEntity from the current row the same way, by name, with -1 meaning the column
  // is absent; used only by getAll, where these columns come from c.*. Each nullable column is
  // tested with isNull so a stored NULL stays null instead of turning into 0 through getInt.
  @NonNull
  private ContentEntity __entityCursorConverter_brComLorderenZenDataLocalContentEntity(@NonNull final Cursor cursor,
      @NonNull final String prefix) {
    final int _cursorIndexOfPackageId = CursorUtil.getColumnIndex(cursor, prefix + "packageId");
    final int _cursorIndexOfDocId = CursorUtil.getColumnIndex(cursor, prefix + "docId");
    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndex(cursor, prefix + "author");
    final int _cursorIndexOfBg = CursorUtil.getColumnIndex(cursor, prefix + "bg");
    final int _cursorIndexOfBrand = CursorUtil.getColumnIndex(cursor, prefix + "brand");
    final int _cursorIndexOfCategory = CursorUtil.getColumnIndex(cursor, prefix + "category");
    final int _cursorIndexOfColorA = CursorUtil.getColumnIndex(cursor, prefix + "colorA");
    final int _cursorIndexOfColorB = CursorUtil.getColumnIndex(cursor, prefix + "colorB");
    final int _cursorIndexOfCover = CursorUtil.getColumnIndex(cursor, prefix + "cover");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, prefix + "description");
    final int _cursorIndexOfHeader = CursorUtil.getColumnIndex(cursor, prefix + "header");
    final int _cursorIndexOfLang = CursorUtil.getColumnIndex(cursor, prefix + "lang");
    final int _cursorIndexOfIsNew = CursorUtil.getColumnIndex(cursor, prefix + "isNew");
    final int _cursorIndexOfRating = CursorUtil.getColumnIndex(cursor, prefix + "rating");
    final int _cursorIndexOfTab = CursorUtil.getColumnIndex(cursor, prefix + "tab");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndex(cursor, prefix + "time");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, prefix + "title");
    final int _cursorIndexOfTracks = CursorUtil.getColumnIndex(cursor, prefix + "tracks");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, prefix + "type");
    final int _cursorIndexOfJourney = CursorUtil.getColumnIndex(cursor, prefix + "journey");
    final int _cursorIndexOfMood = CursorUtil.getColumnIndex(cursor, prefix + "mood");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(cursor, prefix + "createdAt");
    final int _cursorIndexOfApproval = CursorUtil.getColumnIndex(cursor, prefix + "approval");
    final int _cursorIndexOfSection = CursorUtil.getColumnIndex(cursor, prefix + "section");
    final int _cursorIndexOfCoverPath = CursorUtil.getColumnIndex(cursor, prefix + "coverPath");
    final int _cursorIndexOfDesignPath = CursorUtil.getColumnIndex(cursor, prefix + "designPath");
    final int _cursorIndexOfFormat = CursorUtil.getColumnIndex(cursor, prefix + "format");
    final int _cursorIndexOfIncentive = CursorUtil.getColumnIndex(cursor, prefix + "incentive");
    final int _cursorIndexOfInfo = CursorUtil.getColumnIndex(cursor, prefix + "info");
    final int _cursorIndexOfPublished = CursorUtil.getColumnIndex(cursor, prefix + "published");
    final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(cursor, prefix + "ratingCount");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(cursor, prefix + "updatedAt");
    final String _tmpPackageId;
    // packageId and docId are read with getString and no isNull test, unlike every column after
    // them.
    if (_cursorIndexOfPackageId == -1) {
      _tmpPackageId = null;
    } else {
      _tmpPackageId = cursor.getString(_cursorIndexOfPackageId);
    }
    final String _tmpDocId;
    if (_cursorIndexOfDocId == -1) {
      _tmpDocId = null;
    } else {
      _tmpDocId = cursor.getString(_cursorIndexOfDocId);
    }
    final String _tmpAuthor;
    if (_cursorIndexOfAuthor == -1) {
      _tmpAuthor = null;
    } else {
      if (cursor.isNull(_cursorIndexOfAuthor)) {
        _tmpAuthor = null;
      } else {
        _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
      }
    }
    final String _tmpBg;
    if (_cursorIndexOfBg == -1) {
      _tmpBg = null;
    } else {
      if (cursor.isNull(_cursorIndexOfBg)) {
        _tmpBg = null;
      } else {
        _tmpBg = cursor.getString(_cursorIndexOfBg);
      }
    }
    final String _tmpBrand;
    if (_cursorIndexOfBrand == -1) {
      _tmpBrand = null;
    } else {
      if (cursor.isNull(_cursorIndexOfBrand)) {
        _tmpBrand = null;
      } else {
        _tmpBrand = cursor.getString(_cursorIndexOfBrand);
      }
    }
    final String _tmpCategory;
    if (_cursorIndexOfCategory == -1) {
      _tmpCategory = null;
    } else {
      if (cursor.isNull(_cursorIndexOfCategory)) {
        _tmpCategory = null;
      } else {
        _tmpCategory = cursor.getString(_cursorIndexOfCategory);
      }
    }
    final String _tmpColorA;
    if (_cursorIndexOfColorA == -1) {
      _tmpColorA = null;
    } else {
      if (cursor.isNull(_cursorIndexOfColorA)) {
        _tmpColorA = null;
      } else {
        _tmpColorA = cursor.getString(_cursorIndexOfColorA);
      }
    }
    final String _tmpColorB;
    if (_cursorIndexOfColorB == -1) {
      _tmpColorB = null;
    } else {
      if (cursor.isNull(_cursorIndexOfColorB)) {
        _tmpColorB = null;
      } else {
        _tmpColorB = cursor.getString(_cursorIndexOfColorB);
      }
    }
    final String _tmpCover;
    if (_cursorIndexOfCover == -1) {
      _tmpCover = null;
    } else {
      if (cursor.isNull(_cursorIndexOfCover)) {
        _tmpCover = null;
      } else {
        _tmpCover = cursor.getString(_cursorIndexOfCover);
      }
    }
    final String _tmpDescription;
    if (_cursorIndexOfDescription == -1) {
      _tmpDescription = null;
    } else {
      if (cursor.isNull(_cursorIndexOfDescription)) {
        _tmpDescription = null;
      } else {
        _tmpDescription = cursor.getString(_cursorIndexOfDescription);
      }
    }
    final String _tmpHeader;
    if (_cursorIndexOfHeader == -1) {
      _tmpHeader = null;
    } else {
      if (cursor.isNull(_cursorIndexOfHeader)) {
        _tmpHeader = null;
      } else {
        _tmpHeader = cursor.getString(_cursorIndexOfHeader);
      }
    }
    final String _tmpLang;
    if (_cursorIndexOfLang == -1) {
      _tmpLang = null;
    } else {
      if (cursor.isNull(_cursorIndexOfLang)) {
        _tmpLang = null;
      } else {
        _tmpLang = cursor.getString(_cursorIndexOfLang);
      }
    }
    // isNew, journey and published are three-valued: NULL gives null, 0 gives false, and any other
    // integer, such as 1, gives true.
    final Boolean _tmpIsNew;
    if (_cursorIndexOfIsNew == -1) {
      _tmpIsNew = null;
    } else {
      final Integer _tmp;
      if (cursor.isNull(_cursorIndexOfIsNew)) {
        _tmp = null;
      } else {
        _tmp = cursor.getInt(_cursorIndexOfIsNew);
      }
      _tmpIsNew = _tmp == null ? null : _tmp != 0;
    }
    final String _tmpRating;
    if (_cursorIndexOfRating == -1) {
      _tmpRating = null;
    } else {
      if (cursor.isNull(_cursorIndexOfRating)) {
        _tmpRating = null;
      } else {
        _tmpRating = cursor.getString(_cursorIndexOfRating);
      }
    }
    final String _tmpTab;
    if (_cursorIndexOfTab == -1) {
      _tmpTab = null;
    } else {
      if (cursor.isNull(_cursorIndexOfTab)) {
        _tmpTab = null;
      } else {
        _tmpTab = cursor.getString(_cursorIndexOfTab);
      }
    }
    // time, approval and ratingCount are read into Integer so a stored NULL stays null rather than
    // becoming 0.
    final Integer _tmpTime;
    if (_cursorIndexOfTime == -1) {
      _tmpTime = null;
    } else {
      if (cursor.isNull(_cursorIndexOfTime)) {
        _tmpTime = null;
      } else {
        _tmpTime = cursor.getInt(_cursorIndexOfTime);
      }
    }
    final String _tmpTitle;
    if (_cursorIndexOfTitle == -1) {
      _tmpTitle = null;
    } else {
      if (cursor.isNull(_cursorIndexOfTitle)) {
        _tmpTitle = null;
      } else {
        _tmpTitle = cursor.getString(_cursorIndexOfTitle);
      }
    }
    final List<String> _tmpTracks;
    if (_cursorIndexOfTracks == -1) {
      _tmpTracks = null;
    } else {
      final String _tmp;
      if (cursor.isNull(_cursorIndexOfTracks)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfTracks);
      }
      // tracks is stored as one text value and turned into a List by the Converters instance; a
      // NULL column is handed to toList as null rather than handled here.
      _tmpTracks = __converters.toList(_tmp);
    }
    final String _tmpType;
    if (_cursorIndexOfType == -1) {
      _tmpType = null;
    } else {
      if (cursor.isNull(_cursorIndexOfType)) {
        _tmpType = null;
      } else {
        _tmpType = cursor.getString(_cursorIndexOfType);
      }
    }
    final Boolean _tmpJourney;
    if (_cursorIndexOfJourney == -1) {
      _tmpJourney = null;
    } else {
      final Integer _tmp;
      if (cursor.isNull(_cursorIndexOfJourney)) {
        _tmp = null;
      } else {
        _tmp = cursor.getInt(_cursorIndexOfJourney);
      }
      _tmpJourney = _tmp == null ? null : _tmp != 0;
    }
    final String _tmpMood;
    if (_cursorIndexOfMood == -1) {
      _tmpMood = null;
    } else {
      if (cursor.isNull(_cursorIndexOfMood)) {
        _tmpMood = null;
      } else {
        _tmpMood = cursor.getString(_cursorIndexOfMood);
      }
    }
    final String _tmpCreatedAt;
    if (_cursorIndexOfCreatedAt == -1) {
      _tmpCreatedAt = null;
    } else {
      if (cursor.isNull(_cursorIndexOfCreatedAt)) {
        _tmpCreatedAt = null;
      } else {
        _tmpCreatedAt = cursor.getString(_cursorIndexOfCreatedAt);
      }
    }
    final Integer _tmpApproval;
    if (_cursorIndexOfApproval == -1) {
      _tmpApproval = null;
    } else {
      if (cursor.isNull(_cursorIndexOfApproval)) {
        _tmpApproval = null;
      } else {
        _tmpApproval = cursor.getInt(_cursorIndexOfApproval);
      }
    }
    final String _tmpSection;
    if (_cursorIndexOfSection == -1) {
      _tmpSection = null;
    } else {
      if (cursor.isNull(_cursorIndexOfSection)) {
        _tmpSection = null;
      } else {
        _tmpSection = cursor.getString(_cursorIndexOfSection);
      }
    }
    final String _tmpCoverPath;
    if (_cursorIndexOfCoverPath == -1) {
      _tmpCoverPath = null;
    } else {
      if (cursor.isNull(_cursorIndexOfCoverPath)) {
        _tmpCoverPath = null;
      } else {
        _tmpCoverPath = cursor.getString(_cursorIndexOfCoverPath);
      }
    }
    final String _tmpDesignPath;
    if (_cursorIndexOfDesignPath == -1) {
      _tmpDesignPath = null;
    } else {
      if (cursor.isNull(_cursorIndexOfDesignPath)) {
        _tmpDesignPath = null;
      } else {
        _tmpDesignPath = cursor.getString(_cursorIndexOfDesignPath);
      }
    }
    final String _tmpFormat;
    if (_cursorIndexOfFormat == -1) {
      _tmpFormat = null;
    } else {
      if (cursor.isNull(_cursorIndexOfFormat)) {
        _tmpFormat = null;
      } else {
        _tmpFormat = cursor.getString(_cursorIndexOfFormat);
      }
    }
    final String _tmpIncentive;
    if (_cursorIndexOfIncentive == -1) {
      _tmpIncentive = null;
    } else {
      if (cursor.isNull(_cursorIndexOfIncentive)) {
        _tmpIncentive = null;
      } else {
        _tmpIncentive = cursor.getString(_cursorIndexOfIncentive);
      }
    }
    final String _tmpInfo;
    if (_cursorIndexOfInfo == -1) {
      _tmpInfo = null;
    } else {
      if (cursor.isNull(_cursorIndexOfInfo)) {
        _tmpInfo = null;
      } else {
        _tmpInfo = cursor.getString(_cursorIndexOfInfo);
      }
    }
    final Boolean _tmpPublished;
    if (_cursorIndexOfPublished == -1) {
      _tmpPublished = null;
    } else {
      final Integer _tmp;
      if (cursor.isNull(_cursorIndexOfPublished)) {
        _tmp = null;
      } else {
        _tmp = cursor.getInt(_cursorIndexOfPublished);
      }
      _tmpPublished = _tmp == null ? null : _tmp != 0;
    }
    final Integer _tmpRatingCount;
    if (_cursorIndexOfRatingCount == -1) {
      _tmpRatingCount = null;
    } else {
      if (cursor.isNull(_cursorIndexOfRatingCount)) {
        _tmpRatingCount = null;
      } else {
        _tmpRatingCount = cursor.getInt(_cursorIndexOfRatingCount);
      }
    }
    final String _tmpUpdatedAt;
    if (_cursorIndexOfUpdatedAt == -1) {
      _tmpUpdatedAt = null;
    } else {
      if (cursor.isNull(_cursorIndexOfUpdatedAt)) {
        _tmpUpdatedAt = null;
      } else {
        _tmpUpdatedAt = cursor.getString(_cursorIndexOfUpdatedAt);
      }
    }
    // Thirty-two values in constructor order; any column missing from the cursor arrives as null,
    // since every fallback above is null.
    return new ContentEntity(_tmpPackageId,_tmpDocId,_tmpAuthor,_tmpBg,_tmpBrand,_tmpCategory,_tmpColorA,_tmpColorB,_tmpCover,_tmpDescription,_tmpHeader,_tmpLang,_tmpIsNew,_tmpRating,_tmpTab,_tmpTime,_tmpTitle,_tmpTracks,_tmpType,_tmpJourney,_tmpMood,_tmpCreatedAt,_tmpApproval,_tmpSection,_tmpCoverPath,_tmpDesignPath,_tmpFormat,_tmpIncentive,_tmpInfo,_tmpPublished,_tmpRatingCount,_tmpUpdatedAt);
  }

  // Returns an empty list, so no converter instance has to be supplied when the database is built;
  // Converters is instead created by the field in this class.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
