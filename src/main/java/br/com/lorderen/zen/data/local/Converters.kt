/*
 * Lets Room store a string list as one comma-joined column and rebuild the list on read.
 */
package br.com.lorderen.zen.data.local

import androidx.room.TypeConverter

class Converters {
    @TypeConverter
    fun fromList(value: List<String>?): String? {
        return value?.joinToString(",")
    }

    @TypeConverter
    fun toList(value: String?): List<String>? {
        // Splits on every comma and trims each piece, so spaces around entries are not kept.
        return value?.split(",")?.map { it.trim() }
    }
}
