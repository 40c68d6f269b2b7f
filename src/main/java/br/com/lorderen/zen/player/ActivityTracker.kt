package br.com.lorderen.zen.player

import android.content.Context
import android.util.Log
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import br.com.lorderen.zen.data.local.ActivityEntity
import br.com.lorderen.zen.data.local.AppDatabase
import br.com.lorderen.zen.data.repository.UserRepository
import br.com.lorderen.zen.data.worker.UserActivitiesSyncWorker
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Singleton para rastrear o tempo total efetivo de uso do app pelo usuário.
 * - Só conta tempo com o contador ativo, excluindo pausas.
 * - Controla a sessão de atividade, pausas, retomadas e encerra e salva a atividade no final.
 */
object ActivityTracker {
    private const val TAG = "ActivityTracker"

    // Instante em que a sessão de atividade começou
    var startTimestamp: Long = 0L

    // Instante de quando o contador foi retomado após uma pausa. Usado para calcular o tempo entre play/pause.
    var lastResumeTimestamp: Long = 0L

    // Soma do tempo "ouvindo" (excluindo pausas) desde o início da sessão. (em milissegundos)
    var accumulatedTime: Long = 0L

    // Indica se o contador está atualmente pausado
    var isPaused: Boolean = false

    // Identificador único da sessão de atividade atual. Null se não houver sessão ativa.
    var sessionId: String? = null

    private var trackId: String? = null

    private var updateJob: Job? = null

    // Entity of the current session while its row has not yet been inserted.
    private var pendingActivity: ActivityEntity? = null

    /**
     * Inicia uma sessão de rastreamento de atividade para o usuário.
     * Caso já exista uma sessão ativa para o mesmo trackId, a sessão é retomada.
     *
     * @param context Contexto necessário para acessar o banco de dados e WorkManager.
     * @param trackId Id da faixa sendo iniciada.
     */
    fun startSession(context: Context, trackId: String) {
        // Só rastreia se houver usuário autenticado via Firebase
        if (FirebaseAuth.getInstance().currentUser == null) return

        // Se já existe uma sessão ativa para a mesma faixa, retoma ela ao invés de iniciar nova
        if (sessionId != null && this.trackId == trackId) {
            // Does nothing unless the counter is paused, so a repeated start for the same track
            // keeps the running session as it is.
            resume(context)
            return
        }

        Log.d(TAG, "startSession")
        // Another track's session (the next track in a loop) is ended first, so its update job stops.
        if (sessionId != null) endSession(context)

        this.trackId = trackId

        // The user was checked above; the userId!! below relies on that user still being signed in
        // here.
        val userId = FirebaseAuth.getInstance().currentUser?.uid
        startTimestamp = System.currentTimeMillis()

        // Gera um id único para essa nova sessão de atividade
        val localSessionId = "${userId}-${trackId}-${startTimestamp}"
        this.sessionId = localSessionId

        Log.d(TAG, "startSession " + this.sessionId)

        // Reinicia o controle de tempo ouvindo
        lastResumeTimestamp = startTimestamp
        accumulatedTime = 0L
        isPaused = false

        // Cria um entity local para persistência no banco, marcando início da sessão
        val activityEntity = ActivityEntity(
            sessionId = sessionId!!,
            userId = userId!!,
            trackId = trackId,
            startTimestamp = startTimestamp,
            lastUpdatedTimestamp = startTimestamp, // Último update igual ao start inicialmente
            durationInMillis = 0L,
            syncedWithFirebase = false, // Marcado como não sincronizado inicialmente
            isFinalized = false // Ainda não finalizada
        )
        pendingActivity = activityEntity

        // Inicia um coroutine para atualizar periodicamente o tempo de uso na sessão
        updateJob = CoroutineScope(Dispatchers.IO).launch {
            // No row exists until 30 s have been listened to, so updateDuration is called only
            // after this insert.
            var hasInserted = false // Indica se já foi inserida no banco
            val repository = UserRepository(AppDatabase.getInstance(context))
            val dao = AppDatabase.getInstance(context).activityDao()
            while (isActive) {
                // The delay comes first, so the first check happens 10 s after start. Ticks while
                // paused are skipped entirely.
                delay(10_000) // Atualiza a cada 10 segundos

                if (isPaused) continue // Não atualiza se estiver pausado

                val now = System.currentTimeMillis()
                // For example, accumulatedTime 12_000 and a resume 8_000 ms ago give 20_000.
                val currentDuration = accumulatedTime + (now - lastResumeTimestamp)

                // Se for a primeira vez que atingiu 30s, insere antes de atualizar
                if (!hasInserted && currentDuration >= 30_000) {
                    repository.insertActivity(activityEntity)
                    hasInserted = true
                    pendingActivity = null
                }

                try {
                    // Atualiza somente depois que a atividade foi inserida
                    if (hasInserted) {
                        if (localSessionId != null) {
                            dao.updateDuration(localSessionId, now, currentDuration)
                            Log.d(TAG, "updateDuration: sessionId=$localSessionId, duration=$currentDuration")
                        } else {
                            FirebaseCrashlytics.getInstance().log("updateJob executado com sessionId nulo")
                            FirebaseCrashlytics.getInstance().log("trackId=$trackId, isPaused=$isPaused, accumulatedTime=$accumulatedTime, startTimestamp=$startTimestamp")
                            FirebaseCrashlytics.getInstance().recordException(
                                IllegalStateException("sessionId está nulo durante updateJob do ActivityTracker")
                            )
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Erro ao atualizar duração: ${e.message}")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }
    /**
     * Pausa o contador de tempo ouvindo.
     * O tempo até aqui é acumulado em 'accumulatedTime'.
     */
    fun pause() {
        if (!isPaused) {
            // Só acumula o tempo se estava ouvindo antes
            val now = System.currentTimeMillis()
            // Adds only the stretch since the last resume. A second pause() is a no-op, so that
            // stretch is never counted twice.
            accumulatedTime += (now - lastResumeTimestamp)
            isPaused = true

            Log.d(TAG, "pause: accumulatedTime=$accumulatedTime")
        }
    }

    /**
     * Retoma o contador de tempo ouvindo.
     * O ponto de retomada é salvo para futuro acúmulo.
     * @param context Contexto usado para acessar banco de dados para atualização.
     */
    fun resume(context: Context) {
        // Does nothing when not paused, so an extra resume does not move lastResumeTimestamp or
        // drop listened time.
        if (isPaused) {
            lastResumeTimestamp = System.currentTimeMillis()
            isPaused = false

            Log.d(TAG, "resume")

            // Se não houver coroutine rodando, cria uma para atualizar a duração no banco periodicamente
            if (sessionId != null && (updateJob == null || updateJob!!.isCancelled)) {
                updateJob = CoroutineScope(Dispatchers.IO).launch {
                    val dao = AppDatabase.getInstance(context).activityDao()
                    while (isActive) {
                        delay(30_000) // Atualiza duração no banco a cada 30 segundos
                        if (!isPaused) {
                            // Só atualiza se não estiver pausado
                            val now = System.currentTimeMillis()
                            dao.updateDuration(
                                sessionId!!,
                                now,
                                accumulatedTime + (now - lastResumeTimestamp)
                            )
                            Log.d(TAG, "updateDuration: sessionId=$sessionId, duration=${accumulatedTime + (now - lastResumeTimestamp)}")
                        }
                    }
                }
            }
        }
    }

    /**
     * Encerra a sessão de rastreamento de atividade.
     * Salva o tempo acumulado e agenda a sincronização via WorkManager.
     * @param context Contexto usado para acessar banco e WorkManager.
     */
    fun endSession(context: Context) {
        // A single instant is used for both the final duration and lastUpdate, so the two agree.
        val now = System.currentTimeMillis()

        // Usa uma cópia local do sessionId, pois o campo é limpo antes da gravação assíncrona
        val localSessionId = sessionId ?: run {
            Log.w(TAG, "endSession: sessionId is null, aborting")
            return
        }

        // Calcula o tempo total até o momento
        val finalDuration = if (!isPaused) {
            accumulatedTime + (now - lastResumeTimestamp)
        } else {
            accumulatedTime
        }

        Log.d(TAG, "endSession: accumulatedTime=$finalDuration")

        // Cancela a coroutine de atualização periódica
        updateJob?.cancel()
        updateJob = null

        val dao = AppDatabase.getInstance(context).activityDao()
        val localPending = pendingActivity
        pendingActivity = null

        // Salva a duração final da sessão no banco local com sessionId fixo
        CoroutineScope(Dispatchers.IO).launch {
            // Registra atividade apenas se o tempo acumulado for maior ou igual a 30 segundos
            if (finalDuration < 30_000) return@launch
            if (localPending != null) {
                UserRepository(AppDatabase.getInstance(context)).insertActivity(localPending)
            }
            Log.d(TAG, "endSession: updateDuration sessionId=$localSessionId")
            dao.updateDuration(localSessionId, now, finalDuration)

            // Agenda a sincronização das atividades via WorkManager
            val workRequest = OneTimeWorkRequest.Builder(UserActivitiesSyncWorker::class.java).build()
            WorkManager.getInstance(context).enqueue(workRequest)

            dao.markActivityAsFinalized(localSessionId)
        }

        // Limpa o controle de sessão do singleton
        sessionId = null
        trackId = null
        startTimestamp = 0L
        accumulatedTime = 0L
        isPaused = false
    }
}
