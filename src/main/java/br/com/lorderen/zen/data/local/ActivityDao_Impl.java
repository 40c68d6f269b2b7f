/*
 * Stores listening sessions in the SQLite `activities` table through Room and reads them back.
 * Writes (batch or single insert, duration update, finalize, delete, mark synced) each run in a
 * write transaction through CoroutinesRoom.execute. Reads bind their parameters first, run with a
 * cancellation signal and turn cursor rows into ActivityEntity objects; the recent-results query
 * also joins `tracks` and `content_package` into ActivityResult triples. The constructor builds
 * compiled statements once, and each method acquires one before use and releases it after. Two
 * flags drive selection: getUnsyncedActivities returns unsynced rows that are finalized or older
 * than a threshold, and markActivitiesAsSynced sets the synced flag so those rows drop out of
 * later calls.
 */
package br.com.lorderen.zen.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements ActivityDao against one RoomDatabase. Every DAO method returns the Object that
 * CoroutinesRoom.execute hands back, which under the Kotlin continuation convention is either the
 * finished result or a suspension marker, with the real result delivered through the passed
 * Continuation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityDao_Impl implements ActivityDao {
  // Database that every statement, transaction and query here runs against; the insert adapters
  // and shared statements below are also bound to it.
  private final RoomDatabase __db;

  // Insert adapter whose SQL uses INSERT OR IGNORE, so a row that clashes with an existing key is
  // skipped and the stored row stays unchanged; used only by insertAllIgnoreOnConflict.
  private final EntityInsertionAdapter<ActivityEntity> __insertionAdapterOfActivityEntity;

  // Second insert adapter with the same column list and bindings but INSERT OR REPLACE, so a
  // clashing row overwrites the stored one; used only by insert. Both adapters must keep their
  // bind order in step with their column list.
  private final EntityInsertionAdapter<ActivityEntity> __insertionAdapterOfActivityEntity_1;

  // Reusable compiled UPDATE that sets the last-updated time and duration for one sessionId;
  // updateDuration takes it with acquire and returns it with release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDuration;

  // Reusable compiled DELETE keyed on sessionId, used by deleteBySessionId with the same acquire
  // and release pairing.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySessionId;

  // Reusable compiled UPDATE that sets isFinalized to 1 for one sessionId, used by
  // markActivityAsFinalized.
  private final SharedSQLiteStatement __preparedStmtOfMarkFinalizedStatement;

  // Builds the two insert adapters and the three shared statements once per DAO. Each holds only
  // its SQL text here; the library compiles that text when the statement is acquired.
  public ActivityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActivityEntity = new EntityInsertionAdapter<ActivityEntity>(__db) {
      @Override
      protected String createQuery() {
        // Placeholders 1 to 8 map to the columns in the listed order, and bind below must fill
        // exactly these eight in the same order.
        return "INSERT OR IGNORE INTO `activities` (`sessionId`,`userId`,`trackId`,`startTimestamp`,`lastUpdatedTimestamp`,`durationInMillis`,`syncedWithFirebase`,`isFinalized`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ActivityEntity entity) {
        statement.bindString(1, entity.getSessionId());
        statement.bindString(2, entity.getUserId());
        statement.bindString(3, entity.getTrackId());
        statement.bindLong(4, entity.getStartTimestamp());
        statement.bindLong(5, entity.getLastUpdatedTimestamp());
        statement.bindLong(6, entity.getDurationInMillis());
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false; the
        // readers below turn any nonzero value back into true.
        final int _tmp = entity.getSyncedWithFirebase() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.isFinalized() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
      }
    };
    this.__insertionAdapterOfActivityEntity_1 = new EntityInsertionAdapter<ActivityEntity>(__db) {
      @Override
      protected String createQuery() {
        // Same column order and placeholders as the IGNORE adapter; only the conflict clause
        // differs.
        return "INSERT OR REPLACE INTO `activities` (`sessionId`,`userId`,`trackId`,`startTimestamp`,`lastUpdatedTimestamp`,`durationInMillis`,`syncedWithFirebase`,`isFinalized`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ActivityEntity entity) {
        statement.bindString(1, entity.getSessionId());
        statement.bindString(2, entity.getUserId());
        statement.bindString(3, entity.getTrackId());
        statement.bindLong(4, entity.getStartTimestamp());
        statement.bindLong(5, entity.getLastUpdatedTimestamp());
        statement.bindLong(6, entity.getDurationInMillis());
        final int _tmp = entity.getSyncedWithFirebase() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.isFinalized() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
      }
    };
    this.__preparedStmtOfUpdateDuration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new last-updated time, 2 the duration and 3 the session key;
        // updateDuration binds in exactly this order.
        final String _query = "UPDATE activities SET lastUpdatedTimestamp = ?, durationInMillis = ? WHERE sessionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBySessionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM activities WHERE sessionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkFinalizedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets only the finalized flag and leaves syncedWithFirebase alone. A finalized but
        // unsynced row therefore becomes eligible for getUnsyncedActivities whatever its start
        // time.
        final String _query = "UPDATE activities SET isFinalized = 1 WHERE sessionId = ?";
        return _query;
      }
    };
  }

  // Inserts a batch in one transaction using the IGNORE adapter; the true flag tells
  // CoroutinesRoom this is a write run in a transaction. Rows whose key already exists are
  // silently skipped, so calling it twice with the same list leaves the table as it was after the
  // first call. An empty list writes nothing.
  @Override
  public Object insertAllIgnoreOnConflict(final List<ActivityEntity> sessions,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes the whole batch commit together. If any insert throws,
        // setTransactionSuccessful is never reached and endTransaction rolls back every row of the
        // batch.
        __db.beginTransaction();
        try {
          __insertionAdapterOfActivityEntity.insert(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes one session with INSERT OR REPLACE. Calling it again with the same key overwrites every
  // column of the stored row with the values on the passed entity, including the synced and
  // finalized flags.
  @Override
  public Object insert(final ActivityEntity session, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfActivityEntity_1.insert(session);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Overwrites the last-updated time and duration of one session. A sessionId with no matching row
  // changes nothing and raises no error, because the count of changed rows returned by
  // executeUpdateDelete is discarded.
  @Override
  public Object updateDuration(final String sessionId, final long lastUpdatedTimestamp, final long durationInMillis,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement, and parameters are bound before the
        // transaction begins. The outer finally releases the statement even when the update or the
        // commit throws, so the next caller can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDuration.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lastUpdatedTimestamp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, durationInMillis);
        _argIndex = 3;
        _stmt.bindString(_argIndex, sessionId);
        try {
          __db.beginTransaction();
          try {
            // The commit happens only if this line returns normally; a thrown SQL error skips
            // setTransactionSuccessful, and endTransaction then rolls back.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateDuration.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes the row for one sessionId inside a write transaction; an unknown id deletes nothing
  // and raises no error. It follows the same acquire, bind, transact and release order as
  // updateDuration.
  @Override
  public Object deleteBySessionId(final String sessionId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySessionId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, sessionId);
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
          __preparedStmtOfDeleteBySessionId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Flips isFinalized to 1 for one session. Running it again on an already finalized row leaves
  // the row as it was, and an unknown id changes nothing.
  @Override
  public Object markActivityAsFinalized(final String sessionId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkFinalizedStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, sessionId);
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
          __preparedStmtOfMarkFinalizedStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns recent activities joined to their track and content package, filtered by user and
  // package language. The SQL excludes nine listed trackId values and groups by package, so each
  // package appears in at most one row. Rows are ordered by the start time carried on each grouped
  // row, newest first, and capped at limit. For example, with limit 3 and five matching packages,
  // the three rows with the latest start times come back.
  @Override
  public Object getDistinctRecentResults(final String userId, final String language, final int limit,
      final Continuation<? super List<ActivityResult>> $completion) {
    // Column aliases give each table's columns a prefix so the three id columns stay apart. The
    // exclusion filter uses the track_trackId alias, which SQLite resolves in WHERE; because the
    // join sets t.trackId equal to a.trackId, it filters on the activity's track as well.
    final String _sql = "\n"
            + "    SELECT \n"
            + "        a.sessionId AS activity_sessionId,\n"
            + "        a.userId AS activity_userId,\n"
            + "        a.trackId AS activity_trackId,\n"
            + "        a.startTimestamp AS activity_startTimestamp,\n"
            + "        a.lastUpdatedTimestamp AS activity_lastUpdatedTimestamp,\n"
            + "        a.durationInMillis AS activity_durationInMillis,\n"
            + "        a.syncedWithFirebase AS activity_syncedWithFirebase,\n"
            + "        a.isFinalized AS activity_isFinalized,\n"
            + "        t.trackId AS track_trackId,\n"
            + "        t.packageId AS track_packageId,\n"
            + "        t.title AS track_title,\n"
            + "        t.description AS track_description,\n"
            + "        t.audio AS track_audio,\n"
            + "        t.lang AS track_lang,\n"
            + "        t.time AS track_time,\n"
            + "        t.type AS track_type,\n"
            + "        t.audioPathLocal as track_audioPathLocal,\n"
            + "        p.packageId AS package_packageId,\n"
            + "        p.docId AS package_docId,\n"
            + "        p.title AS package_title,\n"
            + "        p.description AS package_description,\n"
            + "        p.author AS package_author,\n"
            + "        p.bg AS package_bg,\n"
            + "        p.cover AS package_cover,\n"
            + "        p.colorA AS package_colorA,\n"
            + "        p.colorB AS package_colorB,\n"
            + "        p.brand AS package_brand,\n"
            + "        p.category AS package_category,\n"
            + "        p.coverPath AS package_coverPath,\n"
            + "        p.designPath AS package_designPath\n"
            + "    FROM activities a\n"
            + "    INNER JOIN tracks t ON t.trackId = a.trackId\n"
            + "    INNER JOIN content_package p ON p.packageId = t.packageId\n"
            + "    WHERE a.userId = ?\n"
            + "    AND track_trackId NOT IN (\"neutral\", \"insomnia\",\"sad\",\"anxious\",\"discouraged\",\"angry\",\"worried\",\"sentimental\",\"animated\") \n"
            + "    AND p.lang = ?\n"
            + "    GROUP BY p.packageId\n"
            + "    ORDER BY a.startTimestamp DESC\n"
            + "    LIMIT ?\n";
    // Three parameters in order: user, language, limit. In SQLite a negative LIMIT removes the cap
    // and zero returns no rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    _argIndex = 2;
    _statement.bindString(_argIndex, language);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    // The cancellation signal lets the query stop if the calling coroutine is cancelled. Binding
    // happens before the callable is built, so the pooled RoomSQLiteQuery is already filled when
    // it runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction wraps this read, which is the case for every query method in this
    // class.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ActivityResult>>() {
      @Override
      public List<ActivityResult> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are fixed at the positions of the SELECT list, 0 through 29, rather than
          // looked up by name. Adding, removing or reordering a selected column shifts every
          // column after it, and the change must be mirrored here.
          final int _cursorIndexOfActivitySessionId = 0;
          final int _cursorIndexOfActivityUserId = 1;
          final int _cursorIndexOfActivityTrackId = 2;
          final int _cursorIndexOfActivityStartTimestamp = 3;
          final int _cursorIndexOfActivityLastUpdatedTimestamp = 4;
          final int _cursorIndexOfActivityDurationInMillis = 5;
          final int _cursorIndexOfActivitySyncedWithFirebase = 6;
          final int _cursorIndexOfActivityIsFinalized = 7;
          final int _cursorIndexOfTrackTrackId = 8;
          final int _cursorIndexOfTrackPackageId = 9;
          final int _cursorIndexOfTrackTitle = 10;
          final int _cursorIndexOfTrackDescription = 11;
          final int _cursorIndexOfTrackAudio = 12;
          final int _cursorIndexOfTrackLang = 13;
          final int _cursorIndexOfTrackTime = 14;
          final int _cursorIndexOfTrackType = 15;
          final int _cursorIndexOfTrackAudioPathLocal = 16;
          final int _cursorIndexOfPackageId = 17;
          final int _cursorIndexOfPackageDocId = 18;
          final int _cursorIndexOfPackageTitle = 19;
          final int _cursorIndexOfPackageDescription = 20;
          final int _cursorIndexOfPackageAuthor = 21;
          final int _cursorIndexOfPackageBg = 22;
          final int _cursorIndexOfPackageCover = 23;
          final int _cursorIndexOfPackageColorA = 24;
          final int _cursorIndexOfPackageColorB = 25;
          final int _cursorIndexOfPackageBrand = 26;
          final int _cursorIndexOfPackageCategory = 27;
          final int _cursorIndexOfPackageImageCoverLocalPath = 28;
          final int _cursorIndexOfPackageSlideLocalPath = 29;
          // The list is presized to the cursor's row count, so a query with no matches returns an
          // empty list, not null.
          final List<ActivityResult> _result = new ArrayList<ActivityResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ActivityResult _item;
            final ActivityEntity _tmpActivity;
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfActivitySessionId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfActivityUserId);
            final String _tmpTrackId;
            _tmpTrackId = _cursor.getString(_cursorIndexOfActivityTrackId);
            final long _tmpStartTimestamp;
            _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfActivityStartTimestamp);
            final long _tmpLastUpdatedTimestamp;
            _tmpLastUpdatedTimestamp = _cursor.getLong(_cursorIndexOfActivityLastUpdatedTimestamp);
            final long _tmpDurationInMillis;
            _tmpDurationInMillis = _cursor.getLong(_cursorIndexOfActivityDurationInMillis);
            final boolean _tmpSyncedWithFirebase;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActivitySyncedWithFirebase);
            // A stored 0 maps to false and any other integer to true.
            _tmpSyncedWithFirebase = _tmp != 0;
            final boolean _tmpIsFinalized;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActivityIsFinalized);
            _tmpIsFinalized = _tmp_1 != 0;
            _tmpActivity = new ActivityEntity(_tmpSessionId,_tmpUserId,_tmpTrackId,_tmpStartTimestamp,_tmpLastUpdatedTimestamp,_tmpDurationInMillis,_tmpSyncedWithFirebase,_tmpIsFinalized);
            final TrackEntity _tmpTrack;
            final String _tmpTrackId_1;
            _tmpTrackId_1 = _cursor.getString(_cursorIndexOfTrackTrackId);
            final String _tmpPackageId;
            // Most track and package columns are checked with isNull first, so a SQL NULL becomes
            // a Java null.
            if (_cursor.isNull(_cursorIndexOfTrackPackageId)) {
              _tmpPackageId = null;
            } else {
              _tmpPackageId = _cursor.getString(_cursorIndexOfTrackPackageId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTrackTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTrackTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfTrackDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfTrackDescription);
            }
            final String _tmpAudio;
            if (_cursor.isNull(_cursorIndexOfTrackAudio)) {
              _tmpAudio = null;
            } else {
              _tmpAudio = _cursor.getString(_cursorIndexOfTrackAudio);
            }
            final String _tmpLang;
            if (_cursor.isNull(_cursorIndexOfTrackLang)) {
              _tmpLang = null;
            } else {
              _tmpLang = _cursor.getString(_cursorIndexOfTrackLang);
            }
            // time is boxed so that a NULL in the column stays null; reading it with getInt alone
            // would give 0.
            final Integer _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTrackTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getInt(_cursorIndexOfTrackTime);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfTrackType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfTrackType);
            }
            final String _tmpAudioPathLocal;
            if (_cursor.isNull(_cursorIndexOfTrackAudioPathLocal)) {
              _tmpAudioPathLocal = null;
            } else {
              _tmpAudioPathLocal = _cursor.getString(_cursorIndexOfTrackAudioPathLocal);
            }
            // Arguments are positional. The nulls fill constructor slots for track columns this
            // query does not select, so those fields are null on every track returned here.
            _tmpTrack = new TrackEntity(_tmpTrackId_1,_tmpPackageId,_tmpTitle,_tmpDescription,null,null,_tmpAudio,_tmpTime,null,_tmpLang,null,_tmpType,_tmpAudioPathLocal);
            final ContentEntity _tmpPackage;
            final String _tmpPackageId_1;
            // The package id and docId are read without an isNull check, unlike the other package
            // columns.
            _tmpPackageId_1 = _cursor.getString(_cursorIndexOfPackageId);
            final String _tmpDocId;
            _tmpDocId = _cursor.getString(_cursorIndexOfPackageDocId);
            final String _tmpTitle_1;
            if (_cursor.isNull(_cursorIndexOfPackageTitle)) {
              _tmpTitle_1 = null;
            } else {
              _tmpTitle_1 = _cursor.getString(_cursorIndexOfPackageTitle);
            }
            final String _tmpDescription_1;
            if (_cursor.isNull(_cursorIndexOfPackageDescription)) {
              _tmpDescription_1 = null;
            } else {
              _tmpDescription_1 = _cursor.getString(_cursorIndexOfPackageDescription);
            }
            final String _tmpAuthor;
            if (_cursor.isNull(_cursorIndexOfPackageAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(_cursorIndexOfPackageAuthor);
            }
            final String _tmpBg;
            if (_cursor.isNull(_cursorIndexOfPackageBg)) {
              _tmpBg = null;
            } else {
              _tmpBg = _cursor.getString(_cursorIndexOfPackageBg);
            }
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfPackageCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfPackageCover);
            }
            final String _tmpColorA;
            if (_cursor.isNull(_cursorIndexOfPackageColorA)) {
              _tmpColorA = null;
            } else {
              _tmpColorA = _cursor.getString(_cursorIndexOfPackageColorA);
            }
            final String _tmpColorB;
            if (_cursor.isNull(_cursorIndexOfPackageColorB)) {
              _tmpColorB = null;
            } else {
              _tmpColorB = _cursor.getString(_cursorIndexOfPackageColorB);
            }
            final String _tmpBrand;
            if (_cursor.isNull(_cursorIndexOfPackageBrand)) {
              _tmpBrand = null;
            } else {
              _tmpBrand = _cursor.getString(_cursorIndexOfPackageBrand);
            }
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfPackageCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfPackageCategory);
            }
            final String _tmpImageCoverLocalPath;
            if (_cursor.isNull(_cursorIndexOfPackageImageCoverLocalPath)) {
              _tmpImageCoverLocalPath = null;
            } else {
              _tmpImageCoverLocalPath = _cursor.getString(_cursorIndexOfPackageImageCoverLocalPath);
            }
            final String _tmpSlideLocalPath;
            if (_cursor.isNull(_cursorIndexOfPackageSlideLocalPath)) {
              _tmpSlideLocalPath = null;
            } else {
              _tmpSlideLocalPath = _cursor.getString(_cursorIndexOfPackageSlideLocalPath);
            }
            // Arguments follow the ContentEntity constructor order, which differs from the SELECT
            // order; author is passed third and title seventeenth, for example. Each null fills a
            // slot for a package column that is not selected, so those fields are null on results
            // from this method.
            _tmpPackage = new ContentEntity(_tmpPackageId_1,_tmpDocId,_tmpAuthor,_tmpBg,_tmpBrand,_tmpCategory,_tmpColorA,_tmpColorB,_tmpCover,_tmpDescription_1,null,null,null,null,null,null,_tmpTitle_1,null,null,null,null,null,null,null,_tmpImageCoverLocalPath,_tmpSlideLocalPath,null,null,null,null,null,null);
            // Each ActivityResult bundles the activity with the track and package joined on the
            // same cursor row.
            _item = new ActivityResult(_tmpActivity,_tmpTrack,_tmpPackage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query returned in finally, so both happen even if
          // mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns rows still marked unsynced that are either finalized or started strictly before
  // thresholdTime. With a threshold of 1000, an unfinalized row started at 900 is returned, one
  // started at 1000 is not, and a finalized row started at 5000 is returned.
  @Override
  public Object getUnsyncedActivities(final long thresholdTime,
      final Continuation<? super List<ActivityEntity>> $completion) {
    final String _sql = "SELECT * FROM activities WHERE syncedWithFirebase = 0 AND (isFinalized = 1 OR startTimestamp < ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, thresholdTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ActivityEntity>>() {
      @Override
      public List<ActivityEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Unlike the joined query, these indexes are looked up by column name, so SELECT * may
          // return columns in any order. getColumnIndexOrThrow throws if a named column is absent.
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
          final int _cursorIndexOfLastUpdatedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTimestamp");
          final int _cursorIndexOfDurationInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInMillis");
          final int _cursorIndexOfSyncedWithFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedWithFirebase");
          final int _cursorIndexOfIsFinalized = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinalized");
          final List<ActivityEntity> _result = new ArrayList<ActivityEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ActivityEntity _item;
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpTrackId;
            _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
            final long _tmpStartTimestamp;
            _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
            final long _tmpLastUpdatedTimestamp;
            _tmpLastUpdatedTimestamp = _cursor.getLong(_cursorIndexOfLastUpdatedTimestamp);
            final long _tmpDurationInMillis;
            _tmpDurationInMillis = _cursor.getLong(_cursorIndexOfDurationInMillis);
            final boolean _tmpSyncedWithFirebase;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncedWithFirebase);
            _tmpSyncedWithFirebase = _tmp != 0;
            final boolean _tmpIsFinalized;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFinalized);
            _tmpIsFinalized = _tmp_1 != 0;
            _item = new ActivityEntity(_tmpSessionId,_tmpUserId,_tmpTrackId,_tmpStartTimestamp,_tmpLastUpdatedTimestamp,_tmpDurationInMillis,_tmpSyncedWithFirebase,_tmpIsFinalized);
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

  // Fetches one user's activities whose trackId is in the given list, with one placeholder per
  // element. With trackIds ["a","b"] the SQL ends "IN (?,?) AND userId = ?", three arguments are
  // acquired, the ids take slots 1 and 2, and userId takes slot 3. An empty list produces IN (),
  // which SQLite treats as matching nothing, so the result is empty. Duplicate ids only repeat a
  // placeholder and do not duplicate rows.
  @Override
  public Object getActivitiesByTracks(final String userId, final List<String> trackIds,
      final Continuation<? super List<ActivityEntity>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM activities WHERE trackId IN (");
    final int _inputSize = trackIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND userId = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Track ids are bound in list iteration order starting at slot 1, matching the placeholders
    // appended above.
    for (String _item : trackIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    // The userId slot comes right after the last track id, at 1 plus the list size.
    _argIndex = 1 + _inputSize;
    _statement.bindString(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ActivityEntity>>() {
      @Override
      public List<ActivityEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
          final int _cursorIndexOfLastUpdatedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTimestamp");
          final int _cursorIndexOfDurationInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInMillis");
          final int _cursorIndexOfSyncedWithFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedWithFirebase");
          final int _cursorIndexOfIsFinalized = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinalized");
          final List<ActivityEntity> _result = new ArrayList<ActivityEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ActivityEntity _item_1;
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpTrackId;
            _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
            final long _tmpStartTimestamp;
            _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
            final long _tmpLastUpdatedTimestamp;
            _tmpLastUpdatedTimestamp = _cursor.getLong(_cursorIndexOfLastUpdatedTimestamp);
            final long _tmpDurationInMillis;
            _tmpDurationInMillis = _cursor.getLong(_cursorIndexOfDurationInMillis);
            final boolean _tmpSyncedWithFirebase;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncedWithFirebase);
            _tmpSyncedWithFirebase = _tmp != 0;
            final boolean _tmpIsFinalized;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFinalized);
            _tmpIsFinalized = _tmp_1 != 0;
            _item_1 = new ActivityEntity(_tmpSessionId,_tmpUserId,_tmpTrackId,_tmpStartTimestamp,_tmpLastUpdatedTimestamp,_tmpDurationInMillis,_tmpSyncedWithFirebase,_tmpIsFinalized);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Works like getActivitiesByTracks with an inclusive lower bound, startTimestamp >=
  // minTimestamp. With two track ids, the ids take slots 1 and 2, minTimestamp takes slot 3 and
  // userId takes slot 4, which is why four arguments are acquired.
  @Override
  public Object getActivitiesByTracksSince(final String userId, final List<String> trackIds,
      final long minTimestamp, final Continuation<? super List<ActivityEntity>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM activities WHERE trackId IN (");
    final int _inputSize = trackIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND startTimestamp >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND userId = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : trackIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    // This index arithmetic must match the order in which the clauses are appended above; swapping
    // the two trailing clauses would bind the timestamp to userId.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, minTimestamp);
    _argIndex = 2 + _inputSize;
    _statement.bindString(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ActivityEntity>>() {
      @Override
      public List<ActivityEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
          final int _cursorIndexOfLastUpdatedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTimestamp");
          final int _cursorIndexOfDurationInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInMillis");
          final int _cursorIndexOfSyncedWithFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedWithFirebase");
          final int _cursorIndexOfIsFinalized = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinalized");
          final List<ActivityEntity> _result = new ArrayList<ActivityEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ActivityEntity _item_1;
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpTrackId;
            _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
            final long _tmpStartTimestamp;
            _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
            final long _tmpLastUpdatedTimestamp;
            _tmpLastUpdatedTimestamp = _cursor.getLong(_cursorIndexOfLastUpdatedTimestamp);
            final long _tmpDurationInMillis;
            _tmpDurationInMillis = _cursor.getLong(_cursorIndexOfDurationInMillis);
            final boolean _tmpSyncedWithFirebase;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncedWithFirebase);
            _tmpSyncedWithFirebase = _tmp != 0;
            final boolean _tmpIsFinalized;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFinalized);
            _tmpIsFinalized = _tmp_1 != 0;
            _item_1 = new ActivityEntity(_tmpSessionId,_tmpUserId,_tmpTrackId,_tmpStartTimestamp,_tmpLastUpdatedTimestamp,_tmpDurationInMillis,_tmpSyncedWithFirebase,_tmpIsFinalized);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns one user's activities whose start time lies in the closed range from startTimestamp to
  // endTimestamp, since SQL BETWEEN includes both ends. With 100 and 200, rows starting at 100 and
  // at 200 are both returned. If startTimestamp is greater than endTimestamp, no row matches.
  @Override
  public Object getActivitiesInPeriod(final String userId, final long startTimestamp,
      final long endTimestamp, final Continuation<? super List<ActivityEntity>> $completion) {
    final String _sql = "SELECT * FROM activities WHERE userId = ? AND startTimestamp BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, startTimestamp);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTimestamp);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ActivityEntity>>() {
      @Override
      public List<ActivityEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
          final int _cursorIndexOfLastUpdatedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdatedTimestamp");
          final int _cursorIndexOfDurationInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "durationInMillis");
          final int _cursorIndexOfSyncedWithFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedWithFirebase");
          final int _cursorIndexOfIsFinalized = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinalized");
          final List<ActivityEntity> _result = new ArrayList<ActivityEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ActivityEntity _item;
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpTrackId;
            _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
            final long _tmpStartTimestamp;
            _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
            final long _tmpLastUpdatedTimestamp;
            _tmpLastUpdatedTimestamp = _cursor.getLong(_cursorIndexOfLastUpdatedTimestamp);
            final long _tmpDurationInMillis;
            _tmpDurationInMillis = _cursor.getLong(_cursorIndexOfDurationInMillis);
            final boolean _tmpSyncedWithFirebase;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncedWithFirebase);
            _tmpSyncedWithFirebase = _tmp != 0;
            final boolean _tmpIsFinalized;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFinalized);
            _tmpIsFinalized = _tmp_1 != 0;
            _item = new ActivityEntity(_tmpSessionId,_tmpUserId,_tmpTrackId,_tmpStartTimestamp,_tmpLastUpdatedTimestamp,_tmpDurationInMillis,_tmpSyncedWithFirebase,_tmpIsFinalized);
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

  // Sets syncedWithFirebase to 1 for every listed session with one UPDATE inside a write
  // transaction. Unlike the other writes, the SQL is built and compiled inside the callable,
  // because its placeholder count depends on the list size; with three ids it reads "IN (?,?,?)".
  // Ids with no matching row are ignored. Once marked, those rows no longer come back from
  // getUnsyncedActivities.
  @Override
  public Object markActivitiesAsSynced(final List<String> sessionIds,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE activities SET syncedWithFirebase = 1 WHERE sessionId IN (");
        StringUtil.appendPlaceholders(_stringBuilder, sessionIds.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // compileStatement builds a fresh statement for this exact SQL on each call instead of
        // drawing on a shared one, because the text changes with the number of ids.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : sessionIds) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Reports that this DAO needs no type converters; every column it touches maps directly to a
  // string, long or int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
