/*
 * Reads and writes rows of the tracks table as TrackEntity objects for the TrackDao interface,
 * running every statement against one RoomDatabase. The constructor builds the write helpers once:
 * a replacing insert adapter, an upsert adapter that pairs a plain insert with an update by
 * trackId, and two shared statements for clearing the table and setting a local audio path. All
 * row writes bind their 13 column values through bindTrackEntity. Reads acquire a fresh
 * RoomSQLiteQuery per call and run it on the caller's thread, inside CoroutinesRoom.execute for
 * suspend functions, or inside CoroutinesRoom.createFlow for lists that re-run when the tracks
 * table changes. Every read row passes through one cursor converter that finds columns by name
 * behind an optional prefix, so the offline query can pull a track and its content package out of
 * one joined row.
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
import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of TrackDao over the tracks table, in the shape room-compiler 2.6.1
 * generates. order is an SQL keyword, so it is always quoted.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackDao_Impl implements TrackDao {
  // Database that every adapter, shared statement, query and transaction in this class is bound
  // to; it is fixed at construction.
  private final RoomDatabase __db;

  // Used only by insert; its INSERT OR REPLACE makes a new row take the place of an existing row
  // with a conflicting key instead of failing.
  private final EntityInsertionAdapter<TrackEntity> __insertionAdapterOfTrackEntity;

  // Used only by insertAll; pairs a plain INSERT with an UPDATE keyed on trackId, so an existing
  // track is updated in place rather than deleted and re-inserted.
  private final EntityUpsertionAdapter<TrackEntity> __upsertionAdapterOfTrackEntity;

  // Reusable compiled statement; each use must acquire it and hand the same object back through
  // release, as deleteAll does in its outer finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement with two placeholders, path then trackId, acquired and released by
  // updateLocalPath.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalPath;

  // Instance used only by the content package converter, to turn the stored tracks column text
  // into a List of String.
  private final Converters __converters = new Converters();

  // Only creates the adapter and statement objects; no SQL is run until a DAO method uses them.
  public TrackDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackEntity = new EntityInsertionAdapter<TrackEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes placeholder indices 1 to 13, which bindTrackEntity fills in
        // the same order; adding or moving a column means changing both the list and the binder.
        return "INSERT OR REPLACE INTO `tracks` (`trackId`,`packageId`,`title`,`description`,`portrait`,`high720`,`audio`,`time`,`order`,`lang`,`releaseDate`,`type`,`audioPathLocal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TrackEntity entity) {
        // Shares the binder with the upsert adapter, so both write paths store the same values in
        // the same columns.
        bindTrackEntity(statement, entity);
      }
    };
    // Upsert works in two steps: the plain INSERT below has no conflict clause, so a duplicate
    // trackId makes it fail, and the upsertion adapter then runs the UPDATE for that entity
    // instead. For example, upserting trackId "a" when "a" already exists turns into UPDATE tracks
    // SET ... WHERE trackId = 'a'.
    this.__upsertionAdapterOfTrackEntity = new EntityUpsertionAdapter<TrackEntity>(new EntityInsertionAdapter<TrackEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `tracks` (`trackId`,`packageId`,`title`,`description`,`portrait`,`high720`,`audio`,`time`,`order`,`lang`,`releaseDate`,`type`,`audioPathLocal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TrackEntity entity) {
        bindTrackEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<TrackEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Fourteen placeholders: the 13 SET values in the same order as the INSERT, followed by
        // the key in the WHERE clause.
        return "UPDATE `tracks` SET `trackId` = ?,`packageId` = ?,`title` = ?,`description` = ?,`portrait` = ?,`high720` = ?,`audio` = ?,`time` = ?,`order` = ?,`lang` = ?,`releaseDate` = ?,`type` = ?,`audioPathLocal` = ? WHERE `trackId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TrackEntity entity) {
        // Fills placeholders 1 to 13 exactly as for an insert, so SET writes every column,
        // including trackId with its own unchanged value.
        bindTrackEntity(statement, entity);
        // Index 14 is the WHERE placeholder; binding the entity's own trackId aims the update at
        // the row whose insert conflicted.
        statement.bindString(14, entity.getTrackId());
      }
    });
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every row of tracks is removed in one statement.
        final String _query = "DELETE FROM tracks";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocalPath = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Touches only audioPathLocal; all other columns of the matched row keep their values, and
        // an unknown trackId matches no row and changes nothing.
        final String _query = "UPDATE tracks SET audioPathLocal = ? WHERE trackId = ?";
        return _query;
      }
    };
  }


  // Binds an entity's fields to placeholders 1 to 13 in the column order of the INSERT and UPDATE
  // queries. Each nullable field binds SQL NULL when it is null and its value otherwise, so a null
  // title, for example, is stored as NULL rather than as text.
  private void bindTrackEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final TrackEntity entity) {
      // trackId has no null branch, unlike every other field here, so callers must pass an entity
      // whose trackId is set.
      statement.bindString(1, entity.getTrackId());
      if (entity.getPackageId() == null) {
        statement.bindNull(2);
      } else {
        statement.bindString(2, entity.getPackageId());
      }
      if (entity.getTitle() == null) {
        statement.bindNull(3);
      } else {
        statement.bindString(3, entity.getTitle());
      }
      if (entity.getDescription() == null) {
        statement.bindNull(4);
      } else {
        statement.bindString(4, entity.getDescription());
      }
      if (entity.getPortrait() == null) {
        statement.bindNull(5);
      } else {
        statement.bindString(5, entity.getPortrait());
      }
      if (entity.getHigh720() == null) {
        statement.bindNull(6);
      } else {
        statement.bindString(6, entity.getHigh720());
      }
      if (entity.getAudio() == null) {
        statement.bindNull(7);
      } else {
        statement.bindString(7, entity.getAudio());
      }
      if (entity.getTime() == null) {
        statement.bindNull(8);
      } else {
        // time and order are Integer fields, unboxed and widened to long because the statement
        // only takes long for integer values.
        statement.bindLong(8, entity.getTime());
      }
      if (entity.getOrder() == null) {
        statement.bindNull(9);
      } else {
        statement.bindLong(9, entity.getOrder());
      }
      if (entity.getLang() == null) {
        statement.bindNull(10);
      } else {
        statement.bindString(10, entity.getLang());
      }
      if (entity.getReleaseDate() == null) {
        statement.bindNull(11);
      } else {
        statement.bindString(11, entity.getReleaseDate());
      }
      if (entity.getType() == null) {
        statement.bindNull(12);
      } else {
        statement.bindString(12, entity.getType());
      }
      if (entity.getAudioPathLocal() == null) {
        statement.bindNull(13);
      } else {
        statement.bindString(13, entity.getAudioPathLocal());
      }
  }

  // Suspend lookup of one track by trackId. The query is bound before the coroutine runs, and the
  // cancellation signal lets CoroutinesRoom stop the running query if the caller's coroutine is
  // cancelled.
  @Override
  public Object getTrackById(final String id, final Continuation<? super TrackEntity> $completion) {
    final String _sql = "SELECT * FROM tracks WHERE trackId = ?";
    // Takes a pooled query object with one argument slot; it must be released once, which the
    // finally below does after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // id is bound with bindString, which has no null branch, so the caller must pass a non-null
    // id.
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TrackEntity>() {
      @Override
      @Nullable
      public TrackEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final TrackEntity _result;
          // Only the first row is read; when no row matches, moveToFirst is false and the result
          // is null instead of an exception.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_brComLorderenZenDataLocalTrackEntity(_cursor, "");
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Flow of all tracks of one package sorted by the quoted order column, ascending. Each time the
  // tracks table changes, the Flow re-runs call with the same bound query.
  @Override
  public Flow<List<TrackEntity>> getTracksByPackage(final String packageId) {
    final String _sql = "SELECT * FROM tracks WHERE packageId = ? ORDER BY `order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, packageId);
    // The table list names only tracks, so changes to other tables never trigger a re-run of this
    // query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"tracks"}, new Callable<List<TrackEntity>>() {
      @Override
      @NonNull
      public List<TrackEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The cursor's row count sizes the list up front; zero matching rows gives an empty
          // list, never null.
          final List<TrackEntity> _result = new ArrayList<TrackEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TrackEntity _item;
            _item = __entityCursorConverter_brComLorderenZenDataLocalTrackEntity(_cursor, "");
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query must stay acquired because the next table
          // change runs call again with it.
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable itself is finalized, since call may
      // run any number of times before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspend count of tracks that belong to no package.
  @Override
  public Object countTracksWithNullPackageId(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM tracks WHERE packageId IS NULL";
    // Zero argument slots, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _result;
          // COUNT(*) returns exactly one row, so the 0 fallback only covers a cursor that
          // unexpectedly has no row.
          if (_cursor.moveToFirst()) {
            // Column 0 is the single COUNT(*) value.
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Suspend, one-shot list of a package's tracks in one language, sorted ascending by order;
  // unlike the Flow overload it runs once and releases the query in its finally.
  @Override
  public Object getTracksByPackage(final String packageId, final String lang, final Continuation<? super List<TrackEntity>> $completion) {
    final String _sql = "SELECT * FROM tracks WHERE packageId = ? AND lang = ? ORDER BY `order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholder 1 is packageId and placeholder 2 is lang, matching their order in the SQL text.
    _statement.bindString(_argIndex, packageId);
    _argIndex = 2;
    _statement.bindString(_argIndex, lang);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TrackEntity>>() {
      @Override
      @NonNull
      public List<TrackEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TrackEntity> _result = new ArrayList<TrackEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TrackEntity _item;
            _item = __entityCursorConverter_brComLorderenZenDataLocalTrackEntity(_cursor, "");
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

  // Suspend removal of every track. inTransaction is true, so CoroutinesRoom runs the work on the
  // database's transaction executor.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is taken before the transaction starts and is handed back in the
        // outer finally, so it is released even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();

        try {
          __db.beginTransaction();
          try {
            // The number of deleted rows is returned by the call but not used; the method always
            // completes with Unit.
            _stmt.executeUpdateDelete();
            // Without this call endTransaction rolls back, so an exception in executeUpdateDelete
            // leaves the table unchanged.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public void insert(final TrackEntity track) {
    // Blocking: it runs on the calling thread, inside its own transaction.
    __db.assertNotSuspendingTransaction();
    // A single-row insert is still wrapped in an explicit transaction, which commits only if the
    // adapter call returns without throwing.
    __db.beginTransaction();
    try {
      // A row with the same key is replaced as a whole, so a local audio path stored on the old
      // row is lost unless the new entity carries it too.
      __insertionAdapterOfTrackEntity.insert(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspend write of a list of tracks, each one inserted or, when its trackId already exists,
  // updated in place.
  @Override
  public Object insertAll(final List<TrackEntity> contents, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All entities go through one transaction: if any of them fails with an error other than
          // the handled key conflict, endTransaction runs without success and none of the list is
          // kept. An empty list writes nothing and still commits.
          __upsertionAdapterOfTrackEntity.upsert(contents);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getOfflineTracks(final int limit, final Continuation<? super List<OfflineResult>> $completion) {
    // Like the other result queries here, the track and its package come from one join: every
    // column is aliased with track_ or package_, since both tables share names (title, lang, type,
    // time, packageId). The inner join leaves out a downloaded track whose package row is missing.
    final String _sql = "SELECT t.`trackId` AS track_trackId, t.`packageId` AS track_packageId, t.`title` AS track_title, t.`description` AS track_description, t.`portrait` AS track_portrait, t.`high720` AS track_high720, t.`audio` AS track_audio, t.`time` AS track_time, t.`order` AS track_order, t.`lang` AS track_lang, t.`releaseDate` AS track_releaseDate, t.`type` AS track_type, t.`audioPathLocal` AS track_audioPathLocal, p.`packageId` AS package_packageId, p.`docId` AS package_docId, p.`author` AS package_author, p.`bg` AS package_bg, p.`brand` AS package_brand, p.`category` AS package_category, p.`colorA` AS package_colorA, p.`colorB` AS package_colorB, p.`cover` AS package_cover, p.`description` AS package_description, p.`header` AS package_header, p.`lang` AS package_lang, p.`isNew` AS package_isNew, p.`rating` AS package_rating, p.`tab` AS package_tab, p.`time` AS package_time, p.`title` AS package_title, p.`tracks` AS package_tracks, p.`type` AS package_type, p.`journey` AS package_journey, p.`mood` AS package_mood, p.`createdAt` AS package_createdAt, p.`approval` AS package_approval, p.`section` AS package_section, p.`coverPath` AS package_coverPath, p.`designPath` AS package_designPath, p.`format` AS package_format, p.`incentive` AS package_incentive, p.`info` AS package_info, p.`published` AS package_published, p.`ratingCount` AS package_ratingCount, p.`updatedAt` AS package_updatedAt FROM tracks t INNER JOIN content_package p ON p.packageId = t.packageId WHERE t.audioPathLocal IS NOT NULL ORDER BY RANDOM() LIMIT ?";
    // One slot, for the LIMIT value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // limit is bound as a long; with 3 downloaded tracks and limit 5 the result holds 3 rows, in
    // random order. SQLite treats a negative LIMIT as no limit.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // inTransaction is true, so the query runs on the transaction executor and the rows are read
    // inside the transaction opened below.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<OfflineResult>>() {
      @Override
      @NonNull
      public List<OfflineResult> call() throws Exception {
        __db.beginTransaction();
        try {
          // Unlike the single-table reads here, this query passes true for the copy flag of
          // DBUtil.query.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final List<OfflineResult> _result = new ArrayList<OfflineResult>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              // With the track_ prefix the converter looks up track_trackId, track_order and so
              // on, so the package columns that share names are never read into the track.
              final TrackEntity _tmpTrack = __entityCursorConverter_brComLorderenZenDataLocalTrackEntity(_cursor, "track_");
              // The same row is read a second time with the package_ prefix to build the content
              // package that pairs with the track.
              final ContentEntity _tmpContent = __entityCursorConverter_brComLorderenZenDataLocalContentEntity(_cursor, "package_");
              _result.add(new OfflineResult(_tmpTrack, _tmpContent));
            }
            // Committed only after every row has been converted; if a conversion throws, the
            // transaction ends without success and the exception reaches the caller.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspend update of one track's audioPathLocal, the column that getOfflineTracks tests with IS
  // NOT NULL to find downloaded tracks.
  @Override
  public Object updateLocalPath(final String trackId, final String path, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalPath.acquire();
        int _argIndex = 1;
        // path goes through bindString, which has no null branch, so this method can only set a
        // path; it cannot clear one.
        _stmt.bindString(_argIndex, path);
        _argIndex = 2;
        _stmt.bindString(_argIndex, trackId);
        // path is bound first and trackId second, in placeholder order.
        try {
          // The shared statement's release sits in the outer finally, so it runs whether the
          // update commits or throws.
          __db.beginTransaction();
          try {
            // When no row has this trackId the update affects zero rows and the method still
            // returns normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateLocalPath.release(_stmt);
        }
      }
    }, $completion);
  }

  // Flow of a package's tracks with no ORDER BY, so rows come in whatever order SQLite returns;
  // use getTracksByPackage when the order column matters.
  @Override
  public Flow<List<TrackEntity>> getTracksFlowByPackageId(final String packageId) {
    final String _sql = "SELECT * FROM tracks WHERE packageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, packageId);
    // Re-runs whenever tracks changes; the query is released in finalize for the same reason as in
    // the other Flow.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"tracks"}, new Callable<List<TrackEntity>>() {
      @Override
      @NonNull
      public List<TrackEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TrackEntity> _result = new ArrayList<TrackEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TrackEntity _item;
            _item = __entityCursorConverter_brComLorderenZenDataLocalTrackEntity(_cursor, "");
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking read on the caller's thread, returning a package's tracks unsorted.
  @Override
  public List<TrackEntity> getTracksByPackageId(final String packageId) {
    final String _sql = "SELECT * FROM tracks WHERE packageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, packageId);
    // Room checks that this blocking call is not made inside a transaction run by a coroutine,
    // before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TrackEntity> _result = new ArrayList<TrackEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackEntity _item;
        _item = __entityCursorConverter_brComLorderenZenDataLocalTrackEntity(_cursor, "");
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released right after the single read, since nothing reuses it.
      _statement.release();
    }
  }

  // Blocking read of the track with the highest order value among tracks of one package and one
  // releaseDate, or null when none match. For example, orders 1, 2 and 3 give the track with order
  // 3. releaseDate must equal the stored text exactly, and because SQLite sorts NULL lowest, rows
  // with a NULL order come last.
  @Override
  public TrackEntity getLastByPackageAndDate(final String packageId, final String releaseDate) {
    final String _sql = "SELECT * FROM tracks WHERE packageId = ? AND releaseDate = ? ORDER BY `order` DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, packageId);
    _argIndex = 2;
    _statement.bindString(_argIndex, releaseDate);
    // Same guard as getTracksByPackageId, since this method also blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TrackEntity _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_brComLorderenZenDataLocalTrackEntity(_cursor, "");
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds a TrackEntity from the cursor's current row. Each column is found by the prefix plus
  // its name, for example track_order for prefix track_; an empty prefix matches the plain column
  // names of SELECT *.
  @NonNull
  private TrackEntity __entityCursorConverter_brComLorderenZenDataLocalTrackEntity(@NonNull final Cursor cursor,
      @NonNull final String prefix) {
    // A result of -1 means the cursor has no such column, and that field is then set to null
    // instead of failing, so a query may select only some columns.
    final int _cursorIndexOfTrackId = CursorUtil.getColumnIndex(cursor, prefix + "trackId");
    final int _cursorIndexOfPackageId = CursorUtil.getColumnIndex(cursor, prefix + "packageId");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, prefix + "title");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, prefix + "description");
    final int _cursorIndexOfPortrait = CursorUtil.getColumnIndex(cursor, prefix + "portrait");
    final int _cursorIndexOfHigh720 = CursorUtil.getColumnIndex(cursor, prefix + "high720");
    final int _cursorIndexOfAudio = CursorUtil.getColumnIndex(cursor, prefix + "audio");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndex(cursor, prefix + "time");
    final int _cursorIndexOfOrder = CursorUtil.getColumnIndex(cursor, prefix + "order");
    final int _cursorIndexOfLang = CursorUtil.getColumnIndex(cursor, prefix + "lang");
    final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndex(cursor, prefix + "releaseDate");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, prefix + "type");
    final int _cursorIndexOfAudioPathLocal = CursorUtil.getColumnIndex(cursor, prefix + "audioPathLocal");
    final String _tmpTrackId;
    // trackId is read without an isNull check, unlike the nullable columns below; it is taken as
    // the row's key and expected to hold a value.
    if (_cursorIndexOfTrackId == -1) {
      _tmpTrackId = null;
    } else {
      _tmpTrackId = cursor.getString(_cursorIndexOfTrackId);
    }
    final String _tmpPackageId;
    if (_cursorIndexOfPackageId == -1) {
      _tmpPackageId = null;
    } else {
      // Both a missing column and a NULL value give null, so the entity cannot tell these two
      // cases apart.
      if (cursor.isNull(_cursorIndexOfPackageId)) {
        _tmpPackageId = null;
      } else {
        _tmpPackageId = cursor.getString(_cursorIndexOfPackageId);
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
    final String _tmpPortrait;
    if (_cursorIndexOfPortrait == -1) {
      _tmpPortrait = null;
    } else {
      if (cursor.isNull(_cursorIndexOfPortrait)) {
        _tmpPortrait = null;
      } else {
        _tmpPortrait = cursor.getString(_cursorIndexOfPortrait);
      }
    }
    final String _tmpHigh720;
    if (_cursorIndexOfHigh720 == -1) {
      _tmpHigh720 = null;
    } else {
      if (cursor.isNull(_cursorIndexOfHigh720)) {
        _tmpHigh720 = null;
      } else {
        _tmpHigh720 = cursor.getString(_cursorIndexOfHigh720);
      }
    }
    final String _tmpAudio;
    if (_cursorIndexOfAudio == -1) {
      _tmpAudio = null;
    } else {
      if (cursor.isNull(_cursorIndexOfAudio)) {
        _tmpAudio = null;
      } else {
        _tmpAudio = cursor.getString(_cursorIndexOfAudio);
      }
    }
    final Integer _tmpTime;
    if (_cursorIndexOfTime == -1) {
      _tmpTime = null;
    } else {
      if (cursor.isNull(_cursorIndexOfTime)) {
        _tmpTime = null;
      } else {
        // time and order come back as int values boxed into Integer, so a NULL stays null instead
        // of turning into 0.
        _tmpTime = cursor.getInt(_cursorIndexOfTime);
      }
    }
    final Integer _tmpOrder;
    if (_cursorIndexOfOrder == -1) {
      _tmpOrder = null;
    } else {
      if (cursor.isNull(_cursorIndexOfOrder)) {
        _tmpOrder = null;
      } else {
        _tmpOrder = cursor.getInt(_cursorIndexOfOrder);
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
    final String _tmpReleaseDate;
    if (_cursorIndexOfReleaseDate == -1) {
      _tmpReleaseDate = null;
    } else {
      if (cursor.isNull(_cursorIndexOfReleaseDate)) {
        _tmpReleaseDate = null;
      } else {
        _tmpReleaseDate = cursor.getString(_cursorIndexOfReleaseDate);
      }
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
    final String _tmpAudioPathLocal;
    if (_cursorIndexOfAudioPathLocal == -1) {
      _tmpAudioPathLocal = null;
    } else {
      if (cursor.isNull(_cursorIndexOfAudioPathLocal)) {
        _tmpAudioPathLocal = null;
      } else {
        _tmpAudioPathLocal = cursor.getString(_cursorIndexOfAudioPathLocal);
      }
    }
    // The arguments follow TrackEntity's constructor order, which here matches the INSERT column
    // order; reordering the constructor means reordering these arguments too.
    return new TrackEntity(_tmpTrackId,_tmpPackageId,_tmpTitle,_tmpDescription,_tmpPortrait,_tmpHigh720,_tmpAudio,_tmpTime,_tmpOrder,_tmpLang,_tmpReleaseDate,_tmpType,_tmpAudioPathLocal);
  }

  // Builds a ContentEntity from the current row using the same prefix lookup, and is called with
  // package_ for the joined offline query. Most columns map straight to String or Integer; three
  // integer columns become Boolean, and tracks goes through the converter object.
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
    // packageId and docId are read without an isNull check, the same way trackId is read for
    // tracks.
    final String _tmpPackageId;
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
      // 0 maps to false, any other number such as 1 or 2 maps to true, and NULL stays null;
      // journey and published below follow the same rule.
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
      // toList receives null when the column is NULL; what it returns in that case is decided by
      // the Converters class.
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
        // approval stays an Integer and is not mapped to Boolean, so values other than 0 and 1
        // reach the entity unchanged.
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
    // The 32 arguments follow ContentEntity's constructor order and must stay in step with it.
    return new ContentEntity(_tmpPackageId,_tmpDocId,_tmpAuthor,_tmpBg,_tmpBrand,_tmpCategory,_tmpColorA,_tmpColorB,_tmpCover,_tmpDescription,_tmpHeader,_tmpLang,_tmpIsNew,_tmpRating,_tmpTab,_tmpTime,_tmpTitle,_tmpTracks,_tmpType,_tmpJourney,_tmpMood,_tmpCreatedAt,_tmpApproval,_tmpSection,_tmpCoverPath,_tmpDesignPath,_tmpFormat,_tmpIncentive,_tmpInfo,_tmpPublished,_tmpRatingCount,_tmpUpdatedAt);
  }

  // Returns an empty list, so there are no type converter classes Room has to supply from outside
  // for this DAO; the Converters used above is created directly as a field.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
