/*
 * Reads a user's activity sessions from two Firebase stores and writes unsynced sessions back to
 * one of them. fetchActivities merges records from the Realtime Database path under the user with
 * documents from the Firestore collection filtered by userId, all as ActivityEntity.
 * uploadActivities writes each given session to that same Firestore collection, keyed by its
 * sessionId. Both return an empty list when no user is signed in. Both suspend on Firebase tasks,
 * so they must be called from a coroutine.
 */
package br.com.lorderen.zen.data.remote

import br.com.lorderen.zen.data.local.ActivityEntity
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import java.text.SimpleDateFormat
import java.util.Date

class ActivityRemoteDataSource {

    /**
     * Realtime Database handle, used only for the older per-user activity records.
     */
    private val database = FirebaseDatabase.getInstance()

    /**
     * Busca atividades do Realtime Database (formato antigo) e do Firestore.
     */
    suspend fun fetchActivities(): List<ActivityEntity> {
        // With no signed-in user the result is an empty list rather than an error.
        val currentUser = FirebaseAuth.getInstance().currentUser ?: return emptyList()
        val userId = currentUser.uid ?: return emptyList()
        val remoteActivities = mutableListOf<ActivityEntity>()

        // --- BUSCA DE LOTES ANTIGOS (Realtime Database) ---
        val oldActivitiesRef = database.getReference("/Users/$userId/activities")
        // Reads the whole activities node once; a failure here propagates to the caller because
        // nothing catches it.
        val snapshot = oldActivitiesRef.get().await()
        // A child is kept only when it has both string fields dt and oid and its date parses;
        // other children are skipped.
        snapshot.children.forEach { data ->
            val dateStr = data.child("dt").getValue(String::class.java)
            val trackId = data.child("oid").getValue(String::class.java)

            if (dateStr != null && trackId != null) {
                // The pattern is year-month-day followed by 24-hour time with seconds, parsed in
                // the device's default time zone.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // An unparseable date becomes null, so that entry is dropped instead of failing
                // the whole fetch.
                val timestamp = try { sdf.parse(dateStr)?.time } catch (e: Exception) { null }

                if (timestamp != null) {
                    // The id is built from user, track and parsed millis, so repeated fetches
                    // produce the same id: user u1, track t9 and 1700000000000 give
                    // u1-t9-1700000000000. The two trailing positional flags are false here and
                    // true for Firestore entries.
                    val deterministicSessionId = "$userId-$trackId-$timestamp"
                    remoteActivities.add(
                        ActivityEntity(
                            sessionId = deterministicSessionId,
                            userId = userId,
                            trackId = trackId,
                            startTimestamp = timestamp,
                            lastUpdatedTimestamp = timestamp,
                            durationInMillis = 0L, // Atividades antigas não tinham este campo
                            false,
                            true
                        )
                    )
                }
            }
        }

        // --- NOVA BUSCA (Firestore) ---
        val querySnapshot = FirebaseFirestore.getInstance().collection("zen_user_activities")
            .whereEqualTo("userId", userId)
            .get()
            .await()

        // The Firestore document id becomes the sessionId, matching the key uploadActivities
        // writes under.
        querySnapshot.documents.forEach { document ->
            val remoteUserId = document.getString("userId")
            val trackId = document.getString("trackId")
            val startTimestamp = document.getTimestamp("startTimestamp")?.toDate()?.time
            // Documents missing userId, trackId or startTimestamp are dropped.
            if (remoteUserId != null && trackId != null && startTimestamp != null) {
                // A missing duration counts as 0, and a missing lastUpdatedTimestamp falls back to
                // startTimestamp.
                val durationInMillis = document.getLong("durationInMillis") ?: 0L
                remoteActivities.add(
                    ActivityEntity(
                        sessionId = document.id,
                        userId = remoteUserId,
                        trackId = trackId,
                        startTimestamp = startTimestamp,
                        lastUpdatedTimestamp = document.getTimestamp("lastUpdatedTimestamp")?.toDate()?.time ?: startTimestamp,
                        durationInMillis = durationInMillis,
                        true,
                        true
                    )
                )
            }
        }
        // Realtime entries come first and Firestore entries after them; the two sources are not
        // deduplicated against each other.
        return remoteActivities
    }

    /**
     * Envia atividades (sessões) não sincronizadas para o Firestore.
     * Retorna uma lista com os IDs das sessões que foram enviadas com sucesso.
     */
    suspend fun uploadActivities(unsyncedActivities: List<ActivityEntity>): List<String> {
        val currentUser = FirebaseAuth.getInstance().currentUser ?: return emptyList()
        if (currentUser.uid == null) return emptyList()

        val successfulUploads = mutableListOf<String>()
        val collection = FirebaseFirestore.getInstance().collection("zen_user_activities")

        // Each session is written on its own, so one failed write does not stop the rest.
        unsyncedActivities.forEach { activity ->
            try {
                val data = mapOf(
                    "userId" to activity.userId,
                    "trackId" to activity.trackId,
                    "startTimestamp" to Timestamp(Date(activity.startTimestamp)),
                    "lastUpdatedTimestamp" to Timestamp(Date(activity.lastUpdatedTimestamp)),
                    "durationInMillis" to activity.durationInMillis
                )

                // Usando .set() para que, se a sessão já existir, seja sobrescrita.
                collection.document(activity.sessionId).set(data).await()

                // Reached only after the write has completed, so the returned ids are exactly the
                // sessions that were stored.
                successfulUploads.add(activity.sessionId)
            } catch (e: Exception) {
                // A failed write is only logged, and its id is left out of the result.
                e.printStackTrace()
            }
        }

        return successfulUploads
    }
}
