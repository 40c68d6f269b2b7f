/*
 * Maps one row of the Room table tracks to an immutable data class keyed by trackId.
 */
package br.com.lorderen.zen.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column besides trackId is nullable, and the last three default to null when omitted.
 */
@Entity(tableName = "tracks")
data class TrackEntity(
    @PrimaryKey val trackId: String,
    val packageId: String?,
    val title: String?,
    val description: String?,
    val portrait: String?,
    val high720: String?,
    val audio: String?,
    val time: Int?,
    val order: Int?,
    val lang: String?,
    val releaseDate: String? = null,
    val type: String? = null,
    val audioPathLocal: String? = null
)
