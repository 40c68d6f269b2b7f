/*
 * Maps one Room row of the content_package table, keyed by packageId, which the favorite query
 * joins on and filters by lang. The tracks list is stored as a single text column through
 * Converters, and the fields after createdAt default to null so they can be left out.
 */
package br.com.lorderen.zen.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/**
 * Every column except packageId and docId is nullable, so a row can be built from partial data.
 */
@Entity(tableName = "content_package")
@TypeConverters(Converters::class)
data class ContentEntity(
    @PrimaryKey
    val packageId: String,
    val docId: String,
    val author: String?,
    val bg: String?,
    val brand: String?,
    val category: String?,
    val colorA: String?,
    val colorB: String?,
    val cover: String?,
    val description: String?,
    val header: String?,
    val lang: String?,
    val isNew: Boolean?,
    val rating: String?,
    val tab: String?,
    val time: Int?,
    val title: String?,
    val tracks: List<String>?,
    val type: String?,
    val journey: Boolean?,
    val mood: String?,
    val createdAt: String?,
    val approval: Int? = null,
    val section: String? = null,
    val coverPath: String? = null,
    val designPath: String? = null,
    val format: String? = null,
    val incentive: String? = null,
    val info: String? = null,
    val published: Boolean? = null,
    val ratingCount: Int? = null,
    val updatedAt: String? = null,
)
