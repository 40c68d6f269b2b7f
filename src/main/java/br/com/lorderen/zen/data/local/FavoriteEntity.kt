/*
 * Room table of user favorites, each pointing at a content package, a track or both, and carrying
 * an update time plus sync and deletion flags.
 */
package br.com.lorderen.zen.data.local

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a parent package or track also deletes its favorites; a null key skips that parent
 * check.
 */
@Entity(
    tableName = "favorite",
    foreignKeys = [
        ForeignKey(
            entity = ContentEntity::class,
            parentColumns = ["packageId"],
            childColumns = ["packageId"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = TrackEntity::class,
            parentColumns = ["trackId"],
            childColumns = ["trackId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("packageId"), Index("trackId")]
)
data class FavoriteEntity(
    @PrimaryKey
    val favoriteId: String,
    val packageId: String?,
    val trackId: String?,
    val userId: String,
    val updateAt: Long,
    val syncedWithFirebase: Boolean,
    val deleted: Boolean
)
