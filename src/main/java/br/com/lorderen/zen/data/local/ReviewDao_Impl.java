/*
 * Stores and reads review rows in a local Room database for the ReviewDao interface, and each
 * method runs its SQL through CoroutinesRoom.execute as a suspending call. Both insert methods
 * share one insertion adapter that skips conflicting rows, markAsSynced sets the sync flag for one
 * reviewId through a reusable update statement, and getUnsynced reads back every row whose flag is
 * still 0. A row written with the flag false keeps appearing in getUnsynced until markAsSynced is
 * called with its reviewId.
 */
package br.com.lorderen.zen.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReviewDao_Impl implements ReviewDao {
  // Holds no connection itself; every statement and transaction below is opened on this database.
  private final RoomDatabase db;

  // Built once per DAO and shared by both insert methods, so the column list and the binding order
  // are defined in one place.
  private final EntityInsertionAdapter<ReviewEntity> reviewEntityInsertionAdapter;

  // Compiled lazily and reused across calls; each acquire must be matched by a release so later
  // calls can reuse it.
  private final SharedSQLiteStatement markAsSyncedStatement;

  public ReviewDao_Impl(final RoomDatabase db) {
    this.db = db;
    this.reviewEntityInsertionAdapter = new EntityInsertionAdapter<ReviewEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR IGNORE, a row that breaks a table constraint is skipped without error, so
        // re-inserting a row that collides with a stored one leaves the stored row, sync flag
        // included, unchanged.
        return "INSERT OR IGNORE INTO `review` (`reviewId`,`packageId`,`trackId`,`userId`,`language`,`createdAt`,`review`,`syncedWithFirebase`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ReviewEntity entity) {
        // Placeholder numbers follow the column list above, from 1 for reviewId to 8 for
        // syncedWithFirebase, so adding a column means updating both places. reviewId and
        // createdAt are bound without a null check; the other text columns and the review value
        // become SQL NULL when absent.
        statement.bindString(1, entity.getReviewId());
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
        if (entity.getUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUserId());
        }
        if (entity.getLanguage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLanguage());
        }
        statement.bindLong(6, entity.getCreatedAt());
        if (entity.getReview() == null) {
          statement.bindNull(7);
        } else {
          // The review value is a nullable Integer stored as an SQLite integer, so null stays NULL
          // rather than becoming 0.
          statement.bindLong(7, entity.getReview());
        }
        // SQLite has no boolean type: true is stored as 1 and false as 0, which is what the update
        // and the unsynced query test against.
        final int _tmp = entity.getSyncedWithFirebase() ? 1 : 0;
        statement.bindLong(8, _tmp);
      }
    };
    this.markAsSyncedStatement = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        // Writes the same 1 that bind uses for true; a reviewId that matches no row updates
        // nothing and raises no error.
        final String _query = "UPDATE review SET syncedWithFirebase = 1 WHERE reviewId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAllIgnoreOnConflict(final List<ReviewEntity> sessions,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The whole list is written in one transaction: if any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of the
        // batch. An empty list commits nothing.
        db.beginTransaction();
        try {
          reviewEntityInsertionAdapter.insert(sessions);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final ReviewEntity favorite, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The single-row insert uses the same adapter and transaction pattern, so a conflicting
        // row is skipped here just as in the batch.
        db.beginTransaction();
        try {
          reviewEntityInsertionAdapter.insert(favorite);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object markAsSynced(final String reviewId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = markAsSyncedStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, reviewId);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          // Released in the outer finally so the shared statement is returned even when the update
          // or the transaction throws.
          markAsSyncedStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getUnsynced(final Continuation<? super List<ReviewEntity>> $completion) {
    final String _sql = "SELECT * FROM review WHERE syncedWithFirebase = 0";
    // The query takes no arguments; it is acquired here and released in the callable's finally,
    // once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<ReviewEntity>>() {
      @Override
      @NonNull
      public List<ReviewEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are found by name because the query uses SELECT *, and getColumnIndexOrThrow
          // fails at once if the table lacks any of the eight.
          final int _cursorIndexOfReviewId = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewId");
          final int _cursorIndexOfPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
          final int _cursorIndexOfSyncedWithFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedWithFirebase");
          final List<ReviewEntity> _result = new ArrayList<ReviewEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReviewEntity _item;
            final String _tmpReviewId;
            _tmpReviewId = _cursor.getString(_cursorIndexOfReviewId);
            final String _tmpPackageId;
            if (_cursor.isNull(_cursorIndexOfPackageId)) {
              _tmpPackageId = null;
            } else {
              _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
            }
            final String _tmpTrackId;
            if (_cursor.isNull(_cursorIndexOfTrackId)) {
              _tmpTrackId = null;
            } else {
              _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Integer _tmpReview;
            // A NULL review is kept as null instead of being read as 0 by getInt.
            if (_cursor.isNull(_cursorIndexOfReview)) {
              _tmpReview = null;
            } else {
              _tmpReview = _cursor.getInt(_cursorIndexOfReview);
            }
            final boolean _tmpSyncedWithFirebase;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncedWithFirebase);
            // Any nonzero value reads as true, but the WHERE clause only admits rows with 0, so
            // every returned entity has the flag false.
            _tmpSyncedWithFirebase = _tmp != 0;
            _item = new ReviewEntity(_tmpReviewId,_tmpPackageId,_tmpTrackId,_tmpUserId,_tmpLanguage,_tmpCreatedAt,_tmpReview,_tmpSyncedWithFirebase);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even if mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
