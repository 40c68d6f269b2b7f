/*
 * Reads content packages, auxiliary package metadata and tracks from Firestore for one language
 * and turns each document into a local entity or DTO. Each fetch runs a single query, suspends on
 * await, then converts the documents one at a time. For packages and tracks, a malformed document
 * is logged and skipped so the rest of the list still loads. fetchTracks needs a map from
 * Firestore document id to package id, which a caller can build from the docId and packageId of
 * the entities returned by fetchContentPackages. The private extension helpers turn per-field type
 * errors into null and normalise track lists and timestamps.
 */
package br.com.lorderen.zen.data.remote

import android.util.Log
import br.com.lorderen.zen.core.extensions.stripHtml
import br.com.lorderen.zen.data.local.ContentEntity
import br.com.lorderen.zen.data.local.TrackEntity
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ContentRemoteDataSource() {

    /**
     * Taken once from the default Firebase app and shared by every query in this class.
     */
    private val db = FirebaseFirestore.getInstance()

    /**
     * Busca pacotes do Firestore filtrados por idioma.
     * Usa um try-catch para pular documentos malformados.
     */
    suspend fun fetchContentPackages(lang: String): List<ContentEntity> {
        val snapshot = db.collection("Content-Package")
            .whereEqualTo("lang", lang)
            .get()
            .await()

        val validPackages = mutableListOf<ContentEntity>()

        for (doc in snapshot.documents) {
            // A document without a readable string id is skipped before the try. Its id becomes
            // packageId, while doc.id is kept as docId, the key that tracks point to.
            val packageId = doc.safeGetString("id") ?: continue
            try {
                if (doc.getString("id") != null) {
                    validPackages.add(
                        fun(): ContentEntity {
                            return ContentEntity(
                                packageId = packageId,
                                docId = doc.id,
                                author = doc.safeGetString("author"),
                                bg = doc.safeGetString("bg"),
                                brand = doc.safeGetString("brand"),
                                category = doc.safeGetString("category"),
                                colorA = doc.safeGetString("colorA"),
                                colorB = doc.safeGetString("colorB"),
                                cover = doc.safeGetString("cover"),
                                description = doc.safeGetString("description")?.stripHtml(),
                                header = doc.safeGetString("header"),
                                lang = doc.safeGetString("lang"),
                                isNew = doc.safeGetBoolean("new"),
                                rating = doc.safeGetString("rating"),
                                tab = doc.safeGetString("tab"),
                                time = doc.safeGetInt("time"),
                                title = doc.safeGetString("title")?.stripHtml(),
                                tracks = doc.get("tracks").parseTracksField(),
                                type = doc.safeGetString("type"),
                                journey = doc.safeGetBoolean("journey"),
                                mood = doc.safeGetString("mood"),
                                createdAt = doc.get("createdAt").parseCreatedAt()
                            )
                        }())
                }
            } catch (e: Exception) {
                // Only the document id and message are logged, and the loop moves on to the next
                // document.
                Log.e("ContentSync", "Falha ao montar pacote ${doc.id}: ${e.message}")
            }
        }
        return validPackages
    }

    /**
     * Retorna mapa [document_id -> ContentAuxDto]
     */
    suspend fun fetchContentAuxiliary(lang: String): Map<String, ContentAuxDto> {
        val snapshot = db.collection("App")
            .document("content_zen_ia")
            .collection("Packages")
            .whereEqualTo("lang", lang)
            .get()
            .await()

        // mapNotNull drops documents without a string id, and toMap keeps the last document when
        // two share the same id.
        return snapshot.documents.mapNotNull { doc ->
            doc.safeGetString("id")?.let { id ->
                id to ContentAuxDto(
                    packageId = id,
                    approval = doc.getDouble("approval")?.toInt(),
                    section = doc.getString("section"),
                    coverPath = doc.getString("cover_path"),
                    designPath = doc.getString("design_path"),
                    format = doc.getString("format"),
                    incentive = doc.getString("incentive"),
                    info = doc.getString("info"),
                    lang = doc.getString("lang"),
                    published = doc.getBoolean("published"),
                    rating = doc.getDouble("rating"),
                    ratingCount = doc.getLong("rating_count")?.toInt(),
                    updatedAt = doc.getTimestamp("updatedAt").parseCreatedAt(),
                )
            }
        }.toMap()
    }

    suspend fun hasContentAuxiliaryUpdatedAfterNow(lang: String, dateString: String): Boolean {
        val instant = try {
            // Tenta ISO primeiro (ex.: "2025-08-18T12:00:00Z" ou com offset)
            Instant.parse(dateString)
        } catch (e: Exception) {
            // Fallback para "yyyy-MM-dd HH:mm:ss"
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC") // Trate como UTC
                }
                // If either parser fails or returns nothing, the method answers false instead of
                // throwing, so the caller sees "no update".
                sdf.parse(dateString)?.toInstant() ?: return false
            } catch (ex: Exception) {
                Log.e("ContentRemoteDataSource", "Erro ao fazer parse da data: $dateString", ex)
                return false
            }
        }

        // The parsed instant is wrapped as a Firestore Timestamp so it can be compared with the
        // stored updatedAt values.
        val ts = Timestamp(Date.from(instant))

        // limit(1) is enough because only existence matters. The result is true when at least one
        // package in the language has an updatedAt strictly later than the given moment.
        val snapshot = db.collection("App")
            .document("content_zen_ia")
            .collection("Packages")
            .whereEqualTo("lang", lang)
            .whereGreaterThan("updatedAt", ts)
            .limit(1)
            .get()
            .await()

        return !snapshot.isEmpty
    }

    /**
     * Busca as tracks mapeando o DocumentID do Firestore para o nosso PackageID interno.
     */
    suspend fun fetchTracks(
        lang: String,
        docIdToPackageIdMap: Map<String, String>
    ): List<TrackEntity> {
        val snapshot = db.collection("Content-Track")
            .whereEqualTo("lang", lang)
            .get()
            .await()

        // A track without an id throws, is logged and becomes null, so mapNotNull removes it.
        // packageId is null when the package field is absent or its document id is not in the map.
        return snapshot.documents.mapNotNull { doc ->
            try {
                TrackEntity(
                    trackId = doc.getString("id") ?: throw IllegalArgumentException("Missing id"),
                    // USA O MAPA PARA TRADUZIR O ID DE REFERENCIA
                    packageId = doc.getString("package")?.let { docIdToPackageIdMap[it] },
                    title = doc.getString("title")?.stripHtml(),
                    order = doc.getLong("order")?.toInt(),
                    description = doc.getString("description")?.stripHtml(),
                    portrait = doc.getString("portrait"),
                    high720 = doc.getString("high720"),
                    audio = doc.getString("audio"),
                    // O campo "time" pode vir como número ou como texto
                    time = try {
                        // getLong throws when the value is stored as text, and the fallback then
                        // parses the string. For example, "12" gives 12, while "12min" gives null.
                        doc.getLong("time")?.toInt()
                    } catch (e: Exception) {
                        doc.getString("time")?.toIntOrNull()
                    },
                    lang = doc.getString("lang"),
                    type = doc.getString("type")
                )
            } catch (e: Exception) {
                Log.e("TrackParse", "Erro ao importar track: ${e.message}", e)
                null
            }
        }
    }

    // Helper para parsear o campo 'tracks' como lista de strings
    private fun Any?.parseTracksField(): List<String>? {
        // Elements that are not strings are dropped, so ["a", 3, "b"] gives ["a", "b"]. Any value
        // that is not a list gives null.
        return when (this) {
            is List<*> -> this.filterIsInstance<String>()
            else -> null
        }
    }

    /**
     * Returns null both for a missing field and for a value of the wrong type, so one bad field
     * does not drop the whole package.
     */
    private fun DocumentSnapshot.safeGetString(field: String): String? = try {
        getString(field)
    } catch (_: Exception) {
        null
    }

    private fun DocumentSnapshot.safeGetBoolean(field: String): Boolean? = try {
        getBoolean(field)
    } catch (_: Exception) {
        null
    }

    /**
     * The long is narrowed with toInt, so values outside the Int range wrap around.
     */
    private fun DocumentSnapshot.safeGetInt(field: String): Int? = try {
        getLong(field)?.toInt()
    } catch (_: Exception) {
        null
    }

    // Helper para converter Timestamp/String do Firestore para String ISO
    private fun Any?.parseCreatedAt(): String? {
        // A Timestamp is converted to an ISO-8601 UTC string. A String is passed through unchanged
        // without validation.
        return when (this) {
            is com.google.firebase.Timestamp -> this.toDate().toInstant().toString()
            is String -> this
            else -> null
        }
    }
}
