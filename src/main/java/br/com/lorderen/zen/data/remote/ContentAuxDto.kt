/*
 * Carries one content package's identifier with optional metadata, where every other field
 * defaults to null when omitted.
 */
package br.com.lorderen.zen.data.remote

/**
 * Only packageId must be given; as a data class, instances with equal fields compare equal.
 */
data class ContentAuxDto(
    val packageId: String,
    val approval: Int? = null,
    val section: String? = null,
    val coverPath: String? = null,
    val designPath: String? = null,
    val format: String? = null,
    val incentive: String? = null,
    val info: String? = null,
    val lang: String? = null,
    val published: Boolean? = null,
    val rating: Double? = null,
    val ratingCount: Int? = null,
    val updatedAt: String? = null,
)
