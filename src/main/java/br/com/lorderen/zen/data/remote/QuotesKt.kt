@file:JvmName("QuotesKt")

package br.com.lorderen.zen.data.remote

import org.json.JSONObject

/**
 * Converts a JSONObject into a map with String keys and Any values.
 *
 * This extension function allows for easy conversion of a JSONObject into a
 * standard Kotlin map, where each key-value pair in the JSONObject is mapped
 * to the corresponding key-value pair in the map.
 *
 * @return A map containing the same keys and values as the JSONObject.
 */
fun JSONObject.toMap(): Map<String, Any> {
    // Shallow conversion: nested values stay JSONObject or JSONArray, and JSONObject.NULL is kept
    // as a value rather than becoming null.
    val map = mutableMapOf<String, Any>()

    // Iterate over all keys in the JSONObject
    for (key in this.keys()) {
        // Retrieve the value associated with the current key
        val value = this.get(key)

        // Add the key-value pair to the map
        map[key] = value
    }

    return map
}
