/*
 * Runs a free-text search across tracks and their content packages and returns each match as a
 * SearchResult that pairs one TrackEntity with its ContentEntity. search binds the same text into
 * five LIKE tests, runs the joined query as a suspending call with a cancellation signal, and maps
 * each row by fixed column position into two partly filled entities. Fields the query does not
 * select are passed as null, so the returned entities carry only the columns listed in the SELECT.
 */
package br.com.lorderen.zen.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDao_Impl implements SearchDao {
  // The only state; the DAO keeps no cache, so every search reads the current tables.
  private final RoomDatabase db;

  public SearchDao_Impl(final RoomDatabase db) {
    this.db = db;
  }

  @Override
  public Object search(final String query, final Continuation<? super List<SearchResult>> $completion) {
    // Columns carry track_ and package_ prefixes because both tables have packageId, title and
    // description, and the prefixes keep the cursor's column names distinct. The INNER JOIN drops
    // tracks whose packageId has no package, and a package appears once per matching track, so a
    // package matched by its title that has three tracks yields three results. Each LIKE wraps the
    // text as %text%, a substring test; SQLite's LIKE ignores case for ASCII letters, so sleep
    // matches the title Deep Sleep. With no ORDER BY, result order is not fixed.
    final String _sql = "\n"
            + "    SELECT \n"
            + "        t.trackId AS track_trackId,\n"
            + "        t.packageId AS track_packageId,\n"
            + "        t.title AS track_title,\n"
            + "        t.description AS track_description,\n"
            + "        t.audio AS track_audio,\n"
            + "        t.lang AS track_lang,\n"
            + "        t.time AS track_time,\n"
            + "        t.audioPathLocal AS track_audioPathLocal,\n"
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
            + "    FROM tracks t\n"
            + "    INNER JOIN content_package p ON p.packageId = t.packageId\n"
            + "    WHERE p.title LIKE '%' || ? || '%' OR p.description LIKE '%' || ? || '%' \n"
            + "    OR t.title LIKE '%' || ? || '%' OR t.description LIKE '%' || ? || '%'\n"
            + "    OR p.author LIKE '%' || ? || '%'\n";
    // Five placeholders, one per LIKE test, all filled with the same query string, so a row
    // matches when any one of the five columns contains it. Percent and underscore characters in
    // query act as LIKE wildcards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindString(_argIndex, query);
    _argIndex = 2;
    _statement.bindString(_argIndex, query);
    _argIndex = 3;
    _statement.bindString(_argIndex, query);
    _argIndex = 4;
    _statement.bindString(_argIndex, query);
    _argIndex = 5;
    _statement.bindString(_argIndex, query);
    // The signal lets a cancelled coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<SearchResult>>() {
      @Override
      @NonNull
      public List<SearchResult> call() throws Exception {
        // The statement was bound outside the callable and is released in this callable's finally,
        // after the cursor closes.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Positions are fixed rather than looked up by name because the SELECT lists its 21
          // columns in exactly this order, 0 to 20; reordering or adding a column in the SQL means
          // shifting these numbers too.
          final int _cursorIndexOfTrackTrackId = 0;
          final int _cursorIndexOfTrackPackageId = 1;
          final int _cursorIndexOfTrackTitle = 2;
          final int _cursorIndexOfTrackDescription = 3;
          final int _cursorIndexOfTrackAudio = 4;
          final int _cursorIndexOfTrackLang = 5;
          final int _cursorIndexOfTrackTime = 6;
          final int _cursorIndexOfTrackAudioPathLocal = 7;
          final int _cursorIndexOfPackagePackageId = 8;
          final int _cursorIndexOfPackageDocId = 9;
          final int _cursorIndexOfPackageTitle = 10;
          final int _cursorIndexOfPackageDescription = 11;
          final int _cursorIndexOfPackageAuthor = 12;
          final int _cursorIndexOfPackageBg = 13;
          final int _cursorIndexOfPackageCover = 14;
          final int _cursorIndexOfPackageColorA = 15;
          final int _cursorIndexOfPackageColorB = 16;
          final int _cursorIndexOfPackageBrand = 17;
          final int _cursorIndexOfPackageCategory = 18;
          final int _cursorIndexOfPackageCoverPath = 19;
          final int _cursorIndexOfPackageDesignPath = 20;
          // One SearchResult per joined row; no matches gives an empty list.
          final List<SearchResult> _result = new ArrayList<SearchResult>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SearchResult _item;
            final TrackEntity _tmpTrack;
            final String _tmpTrackId;
            // trackId, like the package's packageId and docId below, is read without a null check,
            // while every other column is mapped to null when NULL.
            _tmpTrackId = _cursor.getString(_cursorIndexOfTrackTrackId);
            final String _tmpTrackPackageId;
            if (_cursor.isNull(_cursorIndexOfTrackPackageId)) {
              _tmpTrackPackageId = null;
            } else {
              _tmpTrackPackageId = _cursor.getString(_cursorIndexOfTrackPackageId);
            }
            final String _tmpTrackTitle;
            if (_cursor.isNull(_cursorIndexOfTrackTitle)) {
              _tmpTrackTitle = null;
            } else {
              _tmpTrackTitle = _cursor.getString(_cursorIndexOfTrackTitle);
            }
            final String _tmpTrackDescription;
            if (_cursor.isNull(_cursorIndexOfTrackDescription)) {
              _tmpTrackDescription = null;
            } else {
              _tmpTrackDescription = _cursor.getString(_cursorIndexOfTrackDescription);
            }
            final String _tmpTrackAudio;
            if (_cursor.isNull(_cursorIndexOfTrackAudio)) {
              _tmpTrackAudio = null;
            } else {
              _tmpTrackAudio = _cursor.getString(_cursorIndexOfTrackAudio);
            }
            final String _tmpTrackLang;
            if (_cursor.isNull(_cursorIndexOfTrackLang)) {
              _tmpTrackLang = null;
            } else {
              _tmpTrackLang = _cursor.getString(_cursorIndexOfTrackLang);
            }
            // time is a nullable Integer, so a NULL duration stays null rather than becoming 0.
            final Integer _tmpTrackTime;
            if (_cursor.isNull(_cursorIndexOfTrackTime)) {
              _tmpTrackTime = null;
            } else {
              _tmpTrackTime = _cursor.getInt(_cursorIndexOfTrackTime);
            }
            final String _tmpTrackAudioPathLocal;
            if (_cursor.isNull(_cursorIndexOfTrackAudioPathLocal)) {
              _tmpTrackAudioPathLocal = null;
            } else {
              _tmpTrackAudioPathLocal = _cursor.getString(_cursorIndexOfTrackAudioPathLocal);
            }
            // Arguments are positional; the nulls fill TrackEntity parameters the query does not
            // select, so those fields are always null in search results.
            _tmpTrack = new TrackEntity(_tmpTrackId,_tmpTrackPackageId,_tmpTrackTitle,_tmpTrackDescription,null,null,_tmpTrackAudio,_tmpTrackTime,null,_tmpTrackLang,null,null,_tmpTrackAudioPathLocal);
            final ContentEntity _tmpPack;
            final String _tmpPackagePackageId;
            // Read from column 8, which the join condition makes equal to the track's packageId in
            // column 1.
            _tmpPackagePackageId = _cursor.getString(_cursorIndexOfPackagePackageId);
            final String _tmpPackageDocId;
            _tmpPackageDocId = _cursor.getString(_cursorIndexOfPackageDocId);
            final String _tmpPackageTitle;
            if (_cursor.isNull(_cursorIndexOfPackageTitle)) {
              _tmpPackageTitle = null;
            } else {
              _tmpPackageTitle = _cursor.getString(_cursorIndexOfPackageTitle);
            }
            final String _tmpPackageDescription;
            if (_cursor.isNull(_cursorIndexOfPackageDescription)) {
              _tmpPackageDescription = null;
            } else {
              _tmpPackageDescription = _cursor.getString(_cursorIndexOfPackageDescription);
            }
            final String _tmpPackageAuthor;
            if (_cursor.isNull(_cursorIndexOfPackageAuthor)) {
              _tmpPackageAuthor = null;
            } else {
              _tmpPackageAuthor = _cursor.getString(_cursorIndexOfPackageAuthor);
            }
            final String _tmpPackageBg;
            if (_cursor.isNull(_cursorIndexOfPackageBg)) {
              _tmpPackageBg = null;
            } else {
              _tmpPackageBg = _cursor.getString(_cursorIndexOfPackageBg);
            }
            final String _tmpPackageCover;
            if (_cursor.isNull(_cursorIndexOfPackageCover)) {
              _tmpPackageCover = null;
            } else {
              _tmpPackageCover = _cursor.getString(_cursorIndexOfPackageCover);
            }
            final String _tmpPackageColorA;
            if (_cursor.isNull(_cursorIndexOfPackageColorA)) {
              _tmpPackageColorA = null;
            } else {
              _tmpPackageColorA = _cursor.getString(_cursorIndexOfPackageColorA);
            }
            final String _tmpPackageColorB;
            if (_cursor.isNull(_cursorIndexOfPackageColorB)) {
              _tmpPackageColorB = null;
            } else {
              _tmpPackageColorB = _cursor.getString(_cursorIndexOfPackageColorB);
            }
            final String _tmpPackageBrand;
            if (_cursor.isNull(_cursorIndexOfPackageBrand)) {
              _tmpPackageBrand = null;
            } else {
              _tmpPackageBrand = _cursor.getString(_cursorIndexOfPackageBrand);
            }
            final String _tmpPackageCategory;
            if (_cursor.isNull(_cursorIndexOfPackageCategory)) {
              _tmpPackageCategory = null;
            } else {
              _tmpPackageCategory = _cursor.getString(_cursorIndexOfPackageCategory);
            }
            final String _tmpPackageCoverPath;
            if (_cursor.isNull(_cursorIndexOfPackageCoverPath)) {
              _tmpPackageCoverPath = null;
            } else {
              _tmpPackageCoverPath = _cursor.getString(_cursorIndexOfPackageCoverPath);
            }
            final String _tmpPackageDesignPath;
            if (_cursor.isNull(_cursorIndexOfPackageDesignPath)) {
              _tmpPackageDesignPath = null;
            } else {
              _tmpPackageDesignPath = _cursor.getString(_cursorIndexOfPackageDesignPath);
            }
            // The ContentEntity constructor takes its fields in a different order from the SELECT
            // (author comes before bg, brand, category and the colors), so each value is placed by
            // parameter position, not column position. The many nulls are package fields left out
            // of the query.
            _tmpPack = new ContentEntity(_tmpPackagePackageId,_tmpPackageDocId,_tmpPackageAuthor,_tmpPackageBg,_tmpPackageBrand,_tmpPackageCategory,_tmpPackageColorA,_tmpPackageColorB,_tmpPackageCover,_tmpPackageDescription,null,null,null,null,null,null,_tmpPackageTitle,null,null,null,null,null,null,null,_tmpPackageCoverPath,_tmpPackageDesignPath,null,null,null,null,null,null);
            // Pairs the track with the package it joined to in this row.
            _item = new SearchResult(_tmpTrack,_tmpPack);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement in finally keeps the pooled query from
          // leaking if mapping throws.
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
