package br.com.lorderen.zen.data.local

import androidx.room.Embedded
import androidx.room.Relation

data class ActivityResult(
    @Embedded val activity: ActivityEntity,

    @Relation(parentColumn = "trackId", entityColumn = "id")
    val track: TrackEntity,

    @Relation(parentColumn = "parentContentId", entityColumn = "id")
    val content: ContentEntity
)
