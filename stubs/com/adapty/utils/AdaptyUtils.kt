// Stand-in for the Adapty SDK's utilities (com.adapty.utils, see com/adapty/Adapty.kt).
package com.adapty.utils

import com.adapty.errors.AdaptyError

sealed class AdaptyResult<out T> {
    class Success<T>(val value: T) : AdaptyResult<T>()
    class Error(val error: AdaptyError) : AdaptyResult<Nothing>()
}

fun interface ResultCallback<T> {
    fun onResult(result: AdaptyResult<T>)
}

fun interface ErrorCallback {
    fun onResult(error: AdaptyError?)
}

/**
 * The seconds are dropped here, whereas the SDK's interval keeps its length.
 */
class TimeInterval(seconds: Int)

val Int.seconds: TimeInterval get() = TimeInterval(this)
