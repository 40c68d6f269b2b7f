package br.com.lorderen.zen.activities

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Wraps a String as an (Int) -> Char function.
 */
internal class GenerateRandomNameFunction(string: Any?) :
    FunctionReferenceImpl(1, string, String::class.java, "get", "charAt(I)C", 0), Function1<Int, Char> {
    override fun invoke(index: Int): Char {
        // This throws if the receiver is not a String or the index is out of range.
        return (this.receiver as String).get(index)
    }

}
