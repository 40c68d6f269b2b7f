/*
 * Stores and reads ContentEntity objects as rows of content_package, running every statement
 * against the one RoomDatabase passed to the constructor. Writes go through bindContentEntity into
 * an upsert that runs inside a single transaction. Reads take a pooled RoomSQLiteQuery, bind its
 * arguments and run it through CoroutinesRoom, either once as a suspend call that can be cancelled
 * or as a Flow that re-runs on table changes. Each result row is rebuilt by the cursor converter.
 * Binding and reading share the same Converters instance, and how each statement is released
 * depends on whether it runs once or many times.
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
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of ContentDao over the content_package table, in the shape room-compiler
 * 2.6.1 generates. Rows are read by column name through one entity converter, so a query that
 * leaves a column out gets null for it. The tracks list goes through Converters as comma-joined
 * text.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContentDao_Impl implements ContentDao {
  // Every query, flow and transaction here runs on this database, and CoroutinesRoom.createFlow
  // relies on its invalidation tracking to re-emit.
  private final RoomDatabase __db;

  // Upsert: a plain INSERT, and on a primary key conflict an UPDATE of that row, so the favorites
  // and reviews that point at a package stay.
  private final EntityUpsertionAdapter<ContentEntity> __upsertionAdapterOfContentEntity;

  // The write path uses this single instance to encode tracks and the read path uses it to decode
  // them, so both directions always agree on the encoding.
  private final Converters __converters = new Converters();

  // Pairs an insert adapter with an update adapter that share bindContentEntity. Both hold the
  // same __db, so writes land in the database this DAO was built with.
  public ContentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__upsertionAdapterOfContentEntity = new EntityUpsertionAdapter<ContentEntity>(new EntityInsertionAdapter<ContentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order in this string fixes parameter numbers 1 to 32 in bindContentEntity.
        // Adding or moving a column means changing this string, the UPDATE string, the binder and
        // the cursor converter together.
        return "INSERT INTO `content_package` (`packageId`,`docId`,`author`,`bg`,`brand`,`category`,`colorA`,`colorB`,`cover`,`description`,`header`,`lang`,`isNew`,`rating`,`tab`,`time`,`title`,`tracks`,`type`,`journey`,`mood`,`createdAt`,`approval`,`section`,`coverPath`,`designPath`,`format`,`incentive`,`info`,`published`,`ratingCount`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ContentEntity entity) {
        // The insert has exactly 32 placeholders, so the shared binder fills every one of them.
        bindContentEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<ContentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list repeats the 32 columns in the INSERT order, so the shared binder fills 1 to
        // 32 and leaves only the WHERE placeholder, number 33.
        return "UPDATE `content_package` SET `packageId` = ?,`docId` = ?,`author` = ?,`bg` = ?,`brand` = ?,`category` = ?,`colorA` = ?,`colorB` = ?,`cover` = ?,`description` = ?,`header` = ?,`lang` = ?,`isNew` = ?,`rating` = ?,`tab` = ?,`time` = ?,`title` = ?,`tracks` = ?,`type` = ?,`journey` = ?,`mood` = ?,`createdAt` = ?,`approval` = ?,`section` = ?,`coverPath` = ?,`designPath` = ?,`format` = ?,`incentive` = ?,`info` = ?,`published` = ?,`ratingCount` = ?,`updatedAt` = ? WHERE `packageId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ContentEntity entity) {
        bindContentEntity(statement, entity);
        // Parameter 33 is the WHERE key and gets the same packageId as parameter 1, so the update
        // rewrites the matching row in place and its packageId stays the same.
        statement.bindString(33, entity.getPackageId());
      }
    });
  }


  // Fills parameters 1 to 32 of either statement from the entity's getters. packageId and docId
  // are bound as text with no null branch. Every other column binds NULL when its getter returns
  // null, so a null field overwrites the stored value with NULL instead of leaving it unchanged.
  private void bindContentEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final ContentEntity entity) {
      statement.bindString(1, entity.getPackageId());
      statement.bindString(2, entity.getDocId());
      if (entity.getAuthor() == null) {
        statement.bindNull(3);
      } else {
        statement.bindString(3, entity.getAuthor());
      }
      if (entity.getBg() == null) {
        statement.bindNull(4);
      } else {
        statement.bindString(4, entity.getBg());
      }
      if (entity.getBrand() == null) {
        statement.bindNull(5);
      } else {
        statement.bindString(5, entity.getBrand());
      }
      if (entity.getCategory() == null) {
        statement.bindNull(6);
      } else {
        statement.bindString(6, entity.getCategory());
      }
      if (entity.getColorA() == null) {
        statement.bindNull(7);
      } else {
        statement.bindString(7, entity.getColorA());
      }
      if (entity.getColorB() == null) {
        statement.bindNull(8);
      } else {
        statement.bindString(8, entity.getColorB());
      }
      if (entity.getCover() == null) {
        statement.bindNull(9);
      } else {
        statement.bindString(9, entity.getCover());
      }
      if (entity.getDescription() == null) {
        statement.bindNull(10);
      } else {
        statement.bindString(10, entity.getDescription());
      }
      if (entity.getHeader() == null) {
        statement.bindNull(11);
      } else {
        statement.bindString(11, entity.getHeader());
      }
      if (entity.getLang() == null) {
        statement.bindNull(12);
      } else {
        statement.bindString(12, entity.getLang());
      }
      // Booleans are stored as integers: true binds 1, false binds 0 and null binds NULL. The
      // cursor converter reads any nonzero value back as true.
      final Integer _tmp_isNew = entity.isNew() == null ? null : (entity.isNew() ? 1 : 0);
      if (_tmp_isNew == null) {
        statement.bindNull(13);
      } else {
        statement.bindLong(13, _tmp_isNew);
      }
      if (entity.getRating() == null) {
        statement.bindNull(14);
      } else {
        statement.bindString(14, entity.getRating());
      }
      if (entity.getTab() == null) {
        statement.bindNull(15);
      } else {
        statement.bindString(15, entity.getTab());
      }
      if (entity.getTime() == null) {
        statement.bindNull(16);
      } else {
        // time is an Integer bound through bindLong, which widens it. It is read back with getInt.
        statement.bindLong(16, entity.getTime());
      }
      if (entity.getTitle() == null) {
        statement.bindNull(17);
      } else {
        statement.bindString(17, entity.getTitle());
      }
      // The list is first turned into a single string. If the converter returns null, the column
      // gets NULL.
      final String _tmp_tracks = __converters.fromList(entity.getTracks());
      if (_tmp_tracks == null) {
        statement.bindNull(18);
      } else {
        statement.bindString(18, _tmp_tracks);
      }
      if (entity.getType() == null) {
        statement.bindNull(19);
      } else {
        statement.bindString(19, entity.getType());
      }
      // journey uses the same 1 / 0 / NULL encoding as isNew.
      final Integer _tmp_journey = entity.getJourney() == null ? null : (entity.getJourney() ? 1 : 0);
      if (_tmp_journey == null) {
        statement.bindNull(20);
      } else {
        statement.bindLong(20, _tmp_journey);
      }
      if (entity.getMood() == null) {
        statement.bindNull(21);
      } else {
        statement.bindString(21, entity.getMood());
      }
      if (entity.getCreatedAt() == null) {
        statement.bindNull(22);
      } else {
        statement.bindString(22, entity.getCreatedAt());
      }
      if (entity.getApproval() == null) {
        statement.bindNull(23);
      } else {
        // approval is an Integer widened to long for binding and read back with getInt.
        statement.bindLong(23, entity.getApproval());
      }
      if (entity.getSection() == null) {
        statement.bindNull(24);
      } else {
        statement.bindString(24, entity.getSection());
      }
      if (entity.getCoverPath() == null) {
        statement.bindNull(25);
      } else {
        statement.bindString(25, entity.getCoverPath());
      }
      if (entity.getDesignPath() == null) {
        statement.bindNull(26);
      } else {
        statement.bindString(26, entity.getDesignPath());
      }
      if (entity.getFormat() == null) {
        statement.bindNull(27);
      } else {
        statement.bindString(27, entity.getFormat());
      }
      if (entity.getIncentive() == null) {
        statement.bindNull(28);
      } else {
        statement.bindString(28, entity.getIncentive());
      }
      if (entity.getInfo() == null) {
        statement.bindNull(29);
      } else {
        statement.bindString(29, entity.getInfo());
      }
      // published uses the same 1 / 0 / NULL encoding as isNew.
      final Integer _tmp_published = entity.getPublished() == null ? null : (entity.getPublished() ? 1 : 0);
      if (_tmp_published == null) {
        statement.bindNull(30);
      } else {
        statement.bindLong(30, _tmp_published);
      }
      if (entity.getRatingCount() == null) {
        statement.bindNull(31);
      } else {
        // ratingCount is an Integer widened to long for binding and read back with getInt.
        statement.bindLong(31, entity.getRatingCount());
      }
      if (entity.getUpdatedAt() == null) {
        statement.bindNull(32);
      } else {
        statement.bindString(32, entity.getUpdatedAt());
      }
  }

  // Suspends until the upsert has finished. The true flag tells CoroutinesRoom that the body opens
  // a transaction, so it runs on the database's transaction executor. An empty list still opens
  // and commits a transaction but writes nothing.
  @Override
  public Object insertAll(final List<ContentEntity> contents, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // beginTransaction must be paired with the endTransaction in finally. If
        // setTransactionSuccessful is never reached, endTransaction rolls back.
        __db.beginTransaction();
        try {
          // The whole list goes in one transaction: a failing row rolls back every row of this call.
          __upsertionAdapterOfContentEntity.upsert(contents);
          // Reached only when upsert returned without throwing, and marks the transaction to be
          // committed when endTransaction runs.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // COUNT(*) yields exactly one row even on an empty table, so the result is that row's value, for
  // example 0 when there are no rows. The moveToFirst fallback also yields 0.
  @Override
  public Object countAll(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM content_package";
    // acquire takes the SQL and its argument count, here none, and returns a query object from a
    // shared pool. It must be released exactly once, which the finally below does after the single
    // run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets CoroutinesRoom cancel the running query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          // The cursor is closed first and the statement then returned to the pool. After release
          // the pooled object may be handed to another caller, so nothing here touches it again.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the packageId of a row whose docId matches, or null when none does. If several rows
  // match, LIMIT 1 keeps whichever row SQLite yields first, because the query sets no order.
  @Override
  public Object getPackageIdByDocId(final String docId, final Continuation<? super String> $completion) {
    final String _sql = "SELECT packageId FROM content_package WHERE docId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, docId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            // A matching row whose packageId is NULL also gives null, so a null result does not by
            // itself mean no row matched.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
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

  // Returns a list of at most one row: the offset-th newest row in the given language whose
  // createdAt is not after currentDateTime. For example, offset 0 gives the newest such row,
  // offset 2 the third newest, and an offset past the last row an empty list.
  @Override
  public Object getTopContent(final String language, final int offset, final String currentDateTime, final Continuation<? super List<ContentEntity>> $completion) {
    // Arguments follow the placeholders: language, currentDateTime, then offset.
    // createdAt is compared as text, so both sides must share one date format.
    final String _sql = "SELECT * FROM content_package WHERE lang = ? AND createdAt <= ? ORDER BY createdAt DESC LIMIT 1 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, language);
    _argIndex = 2;
    _statement.bindString(_argIndex, currentDateTime);
    _argIndex = 3;
    // offset is an int bound as a long into the OFFSET placeholder.
    _statement.bindLong(_argIndex, offset);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ContentEntity>>() {
      @Override
      @NonNull
      public List<ContentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getCount sizes the list to the number of result rows, which here is 0 or 1.
          final List<ContentEntity> _result = new ArrayList<ContentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ContentEntity _item;
            // An empty prefix makes the converter look up the plain column names, and SELECT *
            // supplies all of them.
            _item = __entityCursorConverter_brComLorderenZenDataLocalContentEntity(_cursor, "");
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

  // Returns every row in the language whose createdAt is not after currentDateTime, newest first,
  // with no limit. The list is empty when nothing matches.
  @Override
  public Object getLastJourney(final String language, final String currentDateTime, final Continuation<? super List<ContentEntity>> $completion) {
    final String _sql = "SELECT * FROM content_package WHERE lang = ? AND createdAt <= ? ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, language);
    _argIndex = 2;
    _statement.bindString(_argIndex, currentDateTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ContentEntity>>() {
      @Override
      @NonNull
      public List<ContentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ContentEntity> _result = new ArrayList<ContentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ContentEntity _item;
            _item = __entityCursorConverter_brComLorderenZenDataLocalContentEntity(_cursor, "");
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

  // Rows are mapped by column name, so a caller query that selects only some columns gives
  // entities with the other fields null. Changes to tables other than content_package that the
  // query reads do not trigger a re-run.
  @Override
  public Flow<List<ContentEntity>> getDynamicContents(final SupportSQLiteQuery query) {
    // The caller builds the SQL and its arguments; the flow re-runs whenever content_package
    // changes.
    final SupportSQLiteQuery _internalQuery = query;
    return CoroutinesRoom.createFlow(__db, false, new String[] {"content_package"}, new Callable<List<ContentEntity>>() {
      @Override
      @NonNull
      public List<ContentEntity> call() throws Exception {
        // The caller's query object is run as given and is never released here, unlike the
        // RoomSQLiteQuery statements this DAO acquires itself.
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
        try {
          final List<ContentEntity> _result = new ArrayList<ContentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ContentEntity _item;
            _item = __entityCursorConverter_brComLorderenZenDataLocalContentEntity(_cursor, "");
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Emits the row with this packageId, or null when there is none. It emits again after any change
  // to content_package, including the row being inserted or deleted.
  @Override
  public Flow<ContentEntity> getContentFlowById(final String id) {
    final String _sql = "SELECT * FROM content_package WHERE packageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    // The statement is bound once and reused by every re-run of the callable, so it cannot be
    // released after the first query the way the one-shot methods do.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"content_package"}, new Callable<ContentEntity>() {
      @Override
      @Nullable
      public ContentEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ContentEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_brComLorderenZenDataLocalContentEntity(_cursor, "");
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Release waits until the callable is garbage collected, since until then a table change
        // may run the statement again.
        _statement.release();
      }
    });
  }

  // The one-shot counterpart of getContentFlowById: the same SQL, read once, with the statement
  // released straight after.
  @Override
  public Object getContentById(final String id, final Continuation<? super ContentEntity> $completion) {
    final String _sql = "SELECT * FROM content_package WHERE packageId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ContentEntity>() {
      @Override
      @Nullable
      public ContentEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ContentEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_brComLorderenZenDataLocalContentEntity(_cursor, "");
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

  // Builds the IN list at call time with one placeholder per category. For example, lang plus
  // categories [a, b] gives IN (?,?) and an argument count of 3, with lang at index 1 and the
  // categories at 2 and 3 in list order. Results are sorted by title.
  @Override
  public Flow<List<ContentEntity>> getContentsFiltered(final String lang, final List<String> categories) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM content_package WHERE lang = ? AND category IN (");
    final int _inputSize = categories.size();
    // appendPlaceholders writes n comma-separated question marks. The SQL text therefore depends
    // on the list size, so each call builds and acquires its own statement.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY title ASC");
    final String _sql = _stringBuilder.toString();
    // One argument for lang plus one per category. This must match the number of placeholders
    // written above, or the bind loop runs past the acquired count.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, lang);
    _argIndex++;
    // Each category is bound as a parameter rather than being joined into the SQL text.
    for (String _item : categories) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    // The flow keeps the statement bound above for its whole life, so a different category list
    // needs a new call and a new flow.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"content_package"}, new Callable<List<ContentEntity>>() {
      @Override
      @NonNull
      public List<ContentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ContentEntity> _result = new ArrayList<ContentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ContentEntity _item;
            _item = __entityCursorConverter_brComLorderenZenDataLocalContentEntity(_cursor, "");
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same deferred release as getContentFlowById, because every re-run reuses this statement.
        _statement.release();
      }
    });
  }

  // Built like getContentsFiltered, but it matches section and orders by createdAt oldest first.
  // For example, two sections give IN (?,?) and three arguments.
  @Override
  public Flow<List<ContentEntity>> getContentsBySection(final String lang, final List<String> sections) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM content_package WHERE lang = ? AND section IN (");
    final int _inputSize = sections.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY createdAt ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, lang);
    _argIndex++;
    for (String _item : sections) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"content_package"}, new Callable<List<ContentEntity>>() {
      @Override
      @NonNull
      public List<ContentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ContentEntity> _result = new ArrayList<ContentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ContentEntity _item;
            _item = __entityCursorConverter_brComLorderenZenDataLocalContentEntity(_cursor, "");
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is garbage collected, since re-runs reuse the statement.
        _statement.release();
      }
    });
  }

  // Only the language is a parameter; the category is fixed in the SQL as the literal standalone.
  // The list is empty when no row matches.
  @Override
  public Object getTherapyContents(final String lang, final Continuation<? super List<ContentEntity>> $completion) {
    final String _sql = "SELECT * FROM content_package WHERE lang = ? AND category = 'standalone'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, lang);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ContentEntity>>() {
      @Override
      @NonNull
      public List<ContentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ContentEntity> _result = new ArrayList<ContentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ContentEntity _item;
            _item = __entityCursorConverter_brComLorderenZenDataLocalContentEntity(_cursor, "");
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

  // MAX compares the stored values as text, so the result is the greatest updatedAt string, not a
  // parsed date.
  @Override
  public Object getLatestUpdatedAt(final Continuation<? super String> $completion) {
    // MAX over an empty table gives one row holding NULL, so the result is null.
    final String _sql = "SELECT MAX(updatedAt) FROM content_package";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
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

  // Works like getLatestUpdatedAt, but for createdAt. MAX skips NULLs, so the result is null both
  // on an empty table and when every createdAt is NULL.
  @Override
  public Object getLatestCreatedAt(final Continuation<? super String> $completion) {
    final String _sql = "SELECT MAX(createdAt) FROM content_package";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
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

  // Builds one ContentEntity from the cursor's current row without moving the cursor. Each index
  // is looked up by prefix plus column name. CursorUtil.getColumnIndex gives -1 for a column the
  // result does not have, and that field becomes null.
  @NonNull
  private ContentEntity __entityCursorConverter_brComLorderenZenDataLocalContentEntity(@NonNull final Cursor cursor,
      @NonNull final String prefix) {
    // These lookups run on every call, which means once per row read.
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
    // packageId and docId are read without an isNull check; any column that is present goes
    // straight to getString.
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
      // For the remaining columns, a column that is present but NULL and a column that is absent
      // both give null, so the entity cannot tell the two apart.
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
      // Any nonzero integer reads as true. For example, a stored 1 or 2 gives true, 0 gives false
      // and NULL gives null.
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
        // time is read as an int, matching the Integer field that bindLong widened on write.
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
      // toList receives null when the column is NULL, so Converters decides what a NULL list
      // becomes. A missing column skips the converter and gives null directly.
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
    // The arguments follow the same order as the columns of the INSERT statement, one value per
    // column.
    return new ContentEntity(_tmpPackageId,_tmpDocId,_tmpAuthor,_tmpBg,_tmpBrand,_tmpCategory,_tmpColorA,_tmpColorB,_tmpCover,_tmpDescription,_tmpHeader,_tmpLang,_tmpIsNew,_tmpRating,_tmpTab,_tmpTime,_tmpTitle,_tmpTracks,_tmpType,_tmpJourney,_tmpMood,_tmpCreatedAt,_tmpApproval,_tmpSection,_tmpCoverPath,_tmpDesignPath,_tmpFormat,_tmpIncentive,_tmpInfo,_tmpPublished,_tmpRatingCount,_tmpUpdatedAt);
  }

  // Returns an empty, immutable list, so no converter instances are supplied from outside; this
  // class creates __converters itself.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
