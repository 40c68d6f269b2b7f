package br.com.lorderen.zen.player

import android.content.Context
import br.com.lorderen.zen.data.local.TrackEntity
import br.com.lorderen.zen.ui.player.ContentPlayActivity
import br.com.lorderen.zen.ui.player.ContentPlayVideoActivity

/**
 * Serviço responsável por iniciar a tela de reprodução adequada para o conteúdo.
 *
 * - Se o tipo for "video", abre a ContentPlayVideoActivity.
 * - Caso contrário, abre a ContentPlayActivity.
 */
object ContentPlayerRouter {
    fun start(context: Context, track: TrackEntity) {
        // This is an exact, case-sensitive match. Any other type, including null, opens the audio
        // player.
        if (track.type == "video") {
            ContentPlayVideoActivity.start(context, track)
        } else {
            ContentPlayActivity.start(
                context,
                trackId = track.trackId,
                packageId = track.packageId ?: ""
            )
        }
    }
}
