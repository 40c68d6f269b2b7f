/*
 * Holds one activity's progress: user time, activity id, and current track with its time.
 */
package br.com.lorderen.zen.services

data class UserActivityModel (val userProgressTime: Int,
                              val activityId: String,
                              val currentTrackId: String,
                              val currentTrackTime: Int ) {


}
