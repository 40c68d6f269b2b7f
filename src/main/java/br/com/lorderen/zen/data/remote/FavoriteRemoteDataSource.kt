/*
 * Keeps the signed-in user's favorites in a Firestore collection, with the Realtime Database as a
 * one-time legacy source. fetchFavorites reads the Firestore documents whose "uid" matches the
 * user. If there are none, it migrates the old "favorites" list once and records "v2" so the
 * migration is not repeated. uploadFavorite writes or deletes one document per favorite. Ids take
 * the form "uid-packageId", so fetched and uploaded favorites share the same key.
 */
package br.com.lorderen.zen.data.remote

import br.com.lorderen.zen.data.local.FavoriteEntity
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class FavoriteRemoteDataSource {
    suspend fun fetchFavorites(): List<FavoriteEntity> {
        // Without a signed-in user, the result is empty and no request is made.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return emptyList()
        return try {
            val firestore = FirebaseFirestore.getInstance()
                .collection(COLLECTION_NAME)
                .whereEqualTo("uid", uid)
                .get()
                .await()
            // When Firestore has any documents, only they are used. Documents missing package_id
            // or update_at are skipped.
            if (!firestore.isEmpty) {
                return firestore.documents.mapNotNull { doc ->
                    val packageId = doc.getString("package_id") ?: return@mapNotNull null
                    val updateAt = doc.getTimestamp("update_at")?.toDate()?.time
                        ?: return@mapNotNull null
                    FavoriteEntity(
                        "$uid-$packageId",
                        packageId,
                        null,
                        uid,
                        updateAt,
                        false,
                        false
                    )
                }
            }
            // No Firestore favorites yet: migrate once from the Realtime Database unless already marked "v2"
            val versionRef = FirebaseDatabase.getInstance()
                .getReference("Users")
                .child(uid)
                .child("favorites_version")
            val versionSnapshot = withContext(Dispatchers.IO) { versionRef.get().await() }
            // "v2" marks a finished migration, so an empty Firestore result here means the user
            // has no favorites.
            if (versionSnapshot.getValue(String::class.java) == "v2") {
                emptyList()
            } else {
                val realtime = FirebaseDatabase.getInstance()
                    .getReference("Users")
                    .child(uid)
                    .child("favorites")
                val snapshot = withContext(Dispatchers.IO) { realtime.get().await() }
                val packageIds = snapshot.children.mapNotNull { it.getValue(String::class.java) }
                // This write is not awaited, and the flag is set even when the legacy list is
                // empty.
                versionRef.setValue("v2")
                // Legacy entries carry no timestamp, so each one is stamped with the current time.
                packageIds.map { packageId ->
                    FavoriteEntity(
                        "$uid-$packageId",
                        packageId,
                        null,
                        uid,
                        System.currentTimeMillis(),
                        false,
                        false
                    )
                }
            }
        } catch (_: Exception) {
            // Any failure also yields an empty list, which callers cannot tell apart from having
            // no favorites.
            emptyList()
        }
    }

    suspend fun uploadFavorite(favorite: FavoriteEntity) {
        // Deleted favorites remove the remote document instead of writing it.
        if (favorite.deleted) {
            FirebaseFirestore.getInstance().collection(COLLECTION_NAME)
                .document(favorite.favoriteId)
                .delete()
                .await()
            return
        }
        // Milliseconds are split into seconds and nanoseconds. For example, 1234567 ms gives 1234
        // s and 567000000 ns.
        val payload = hashMapOf(
            "update_at" to Timestamp(
                favorite.updateAt / 1000,
                ((favorite.updateAt % 1000) * 1_000_000).toInt()
            ),
            "object_id" to favorite.packageId,
            "track_id" to favorite.trackId,
            "package_id" to favorite.packageId,
            "uid" to favorite.userId
        )
        FirebaseFirestore.getInstance().collection(COLLECTION_NAME)
            .document(favorite.favoriteId)
            .set(payload)
            .await()
    }

    companion object {
        private const val COLLECTION_NAME = "zen_user_favorities"
    }
}
