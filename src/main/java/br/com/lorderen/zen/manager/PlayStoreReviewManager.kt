package br.com.lorderen.zen.manager

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.helper.PreferencesHelper
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Gerenciador de solicitações de review (avaliação) via Play Store
 * Usa a API nativa do Play Store (In-App Review API)
 */
object PlayStoreReviewManager {

    private const val TAG = "PlayStoreReviewManager"

    private const val PREF_REVIEW_SHOWN = "playstore_review_shown"
    private const val PREF_REVIEW_LAST_SHOWN = "playstore_review_last_shown_timestamp"
    private const val PREF_REVIEW_CHECKED_DATE = "playstore_review_checked_date"

    /**
     * Verifica e solicita review se aplicável (usa cache para evitar múltiplas verificações)
     * Pode ser chamado várias vezes, mas só verifica uma vez por dia
     */
    fun checkAndRequestReview(activity: FragmentActivity) {
        // The job is tied to the activity lifecycle and is cancelled if the activity is destroyed
        // before it finishes.
        activity.lifecycleScope.launch {
            try {
                // Verificar se já foi verificado hoje
                if (hasCheckedToday()) {
                    Log.d(TAG, "Review já foi verificado hoje, pulando...")
                    return@launch
                }

                // Verificar condições em background
                val shouldShow = withContext(Dispatchers.IO) {
                    // Preference reads and the Room query run off the main thread. requestReview
                    // runs back on the lifecycleScope dispatcher.
                    shouldShowReview(activity)
                }

                if (!shouldShow) {
                    Log.d(TAG, "Condições não atendidas para mostrar review")
                    // Mark the day even when conditions fail, so the database query is not
                    // repeated on every call until tomorrow.
                    markAsCheckedToday()
                    return@launch
                }

                // Solicitar review
                requestReview(activity)

                // Marcar como verificado hoje
                markAsCheckedToday()

            } catch (e: Exception) {
                Log.e(TAG, "Erro ao verificar review: ${e.message}", e)
            }
        }
    }

    /**
     * Verifica se deve mostrar o review
     * Condições:
     * - Usuário usou o app em um dia diferente pelo menos uma vez
     * - Review ainda não foi mostrado recentemente (últimos 90 dias)
     */
    private suspend fun shouldShowReview(context: Context): Boolean {
        // Verificar se já foi mostrado recentemente
        if (hasShownRecently()) {
            Log.d(TAG, "Review já foi mostrado recentemente (últimos 90 dias)")
            return false
        }

        // Verificar se usuário usou o app em um dia diferente
        val hasDifferentDayUsage = hasUsedAppOnDifferentDay(context)
        if (!hasDifferentDayUsage) {
            Log.d(TAG, "Usuário não usou o app em outro dia ainda")
            return false
        }

        return true
    }

    /**
     * Verifica se o usuário usou o app em um dia diferente
     * Retorna true se houver pelo menos uma atividade em um dia diferente do dia atual
     */
    private suspend fun hasUsedAppOnDifferentDay(context: Context): Boolean = withContext(
        Dispatchers.IO) {
        try {
            // Without a logged-in user the app never asks for a review.
            val uid = UserSession.getUid() ?: return@withContext false
            val db = AppDatabase.getInstance(context)

            // Obter data atual (início do dia)
            val calendarNow = Calendar.getInstance()
            // Clone so calendarNow keeps the current time for the one-year lookback below.
            val todayStart = calendarNow.clone() as Calendar
            todayStart.set(Calendar.HOUR_OF_DAY, 0)
            todayStart.set(Calendar.MINUTE, 0)
            todayStart.set(Calendar.SECOND, 0)
            todayStart.set(Calendar.MILLISECOND, 0)

            // Buscar atividades do último ano
            val yearAgo = calendarNow.clone() as Calendar
            yearAgo.add(Calendar.YEAR, -1)

            // The window runs from one year back up to midnight today, both in device local time.
            val activities = db.activityDao().getActivitiesInPeriod(
                uid,
                yearAgo.timeInMillis,
                todayStart.timeInMillis
            )

            // Se não houver atividades, retornar false
            if (activities.isEmpty()) {
                Log.d(TAG, "Nenhuma atividade encontrada")
                return@withContext false
            }

            // Verificar se há pelo menos uma atividade em um dia diferente de hoje
            val todayKey = todayStart.get(Calendar.YEAR) * 10000 +
                    (todayStart.get(Calendar.MONTH) + 1) * 100 +
                    todayStart.get(Calendar.DAY_OF_MONTH)

            val hasDifferentDay = activities.any { activity ->
                val activityCal = Calendar.getInstance().apply {
                    timeInMillis = activity.startTimestamp
                }
                // The key has the form yyyymmdd. MONTH is zero-based, hence the +1. March 5 gives
                // year*10000 + 305.
                val activityKey = activityCal.get(Calendar.YEAR) * 10000 +
                        (activityCal.get(Calendar.MONTH) + 1) * 100 +
                        activityCal.get(Calendar.DAY_OF_MONTH)
                // One activity that started on a different local calendar day is enough for a true
                // result.
                activityKey != todayKey
            }

            Log.d(TAG, "Usuário tem atividades em dia diferente: $hasDifferentDay")
            hasDifferentDay
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao verificar atividades em dia diferente: ${e.message}", e)
            // Any failure counts as not eligible. The caller then marks the day as checked.
            false
        }
    }

    /**
     * Verifica se o review foi mostrado recentemente (últimos 90 dias)
     */
    private fun hasShownRecently(): Boolean {
        val lastShown = PreferencesHelper.getLong(PREF_REVIEW_LAST_SHOWN, 0L)
        // 0 is the default and means never shown, so there is no cooldown.
        if (lastShown == 0L) return false

        // 90 days is 7,776,000,000 ms, which is more than Int can hold. The 90L literal keeps the
        // arithmetic in Long.
        val ninetyDaysAgo = System.currentTimeMillis() - (90L * 24 * 60 * 60 * 1000)
        return lastShown > ninetyDaysAgo
    }

    /**
     * Verifica se já foi verificado hoje
     */
    private fun hasCheckedToday(): Boolean {
        val lastChecked = PreferencesHelper.getLong(PREF_REVIEW_CHECKED_DATE, 0L)
        // 0 means never checked.
        if (lastChecked == 0L) return false

        val todayStart = Calendar.getInstance().clone() as Calendar
        todayStart.set(Calendar.HOUR_OF_DAY, 0)
        todayStart.set(Calendar.MINUTE, 0)
        todayStart.set(Calendar.SECOND, 0)
        todayStart.set(Calendar.MILLISECOND, 0)

        val checkedCal = Calendar.getInstance().apply {
            timeInMillis = lastChecked
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // Both values are truncated to local midnight, so this compares calendar days, not 24-hour
        // spans.
        return todayStart.timeInMillis == checkedCal.timeInMillis
    }

    /**
     * Marca como verificado hoje
     */
    private fun markAsCheckedToday() {
        PreferencesHelper.save(PREF_REVIEW_CHECKED_DATE, System.currentTimeMillis())
    }

    /**
     * Solicita review usando a API nativa do Play Store.
     * A API In-App Review pode não funcionar quando o app não é instalado via Play Store.
     */
    private fun requestReview(activity: FragmentActivity) {
        try {
            val isDebug = try {
                (activity.applicationContext.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
            } catch (e: Exception) { null }
            // A null result means the flags could not be read. Debug builds only log a warning and
            // the request still proceeds.
            if (isDebug == true) {
                Log.w(TAG, "⚠️ ATENÇÃO: App está em modo DEBUG. A In-App Review API pode não funcionar!")
                Log.w(TAG, "⚠️ Para testar, use um build RELEASE assinado ou instale via Play Store")
            }

            val installerPackageName = try {
                activity.packageManager.getInstallerPackageName(activity.packageName)
            } catch (e: Exception) {
                null
            }
            Log.d(TAG, "Installer package: $installerPackageName")
            // These are the Play Store installer packages. A sideloaded app gets a null or
            // different value, which only logs a warning and does not block the request.
            if (installerPackageName != "com.android.vending" &&
                installerPackageName != "com.google.android.feedback") {
                Log.w(TAG, "⚠️ App não foi instalado via Play Store. A In-App Review API pode não funcionar!")
            }
            
            val reviewManager = ReviewManagerFactory.create(activity)
            Log.d(TAG, "Solicitando review flow...")
            val request = reviewManager.requestReviewFlow()
            // This callback runs later, after the caller has already marked today as checked. A
            // failed request is therefore not retried until the next day.
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    Log.d(TAG, "Review flow obtido com sucesso. Lançando diálogo...")
                    // The review dialog needs the same activity that requested the flow.
                    val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
                    flow.addOnCompleteListener { flowTask ->
                        PreferencesHelper.save(PREF_REVIEW_SHOWN, true)
                        PreferencesHelper.save(PREF_REVIEW_LAST_SHOWN, System.currentTimeMillis())
                        if (flowTask.isSuccessful) {
                            Log.d(TAG, "✅ Review flow completado com sucesso")
                        } else {
                            Log.w(TAG, "⚠️ Review flow completado, mas pode não ter sido exibido. Isso é normal - o Google pode não mostrar o diálogo devido a limites de frequência.")
                            Log.d(TAG, "Exception: ${flowTask.exception?.message}")
                        }
                    }
                    Log.d(TAG, "Review solicitado com sucesso")
                } else {
                    val exception = task.exception
                    Log.e(TAG, "❌ Erro ao solicitar review flow: ${exception?.message}")
                    exception?.printStackTrace()
                    if (exception != null) {
                        Log.e(TAG, "Exception class: ${exception.javaClass.name}")
                        Log.e(TAG, "Exception cause: ${exception.cause?.message}")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ Erro ao criar ReviewManager: ${e.message}", e)
            e.printStackTrace()
        }
    }
}
