package br.com.lorderen.zen.activities

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Wraps a String as an (Int) -> Char function. Its declared type is (Int) -> Any?, the result type
 * that FunctionReferenceImpl's KCallable fixes; invoke still answers a Char.
 */
internal class GenerateRandomNameFunction(string: Any?) :
    FunctionReferenceImpl(1, string, String::class.java, "get", "charAt(I)C", 0), Function1<Int, Any?> {
    override fun invoke(index: Int): Char {
        // This throws if the receiver is not a String or the index is out of range.
        return (this.receiver as String).get(index)
    }

}
