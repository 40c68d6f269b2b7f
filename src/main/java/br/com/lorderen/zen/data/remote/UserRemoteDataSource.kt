/*
 * Builds the app's user record by loading the Firebase user and then overlaying subscription
 * fields from the Adapty "premium" access level when that level is active. fetchUser returns null
 * only when Firebase yields no user; otherwise enrichment always hands back a user.
 */
package br.com.lorderen.zen.data.remote

import br.com.lorderen.zen.data.local.UserEntity
import java.text.SimpleDateFormat
import java.util.Locale

class UserRemoteDataSource(
    private val adaptyService: AdaptyService,
    private val firebaseService: FirebaseUserService
) {

    suspend fun fetchUser(): UserEntity? {
        val firebaseUser = firebaseService.fetchUserBasicAndSettings() ?: return null
        return enrichUserWithAdaptyData(firebaseUser)
    }

    // Falls back to the Firebase user unchanged when Adapty fails or there is no active premium access.
    suspend fun enrichUserWithAdaptyData(firebaseUser: UserEntity): UserEntity {
        try {
            val profile = adaptyService.getProfile()
            val premiumAccess = profile.accessLevels["premium"]

            if (premiumAccess?.isActive == true) {
                // A missing expiresAt or a parse failure leaves the expiry null without abandoning
                // enrichment.
                val expiresAtMillis = try {
                    premiumAccess.expiresAt?.let {
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US)
                        sdf.parse(it)?.time
                    }
                } catch (e: Exception) { null }

                val originalVendorName = premiumAccess.vendorProductId.replaceFirstChar { it.uppercase() }

                // For example, store "app_store" becomes "App Store"; for "custom", the vendor
                // product id with its first letter capitalized is used instead.
                val formattedSubscriptionName = if (premiumAccess.store != "custom") {
                    premiumAccess.store
                        .replace("_", " ")
                        .split(" ")
                        .joinToString(" ") { word ->
                            word.replaceFirstChar { it.uppercase() }
                        }
                } else {
                    originalVendorName
                }

                // Copies the Firebase user with subscription fields set and updatedAt stamped to
                // the current time.
                return firebaseUser.copy(
                    isSubscriptionActive = true,
                    subscriptionVendor = formattedSubscriptionName,
                    subscriptionAccessLevelId = "premium",
                    subscriptionExpiresAt = expiresAtMillis,
                    updatedAt = System.currentTimeMillis()
                )
            }
        } catch (e: Exception) {}

        return firebaseUser
    }
}
