/*
 * Wraps the SDK's callback-based profile lookup in a suspend function.
 */
package br.com.lorderen.zen.data.remote

import com.adapty.Adapty
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AdaptyService {

    // Transforma a chamada por callback em uma função de suspensão (coroutine)
    suspend fun getProfile(): AdaptyProfile {
        // Resumes once: it returns the profile on success, or rethrows the SDK error at the
        // caller's suspension point, so callers handle failure with try/catch.
        return suspendCoroutine { continuation ->
            Adapty.getProfile(object : ResultCallback<AdaptyProfile> {
                override fun onResult(result: AdaptyResult<AdaptyProfile>) {
                    when (result) {
                        is AdaptyResult.Success -> continuation.resume(result.value)
                        is AdaptyResult.Error -> continuation.resumeWithException(result.error)
                    }
                }
            })
        }
    }
}
