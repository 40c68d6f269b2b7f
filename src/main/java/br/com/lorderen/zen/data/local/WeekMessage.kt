/*
 * Holds one weekly message as read-only string fields plus a list of doubles for its waves.
 */
package br.com.lorderen.zen.data.local

data class WeekMessage(
    val id: String,
    val title: String,
    val description: String,
    val audio: String,
    val duration: String,
    val date: String,
    val lang: String,
    val status: String,
    val video: String,
    val video_preview: String,
    val waves: List<Double>
)
