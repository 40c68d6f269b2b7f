/*
 * Holds one row per session, keyed by sessionId. Duration and lastUpdatedTimestamp change while
 * the session runs, and two flags record finalization and sync.
 */
package br.com.lorderen.zen.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "activities")
data class ActivityEntity(
    @PrimaryKey val sessionId: String,
    val userId: String,
    val trackId: String,

    val startTimestamp: Long,
    val lastUpdatedTimestamp: Long,

    val durationInMillis: Long,

    val syncedWithFirebase: Boolean,

    val isFinalized: Boolean
)
