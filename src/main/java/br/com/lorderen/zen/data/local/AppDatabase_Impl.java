/*
 * Opens, builds, checks and empties the app's local SQLite database through Room, and hands out
 * one DAO object of each kind. createOpenHelper wraps a RoomOpenHelper delegate whose callbacks
 * create the six tables on a new file, drop them on a destructive migration, and compare the live
 * schema with an expected TableInfo per table. The helper itself comes from the configured
 * SupportSQLiteOpenHelper factory. Each time a connection opens, onOpen stores it, enables foreign
 * keys and starts the InvalidationTracker built by createInvalidationTracker for the same six
 * tables. The seven DAO getters lock on this instance and build their implementation lazily, once
 * each, while clearAllTables empties every table in one transaction and then compacts the file.
 */
package br.com.lorderen.zen.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase (version 2), in the shape room-compiler 2.6.1 generates; Room
 * finds it by name. The tables, their columns, keys, foreign keys and indices are those the
 * entities declare, created on a fresh install and checked after every migration (Migration1_2
 * brings a version 1 file up). Foreign keys are switched on for each connection, so the cascades
 * of FavoriteEntity and ReviewEntity take effect.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Holds the DAO built on the first call to contentPackageDao. It is volatile so that a thread
  // taking the unlocked fast path in the getter sees a fully constructed object published by
  // another thread. The six DAO fields below follow the same rule, each for its own getter.
  private volatile ContentDao _contentDao;

  private volatile FavoriteDao _favoriteDao;

  private volatile ActivityDao _activityDao;

  private volatile ReviewDao _reviewDao;

  private volatile UserDao _userDao;

  private volatile TrackDao _trackDao;

  private volatile SearchDao _searchDao;

  // Builds the open helper that Room uses for every connection. The delegate's callbacks run
  // inside RoomOpenHelper, which decides between create, upgrade and open from the version stored
  // in the file.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 2 passed here is the schema version written to a new file and compared with an existing
    // one. A lower stored version sends Room to its migrations and then to onValidateSchema. The
    // first hash string after the delegate must equal the one inserted into room_master_table
    // below, or opening an existing file fails the identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only packageId is the key, and docId is the only other NOT NULL column. Every other
        // column accepts NULL, which onValidateSchema mirrors with notNull false.
        db.execSQL("CREATE TABLE IF NOT EXISTS `content_package` (`packageId` TEXT NOT NULL, `docId` TEXT NOT NULL, `author` TEXT, `bg` TEXT, `brand` TEXT, `category` TEXT, `colorA` TEXT, `colorB` TEXT, `cover` TEXT, `description` TEXT, `header` TEXT, `lang` TEXT, `isNew` INTEGER, `rating` TEXT, `tab` TEXT, `time` INTEGER, `title` TEXT, `tracks` TEXT, `type` TEXT, `journey` INTEGER, `mood` TEXT, `createdAt` TEXT, `approval` INTEGER, `section` TEXT, `coverPath` TEXT, `designPath` TEXT, `format` TEXT, `incentive` TEXT, `info` TEXT, `published` INTEGER, `ratingCount` INTEGER, `updatedAt` TEXT, PRIMARY KEY(`packageId`))");
        // This table references tracks, which is created later in this method. SQLite accepts that
        // order because a foreign key parent is only looked up when rows are written, not at
        // CREATE TABLE time.
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`favoriteId` TEXT NOT NULL, `packageId` TEXT, `trackId` TEXT, `userId` TEXT NOT NULL, `updateAt` INTEGER NOT NULL, `syncedWithFirebase` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`favoriteId`), FOREIGN KEY(`packageId`) REFERENCES `content_package`(`packageId`) ON UPDATE NO ACTION ON DELETE CASCADE, FOREIGN KEY(`trackId`) REFERENCES `tracks`(`trackId`) ON UPDATE NO ACTION ON DELETE CASCADE)");
        // These indexes on the child columns let a cascade delete from content_package or tracks
        // find matching favorite rows without scanning the whole table. onValidateSchema expects
        // exactly these index names.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_favorite_packageId` ON `favorite` (`packageId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_favorite_trackId` ON `favorite` (`trackId`)");
        // activities declares no foreign keys, so deleting a track or package leaves its sessions
        // in place. Only favorite and review rows follow their parents by cascade.
        db.execSQL("CREATE TABLE IF NOT EXISTS `activities` (`sessionId` TEXT NOT NULL, `userId` TEXT NOT NULL, `trackId` TEXT NOT NULL, `startTimestamp` INTEGER NOT NULL, `lastUpdatedTimestamp` INTEGER NOT NULL, `durationInMillis` INTEGER NOT NULL, `syncedWithFirebase` INTEGER NOT NULL, `isFinalized` INTEGER NOT NULL, PRIMARY KEY(`sessionId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `review` (`reviewId` TEXT NOT NULL, `packageId` TEXT, `trackId` TEXT, `userId` TEXT, `language` TEXT, `createdAt` INTEGER NOT NULL, `review` INTEGER, `syncedWithFirebase` INTEGER NOT NULL, PRIMARY KEY(`reviewId`), FOREIGN KEY(`packageId`) REFERENCES `content_package`(`packageId`) ON UPDATE NO ACTION ON DELETE CASCADE, FOREIGN KEY(`trackId`) REFERENCES `tracks`(`trackId`) ON UPDATE NO ACTION ON DELETE CASCADE)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_review_packageId` ON `review` (`packageId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_review_trackId` ON `review` (`trackId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`userId` TEXT NOT NULL, `name` TEXT, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `registerDate` INTEGER, `usage` INTEGER, `isAnonymous` INTEGER, `isSubscriptionActive` INTEGER NOT NULL, `subscriptionVendor` TEXT, `subscriptionAccessLevelId` TEXT, `subscriptionExpiresAt` INTEGER, `subscriptionLastSyncedAt` INTEGER NOT NULL, `notificationPromotions` INTEGER NOT NULL, `notificationQuotes` INTEGER NOT NULL, `notificationReminder` INTEGER NOT NULL, `notificationSuggestions` INTEGER NOT NULL, `language` TEXT NOT NULL, `needsSync` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Although tracks has a packageId column, it has no foreign key to content_package, so
        // tracks keep their rows when a package is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tracks` (`trackId` TEXT NOT NULL, `packageId` TEXT, `title` TEXT, `description` TEXT, `portrait` TEXT, `high720` TEXT, `audio` TEXT, `time` INTEGER, `order` INTEGER, `lang` TEXT, `releaseDate` TEXT, `type` TEXT, `audioPathLocal` TEXT, PRIMARY KEY(`trackId`))");
        // Room keeps the expected schema identity in this one-row table. On later opens
        // RoomOpenHelper reads it back and compares it with the hash passed to its constructor.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under its fixed id, so running this again
        // overwrites the hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9dff7655e3d73615154c707c4a323356')");
      }

      // Called when Room falls back to a destructive migration. It drops the six data tables but
      // leaves room_master_table, and the tables are then rebuilt through createAllTables.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `content_package`");
        db.execSQL("DROP TABLE IF EXISTS `favorite`");
        db.execSQL("DROP TABLE IF EXISTS `activities`");
        db.execSQL("DROP TABLE IF EXISTS `review`");
        db.execSQL("DROP TABLE IF EXISTS `users`");
        db.execSQL("DROP TABLE IF EXISTS `tracks`");
        // The callback list is read once into a local so that the null check and the loop use the
        // same list. It is null when no callbacks were added.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs only after createAllTables has built a new file. User callbacks therefore see the
      // full schema and can seed rows.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after any create or migration step.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored first because the tracker setup and the DAOs work through
        // mDatabase.
        mDatabase = db;
        // SQLite leaves foreign key enforcement off for each new connection, so it has to be set
        // here on every open, before user onOpen callbacks run queries.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker's per-connection state, such as its temporary tracking table and
        // triggers, on this connection. Without this step, observers of the six tables would never
        // be notified.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Any FTS content sync triggers are removed before migrations run, so they cannot fire while
      // tables are altered.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty because none of the six tables is an FTS table, so there are no sync triggers
      // to recreate after migrating.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds in the file. It returns on the first table that differs, so a failure message names
      // one table only. A false result makes Room refuse to open the database.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The map capacity equals the column count, 32 here. It is only a sizing hint: a HashMap
        // with capacity 32 and the default 0.75 load factor resizes once it holds more than 24
        // entries.
        final HashMap<String, TableInfo.Column> _columnsTableContentPackage = new HashMap<String, TableInfo.Column>(32);
        // The arguments are column name, declared type, NOT NULL flag, position in the primary key
        // (1 for the first key column, 0 for a column outside the key), default value, and where
        // the definition came from. For example, packageId gives TEXT, true and 1.
        _columnsTableContentPackage.put("packageId", new TableInfo.Column("packageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("docId", new TableInfo.Column("docId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("bg", new TableInfo.Column("bg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("colorA", new TableInfo.Column("colorA", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("colorB", new TableInfo.Column("colorB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("header", new TableInfo.Column("header", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("isNew", new TableInfo.Column("isNew", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("tab", new TableInfo.Column("tab", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("tracks", new TableInfo.Column("tracks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("journey", new TableInfo.Column("journey", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("mood", new TableInfo.Column("mood", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("approval", new TableInfo.Column("approval", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("section", new TableInfo.Column("section", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("designPath", new TableInfo.Column("designPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("incentive", new TableInfo.Column("incentive", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("info", new TableInfo.Column("info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("published", new TableInfo.Column("published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("ratingCount", new TableInfo.Column("ratingCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableContentPackage.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean content_package must have no foreign keys and no indices at all. Adding
        // one in a migration without also adding it here would fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableContentPackage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableContentPackage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableContentPackage = new TableInfo("content_package", _columnsTableContentPackage, _foreignKeysTableContentPackage, _indicesTableContentPackage);
        final TableInfo _existingTableContentPackage = TableInfo.read(db, "content_package");
        if (!_infoTableContentPackage.equals(_existingTableContentPackage)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions one after the other, so a maintainer can compare them line by line to see
          // which column, key or index differs.
          return new RoomOpenHelper.ValidationResult(false, "content_package(br.com.lorderen.zen.data.local.ContentEntity).\n"
                  + " Expected:\n" + _infoTableContentPackage + "\n"
                  + " Found:\n" + _existingTableContentPackage);
        }
        final HashMap<String, TableInfo.Column> _columnsTableFavorite = new HashMap<String, TableInfo.Column>(7);
        _columnsTableFavorite.put("favoriteId", new TableInfo.Column("favoriteId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableFavorite.put("packageId", new TableInfo.Column("packageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableFavorite.put("trackId", new TableInfo.Column("trackId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableFavorite.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableFavorite.put("updateAt", new TableInfo.Column("updateAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableFavorite.put("syncedWithFirebase", new TableInfo.Column("syncedWithFirebase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableFavorite.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns. Here CASCADE on delete and NO
        // ACTION on update match the CREATE TABLE statement for favorite.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableFavorite = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysTableFavorite.add(new TableInfo.ForeignKey("content_package", "CASCADE", "NO ACTION", Arrays.asList("packageId"), Arrays.asList("packageId")));
        _foreignKeysTableFavorite.add(new TableInfo.ForeignKey("tracks", "CASCADE", "NO ACTION", Arrays.asList("trackId"), Arrays.asList("trackId")));
        final HashSet<TableInfo.Index> _indicesTableFavorite = new HashSet<TableInfo.Index>(2);
        // The Index arguments are the name, the unique flag, the columns and their sort orders.
        // Both favorite indexes are non-unique and ascending on one column.
        _indicesTableFavorite.add(new TableInfo.Index("index_favorite_packageId", false, Arrays.asList("packageId"), Arrays.asList("ASC")));
        _indicesTableFavorite.add(new TableInfo.Index("index_favorite_trackId", false, Arrays.asList("trackId"), Arrays.asList("ASC")));
        final TableInfo _infoTableFavorite = new TableInfo("favorite", _columnsTableFavorite, _foreignKeysTableFavorite, _indicesTableFavorite);
        final TableInfo _existingTableFavorite = TableInfo.read(db, "favorite");
        if (!_infoTableFavorite.equals(_existingTableFavorite)) {
          return new RoomOpenHelper.ValidationResult(false, "favorite(br.com.lorderen.zen.data.local.FavoriteEntity).\n"
                  + " Expected:\n" + _infoTableFavorite + "\n"
                  + " Found:\n" + _existingTableFavorite);
        }
        final HashMap<String, TableInfo.Column> _columnsTableActivities = new HashMap<String, TableInfo.Column>(8);
        _columnsTableActivities.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableActivities.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableActivities.put("trackId", new TableInfo.Column("trackId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableActivities.put("startTimestamp", new TableInfo.Column("startTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableActivities.put("lastUpdatedTimestamp", new TableInfo.Column("lastUpdatedTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableActivities.put("durationInMillis", new TableInfo.Column("durationInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableActivities.put("syncedWithFirebase", new TableInfo.Column("syncedWithFirebase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableActivities.put("isFinalized", new TableInfo.Column("isFinalized", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableActivities = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableActivities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableActivities = new TableInfo("activities", _columnsTableActivities, _foreignKeysTableActivities, _indicesTableActivities);
        final TableInfo _existingTableActivities = TableInfo.read(db, "activities");
        if (!_infoTableActivities.equals(_existingTableActivities)) {
          return new RoomOpenHelper.ValidationResult(false, "activities(br.com.lorderen.zen.data.local.ActivityEntity).\n"
                  + " Expected:\n" + _infoTableActivities + "\n"
                  + " Found:\n" + _existingTableActivities);
        }
        final HashMap<String, TableInfo.Column> _columnsTableReview = new HashMap<String, TableInfo.Column>(8);
        _columnsTableReview.put("reviewId", new TableInfo.Column("reviewId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableReview.put("packageId", new TableInfo.Column("packageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableReview.put("trackId", new TableInfo.Column("trackId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableReview.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableReview.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableReview.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableReview.put("review", new TableInfo.Column("review", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableReview.put("syncedWithFirebase", new TableInfo.Column("syncedWithFirebase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableReview = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysTableReview.add(new TableInfo.ForeignKey("content_package", "CASCADE", "NO ACTION", Arrays.asList("packageId"), Arrays.asList("packageId")));
        _foreignKeysTableReview.add(new TableInfo.ForeignKey("tracks", "CASCADE", "NO ACTION", Arrays.asList("trackId"), Arrays.asList("trackId")));
        final HashSet<TableInfo.Index> _indicesTableReview = new HashSet<TableInfo.Index>(2);
        _indicesTableReview.add(new TableInfo.Index("index_review_packageId", false, Arrays.asList("packageId"), Arrays.asList("ASC")));
        _indicesTableReview.add(new TableInfo.Index("index_review_trackId", false, Arrays.asList("trackId"), Arrays.asList("ASC")));
        final TableInfo _infoTableReview = new TableInfo("review", _columnsTableReview, _foreignKeysTableReview, _indicesTableReview);
        final TableInfo _existingTableReview = TableInfo.read(db, "review");
        if (!_infoTableReview.equals(_existingTableReview)) {
          return new RoomOpenHelper.ValidationResult(false, "review(br.com.lorderen.zen.data.local.ReviewEntity).\n"
                  + " Expected:\n" + _infoTableReview + "\n"
                  + " Found:\n" + _existingTableReview);
        }
        final HashMap<String, TableInfo.Column> _columnsTableUsers = new HashMap<String, TableInfo.Column>(20);
        _columnsTableUsers.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("registerDate", new TableInfo.Column("registerDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("usage", new TableInfo.Column("usage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("isAnonymous", new TableInfo.Column("isAnonymous", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("isSubscriptionActive", new TableInfo.Column("isSubscriptionActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("subscriptionVendor", new TableInfo.Column("subscriptionVendor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("subscriptionAccessLevelId", new TableInfo.Column("subscriptionAccessLevelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("subscriptionExpiresAt", new TableInfo.Column("subscriptionExpiresAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("subscriptionLastSyncedAt", new TableInfo.Column("subscriptionLastSyncedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("notificationPromotions", new TableInfo.Column("notificationPromotions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("notificationQuotes", new TableInfo.Column("notificationQuotes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("notificationReminder", new TableInfo.Column("notificationReminder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("notificationSuggestions", new TableInfo.Column("notificationSuggestions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("needsSync", new TableInfo.Column("needsSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableUsers.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableUsers = new TableInfo("users", _columnsTableUsers, _foreignKeysTableUsers, _indicesTableUsers);
        final TableInfo _existingTableUsers = TableInfo.read(db, "users");
        if (!_infoTableUsers.equals(_existingTableUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "users(br.com.lorderen.zen.data.local.UserEntity).\n"
                  + " Expected:\n" + _infoTableUsers + "\n"
                  + " Found:\n" + _existingTableUsers);
        }
        final HashMap<String, TableInfo.Column> _columnsTableTracks = new HashMap<String, TableInfo.Column>(13);
        _columnsTableTracks.put("trackId", new TableInfo.Column("trackId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTracks.put("packageId", new TableInfo.Column("packageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTracks.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTracks.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTracks.put("portrait", new TableInfo.Column("portrait", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTracks.put("high720", new TableInfo.Column("high720", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTracks.put("audio", new TableInfo.Column("audio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTracks.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTracks.put("order", new TableInfo.Column("order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTracks.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTracks.put("releaseDate", new TableInfo.Column("releaseDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTracks.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTracks.put("audioPathLocal", new TableInfo.Column("audioPathLocal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableTracks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableTracks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableTracks = new TableInfo("tracks", _columnsTableTracks, _foreignKeysTableTracks, _indicesTableTracks);
        final TableInfo _existingTableTracks = TableInfo.read(db, "tracks");
        if (!_infoTableTracks.equals(_existingTableTracks)) {
          return new RoomOpenHelper.ValidationResult(false, "tracks(br.com.lorderen.zen.data.local.TrackEntity).\n"
                  + " Expected:\n" + _infoTableTracks + "\n"
                  + " Found:\n" + _existingTableTracks);
        }
        // Reached only when all six tables matched, and the null message signals success to
        // RoomOpenHelper.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9dff7655e3d73615154c707c4a323356", "910edcc306d8babea549531daf68c0fc");
    // The name comes from the Room builder, and by SupportSQLiteOpenHelper convention a null name
    // gives an in-memory database. The RoomOpenHelper built above is attached as the callback so
    // that it drives create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory is the one configured on the Room builder, so the kind of SQLite helper used is
    // chosen there and not in this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Registers the six tables that observers may watch. The two maps are empty because there are no
  // FTS shadow tables and no database views to map back to their base tables.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "content_package","favorite","activities","review","users","tracks");
  }

  // Deletes every row in all six tables in one transaction, then compacts the file. The schema and
  // room_master_table are kept.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries,
    // because the deletes and the VACUUM can take time.
    super.assertNotMainThread();
    // The same connection is used both inside and after the transaction, so the checkpoint and
    // VACUUM act on the database just cleared.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Checked at commit instead, so the order of the deletes does not matter.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Deleting content_package first also removes favorite and review rows that point to a
      // package, through ON DELETE CASCADE. The later deletes then clear the remaining rows,
      // including those tied to tracks.
      _db.execSQL("DELETE FROM `content_package`");
      _db.execSQL("DELETE FROM `favorite`");
      _db.execSQL("DELETE FROM `activities`");
      _db.execSQL("DELETE FROM `review`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `tracks`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended in the finally block, so a failed delete rolls back all six
      // deletes together instead of leaving some tables emptied.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file. The returned cursor
      // is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When this method was called from within an outer
      // transaction, the connection is still in one, and compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs, so Room can check
  // at build time that the builder supplies them. There are seven entries but only six tables,
  // because SearchDao owns no table in this schema.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ContentDao.class, ContentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteDao.class, FavoriteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ActivityDao.class, ActivityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReviewDao.class, ReviewDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrackDao.class, TrackDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchDao.class, SearchDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set because this database declares no auto migration specs, so the builder
  // needs none.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // There are no auto migrations, so moving between versions relies only on the Migration objects
  // given to the builder.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Uses double-checked locking. The first read skips the lock once the DAO exists, and the second
  // read under the lock stops two threads that both saw null from building two instances.
  @Override
  public ContentDao contentPackageDao() {
    if (_contentDao != null) {
      return _contentDao;
    } else {
      // Every DAO getter locks on this same instance, so a first call to one getter briefly blocks
      // a first call to another. Later calls take the unlocked path.
      synchronized(this) {
        if(_contentDao == null) {
          _contentDao = new ContentDao_Impl(this);
        }
        return _contentDao;
      }
    }
  }

  @Override
  public FavoriteDao favoriteDao() {
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDao_Impl(this);
        }
        return _favoriteDao;
      }
    }
  }

  @Override
  public ActivityDao activityDao() {
    if (_activityDao != null) {
      return _activityDao;
    } else {
      synchronized(this) {
        if(_activityDao == null) {
          _activityDao = new ActivityDao_Impl(this);
        }
        return _activityDao;
      }
    }
  }

  @Override
  public ReviewDao reviewDao() {
    if (_reviewDao != null) {
      return _reviewDao;
    } else {
      synchronized(this) {
        if(_reviewDao == null) {
          _reviewDao = new ReviewDao_Impl(this);
        }
        return _reviewDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public TrackDao trackDao() {
    if (_trackDao != null) {
      return _trackDao;
    } else {
      synchronized(this) {
        if(_trackDao == null) {
          _trackDao = new TrackDao_Impl(this);
        }
        return _trackDao;
      }
    }
  }

  // Follows the same lazy pattern. SearchDao_Impl receives this database like the other DAOs, even
  // though no table of its own is created above.
  @Override
  public SearchDao searchDao() {
    if (_searchDao != null) {
      return _searchDao;
    } else {
      synchronized(this) {
        if(_searchDao == null) {
          _searchDao = new SearchDao_Impl(this);
        }
        return _searchDao;
      }
    }
  }
}
