/*
 * Combines an activity row with its track. It also reaches the content package through the tracks
 * table, which serves as a junction from trackId to packageId.
 */
package br.com.lorderen.zen.data.local

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class ActivityResult(
    @Embedded val activity: ActivityEntity,

    @Relation(parentColumn = "trackId", entityColumn = "trackId")
    val track: TrackEntity,

    // The package is reached through the activity's track.
    @Relation(
        parentColumn = "trackId",
        entityColumn = "packageId",
        associateBy = Junction(value = TrackEntity::class, parentColumn = "trackId", entityColumn = "packageId")
    )
    val content: ContentEntity
)
