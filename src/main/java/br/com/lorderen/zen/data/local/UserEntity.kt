/*
 * Maps one row of the Room table users, keyed by userId, with profile, subscription, notification
 * and sync fields; UserDao.getUsersToSync selects rows whose needsSync is true.
 */
package br.com.lorderen.zen.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * updatedAt takes the clock time at construction, so copy() keeps the old value unless it is set.
 */
@Entity(tableName = "users")
data class UserEntity(
    @PrimaryKey val userId: String,
    val name: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val registerDate: Long? = null,
    val usage: Int? = 0,
    val isAnonymous: Boolean? = false,
    val isSubscriptionActive: Boolean = false,
    val subscriptionVendor: String? = null,
    val subscriptionAccessLevelId: String? = null,
    val subscriptionExpiresAt: Long? = null,
    val subscriptionLastSyncedAt: Long = 0L,
    val notificationPromotions: Boolean = true,
    val notificationQuotes: Boolean = true,
    val notificationReminder: Boolean = true,
    val notificationSuggestions: Boolean = true,
    val language: String = "pt",
    val needsSync: Boolean = false,
    val updatedAt: Long = System.currentTimeMillis()
)
