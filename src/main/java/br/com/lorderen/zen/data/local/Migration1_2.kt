package br.com.lorderen.zen.data.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Runs once, when a version 1 database is opened by version 2.
 */
object Migration1_2 : Migration(1, 2) {
    /**
     * Backfilling updatedAt from createdAt leaves no existing package without an updatedAt; null
     * published values become 1.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // Add the 'updatedAt' column
        database.execSQL("ALTER TABLE content_package ADD COLUMN updatedAt TEXT")

        // Populate the 'updatedAt' column with existing data from 'createdAt'
        database.execSQL("UPDATE content_package SET updatedAt = createdAt WHERE updatedAt IS NULL")

        // Populate the 'published' column with a default value
        database.execSQL("UPDATE content_package SET published = 1 WHERE published IS NULL")
    }
}
