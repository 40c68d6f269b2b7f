package br.com.lorderen.zen.manager

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import br.com.lorderen.zen.helper.LocaleManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Gerencia a política de sincronização de dados.
 *
 * Esta classe verifica se uma sincronização de um determinado tipo de dado
 * já foi executada dentro de um intervalo de tempo específico
 * (ex: na mesma semana ou no mesmo dia).
 *
 * Ela utiliza um padrão Singleton para garantir uma única instância e SharedPreferences
 * para persistir o estado (as datas da última sincronização) entre as sessões do app.
 */
class SyncPolicyManager private constructor(val context: Context) {

    private val syncPrefKeyPrefix = "sync_policy_manager_"
    // Formato da data para garantir consistência: ano-mês-dia.
    // Usamos Locale.US para garantir que o formato seja sempre o mesmo, independentemente do locale do usuário.
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    // Nome do arquivo de SharedPreferences onde as chaves de sincronização são gravadas.
    private val prefs = context.getSharedPreferences("zen_prefs", Context.MODE_PRIVATE)
    private val TAG = "SyncPolicyManager"

    private fun buildKey(baseKey: String): String {
        // The current language is part of the key, so each language keeps its own sync date and
        // switching language makes that language's first check return true.
        val key =  "$syncPrefKeyPrefix${LocaleManager.getLanguage()}_$baseKey"
        Log.d(TAG, "buildKey ${key}")
        return key
    }

    /**
     * Verifica se uma sincronização deve ser executada com base na política definida.
     *
     * @param interval O intervalo de tempo da política (DAY ou WEEK).
     * @param prefKey A chave base para identificar o tipo de sincronização.
     * @return `true` se a sincronização deve ser executada (intervalo expirou ou nunca foi feita), `false` caso contrário.
     */
    fun shouldSync(interval: SyncInterval, prefKey: String): Boolean {
        val today = getToday()
        // Para WEEK, a data de referência é a segunda-feira da semana atual.
        val monday = getThisWeeksMonday()

        // Only the day matters: any time during the same day, or the same Monday-based week,
        // formats to the same string.
        val referenceDate = when (interval) {
            SyncInterval.DAY -> dateFormat.format(today.time)
            SyncInterval.WEEK -> dateFormat.format(monday.time)
        }

        val lastSyncDate = prefs.getString(buildKey(prefKey), null)
        Log.d(TAG, "shouldSync: $lastSyncDate != $referenceDate")
        // This is plain string inequality, not ordering, so a missing entry (null) or any other
        // stored date, earlier or later, triggers a sync.
        return lastSyncDate != referenceDate
    }

    /**
     * Atualiza a data da última sincronização no SharedPreferences.
     *
     * @param interval O intervalo de tempo da política (DAY ou WEEK).
     * @param prefKey A chave base para identificar o tipo de sincronização.
     */
    fun updateSyncDate(interval: SyncInterval, prefKey: String) {
        val today = getToday()
        // Para WEEK, salva a data da segunda-feira da semana atual.
        val monday = getThisWeeksMonday()

        val dateToSave = when (interval) {
            SyncInterval.DAY -> dateFormat.format(today.time)
            SyncInterval.WEEK -> dateFormat.format(monday.time)
        }

        Log.d(TAG, "updateSyncDate ${dateToSave}")

        // Stores the same reference date shouldSync compares against, so shouldSync returns false
        // until the day or week changes.
        prefs.edit { putString(buildKey(prefKey), dateToSave) }
    }

    /**
     * Remove a data da última sincronização para uma chave específica,
     * forçando uma nova execução na próxima chamada de shouldSync.
     *
     * @param prefKey A chave base para identificar o tipo de sincronização a ser limpa.
     */
    fun clearSyncDate(prefKey: String) {
        // Only the entry for the current language is removed; dates stored under other languages
        // stay.
        val key = buildKey(prefKey)
        Log.d(TAG, "clearSyncDate ${key}")
        prefs.edit { remove(key) }
    }

    /**
     * Retorna um objeto Calendar representando o início do dia atual (meia-noite).
     */
    private fun getToday(): Calendar {
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    /**
     * Retorna um objeto Calendar representando a segunda-feira da semana atual,
     * no início do dia.
     */
    private fun getThisWeeksMonday(): Calendar {
        val calendar = Calendar.getInstance().apply {
            // Zera a data para o início do dia para evitar problemas de comparação
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // A semana começa na segunda-feira, independentemente do locale.
        calendar.firstDayOfWeek = Calendar.MONDAY
        // Define o dia da semana como Segunda-feira dentro da semana corrente do Calendar.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)

        return calendar
    }

    companion object {
        @Volatile
        private var instance: SyncPolicyManager? = null

        /**
         * Obtém a instância única (Singleton) do SyncPolicyManager.
         * A implementação de "Double-Checked Locking" garante a thread safety.
         */
        fun getInstance(context: Context): SyncPolicyManager {
            // Only the first context passed in is kept; later callers get that same instance
            // whatever context they pass.
            return instance ?: synchronized(this) {
                instance ?: SyncPolicyManager(context).also { instance = it }
            }
        }
    }
}
