/*
 * Reads and writes the signed-in user's remote data across Firebase: profile and usage in the
 * Realtime Database under "Users/<uid>", subscription state from the "listActiveSubs" callable
 * function, and favorites and push ids in Firestore. The profile read also calls the subscription
 * lookup and merges both into one UserEntity. Each method suspends on its Firebase task, and the
 * write methods turn any exception into false. Most methods key off the current FirebaseAuth user
 * and stop when nobody is signed in.
 */
package br.com.lorderen.zen.data.remote

import android.util.Log
import br.com.lorderen.zen.data.local.FavoriteEntity
import br.com.lorderen.zen.data.local.UserEntity
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ktx.database
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.onesignal.OneSignal
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.tasks.await

class FirebaseUserService {
    val TAG = "FirebaseUserService"
    
    /**
     * Busca informações básicas do usuário e configurações do Realtime Database.
     * Não retorna favoritos nem histórico de uso.
     */
    suspend fun fetchUserBasicAndSettings(): UserEntity? {
        // With no signed-in user, returns null before any network access.
        val userId = FirebaseAuth.getInstance().currentUser?.uid ?: return null
        Log.i(TAG, "fetchUserBasicAndSettings userId: $userId")
        
        val database = Firebase.database
        val snapshot = database.getReference("Users").child(userId).get().await()
        
        // A missing "Users" node yields null, and the subscription lookup is then skipped.
        return if (snapshot.exists()) {
            val subscriptionInfo = fetchSubscriptionInfo()
            val (provider, expiresAt) = subscriptionInfo ?: (null to null)
            // isSubscriptionActive is true whenever the lookup returned a pair, even one holding
            // nulls, such as an entry whose date failed to parse; updatedAt is the local fetch
            // time.
            UserEntity(
                userId = userId,
                name = snapshot.child("name").getValue(String::class.java),
                firstName = snapshot.child("firstName").getValue(String::class.java),
                lastName = snapshot.child("lastName").getValue(String::class.java),
                email = snapshot.child("email").getValue(String::class.java),
                registerDate = snapshot.child("register_date").getValue(Long::class.java),
                usage = snapshot.child("usage").getValue(Int::class.java),
                isSubscriptionActive = subscriptionInfo != null,
                subscriptionVendor = provider,
                subscriptionExpiresAt = expiresAt,
                updatedAt = System.currentTimeMillis()
            )
        } else null
    }

    /**
     * Busca informações de assinatura do Cloud Function listActiveSubs.
     * Retorna provider e data de expiração.
     */
    suspend fun fetchSubscriptionInfo(): Pair<String?, Long?>? {
        val userId = FirebaseAuth.getInstance().currentUser?.uid ?: return null
        Log.i(TAG, "fetchSubscriptionInfo userId: $userId")
        
        return try {
            val functions = Firebase.functions
            val function = functions.getHttpsCallable("listActiveSubs")
            val data = mapOf("userId" to userId)
            
            val result = function.call(data).await()
            // Only a list whose first element is a map counts; a non-list result, an empty list or
            // a non-map first entry all give null, read by callers as no subscription. Later
            // entries are ignored.
            val resultList = result.data as? List<*> ?: return null
            val map = resultList.firstOrNull() as? Map<*, *> ?: return null
            val provider = map.get("provider") as? String
            val expiresDateStr = map.get("expires_date") as? String
            val expiresAt = expiresDateStr?.let {
                try {
                    // The pattern has no zone, so the string is read in the device's default time
                    // zone.
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    format.parse(it)?.time
                } catch (e: Exception) {
                    null
                }
            }
            Pair(provider, expiresAt)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Atualiza informações de usuário remotamente.
     */
    suspend fun updateRemoteUser(user: UserEntity): Boolean {
        return try {
            // The path uses the entity's userId, not the current auth user.
            val ref = Firebase.database.getReference("Users").child(user.userId)
            // name is rebuilt skipping nulls: "Ana" and null give "Ana", both null give "". In the
            // Realtime Database a null value in updateChildren deletes that child. Children not
            // listed here are left as they are.
            val updates = mapOf(
                "name" to listOfNotNull(user.firstName, user.lastName).joinToString(" "),
                "firstName" to user.firstName,
                "lastName" to user.lastName,
                "email" to user.email,
                "updatedAt" to user.updatedAt,
                "usage" to user.usage
            )
            ref.updateChildren(updates).await()
            true
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * Adiciona um pacote aos favoritos do usuário no Firestore.
     * Coleção: "zen_user_favorities"
     * Documento: favoriteId
     */
    suspend fun updateFavorites(favoriteEntity: FavoriteEntity): Boolean {
        return try {
            val firestore = Firebase.firestore
            // The document id is favoriteId, so saving the same id again replaces the earlier
            // document.
            val docRef = firestore.collection("zen_user_favorities")
                .document(favoriteEntity.favoriteId)
            
            // set() writes this map as the whole document, dropping other fields it held.
            val favoriteData = mapOf(
                "package_id" to favoriteEntity.packageId,
                "uid" to favoriteEntity.userId,
                "update_at" to Timestamp(favoriteEntity.updateAt / 1000, 0) // Converte millis para segundos
            )
            
            docRef.set(favoriteData).await()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    
    /**
     * Atualiza o OneSignal ID do usuário no Firestore.
     * Coleção: "User-Info"
     * Documento: userId
     * Campo: notification.onesignal (array)
     */
    suspend fun updateOneSignalId(): Boolean {
        return try {
            // This return leaves the function with false when no user is signed in.
            val userId = FirebaseAuth.getInstance().currentUser?.uid ?: return false
            
            // Obter OneSignal ID de forma segura
            val oneSignalId: String? = try {
                // Any exception while reading the OneSignal user is logged and treated as no id.
                OneSignal.User?.onesignalId
            } catch (e: Exception) {
                Log.w(TAG, "OneSignal.User não está disponível", e)
                null
            }
            
            if (oneSignalId.isNullOrEmpty()) {
                Log.w(TAG, "OneSignal ID não disponível - User pode ser null ou ID vazio")
                return false
            }
            
            Log.i(TAG, "updateOneSignalId userId: $userId, oneSignalId: $oneSignalId")
            
            val firestore = Firebase.firestore
            val userRef = firestore.collection("User-Info").document(userId)
            
            // Atualiza o campo notification.onesignal (array)
            userRef.update(
                "notification.onesignal",
                FieldValue.arrayUnion(oneSignalId)
            ).await()
            
            Log.i(TAG, "OneSignal ID atualizado com sucesso no Firestore")
            true
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao atualizar OneSignal ID", e)
            false
        }
    }
}
