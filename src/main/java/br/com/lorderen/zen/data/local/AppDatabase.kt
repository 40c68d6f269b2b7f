/*
 * Room database for content, favorites, activities, reviews, users and tracks, with one DAO per
 * area plus search. One instance per process is built lazily and migrated from version 1 to 2.
 */
package br.com.lorderen.zen.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [
        ContentEntity::class,
        FavoriteEntity::class,
        ActivityEntity::class,
        ReviewEntity::class,
        UserEntity::class,
        TrackEntity::class
    ],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun contentPackageDao(): ContentDao

    abstract fun favoriteDao(): FavoriteDao

    abstract fun activityDao(): ActivityDao

    abstract fun reviewDao(): ReviewDao

    abstract fun userDao(): UserDao

    abstract fun trackDao(): TrackDao

    abstract fun searchDao(): SearchDao

    companion object {
        @Volatile private var INSTANCE: AppDatabase? = null

        /**
         * The volatile read skips the lock once the database exists. The second check inside
         * synchronized stops two threads from each building one. The application context is used
         * instead of a caller's context.
         */
        fun getInstance(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "zen-db")
                    .addMigrations(Migration1_2)
                    .build().also { INSTANCE = it }
            }
    }
}
