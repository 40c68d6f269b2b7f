/*
 * Room table of reviews: an optional score tied to a package, a track or both, with author,
 * language, creation time and an upload flag that ReviewDao reads and sets.
 */
package br.com.lorderen.zen.data.local

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a package or track also deletes its reviews; the indices on both keys serve those
 * lookups.
 */
@Entity(
    tableName = "review",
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
data class ReviewEntity(
    @PrimaryKey
    val reviewId: String,
    val packageId: String?,
    val trackId: String?,
    val userId: String?,
    val language: String?,
    val createdAt: Long,
    val review: Int?,
    val syncedWithFirebase: Boolean
)
