/*
 * Keeps a cached list of activity progress records under the "user_progress" key and sends them to
 * the zenapp_activity_save callable Firebase function. storeUserActivityModel inserts a record or
 * replaces the one with the same activityId. checkUserActivityData builds one request per cached
 * record. Each successful response removes the matching record from the cache, and once the list
 * is empty the key is saved as null. Records stay cached until the server confirms them, so
 * calling checkUserActivityData again resends any that are unconfirmed.
 */
package br.com.lorderen.zen.services

import android.util.Log
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.LocaleManager
import com.google.firebase.functions.FirebaseFunctions

/**
 * The constructor is private, so callers share the single instance held by the companion.
 */
class UserProgressManager private constructor() {


    var TAG = "UserProgressManager"

    /**
     * Only a success listener is attached. A failed call leaves its record in the cache for the
     * next checkUserActivityData.
     */
    private fun callZenAppActivitySaveFunction(firebaseFunctionRequest:HashMap<String,Any?>) {

        Log.i(TAG, "zenapp_activity_save: ${firebaseFunctionRequest}")

        FirebaseFunctions.getInstance()
            .getHttpsCallable("zenapp_activity_save")
            .call(firebaseFunctionRequest)
            .addOnSuccessListener {


                if (it.data != null) {
                    val result = it.data as HashMap<String, Any?>
                    Log.i(TAG, "zenapp_activity_save: ${result}")
                    // Only an explicit true under "success" counts. The record to drop is chosen
                    // by the response's "activityId" value, so a missing id removes nothing.
                    if(result["success"] != null && result["success"] == true) {

                        // The cache is read again on each response, so removals from earlier
                        // responses are kept.
                        val userActivityModelList = Cache.getInstance().getUserActivityModelList("user_progress") ?: arrayListOf()
                        userActivityModelList.removeAll {
                            it.activityId?.equals(result["activityId"]) == true
                        }
                        Cache.getInstance().save("user_progress", userActivityModelList)

                        // Once the last record is confirmed, the key is saved as a null list
                        // instead of an empty one.
                        if (userActivityModelList.isEmpty()) {
                            Cache.getInstance().save("user_progress", null as List<UserActivityModel>?)
                        }

                    }

                }

            }
    }



     fun checkUserActivityData () {

        val userActivityModelList = Cache.getInstance().getUserActivityModelList("user_progress") ?: arrayListOf()

        // One request per record. Responses arrive asynchronously, in any order.
        for (userActivityModel in userActivityModelList) {

            val activityId = userActivityModel.activityId
            val currentTrackId = userActivityModel.currentTrackId
            var activityTime = userActivityModel.userProgressTime

            // A track time of -1 disables the cap. For example, with progress 300 and track time
            // 240 it sends 240; with track time -1 it sends 300.
            if (userActivityModel.currentTrackTime != -1 && activityTime > userActivityModel.currentTrackTime) {
                activityTime = userActivityModel.currentTrackTime
            }

            val firebaseFunctionRequest = HashMap<String, Any?>()
            val uid = UserManager.getInstance().getUid()
            firebaseFunctionRequest["uid"] = uid
            val lan = LocaleManager().getLanguage()
            firebaseFunctionRequest["language"] = lan
            // The time is sent as a string, not a number.
            firebaseFunctionRequest["activityTime"] = "$activityTime"
            firebaseFunctionRequest["trackId"] = currentTrackId
            firebaseFunctionRequest["activity_id"] = activityId
            callZenAppActivitySaveFunction(firebaseFunctionRequest)
        }




    }




    fun storeUserActivityModel (userActivityModel: UserActivityModel) {


        val userActivityModelList = Cache.getInstance().getUserActivityModelList("user_progress") ?: arrayListOf()
        val index = userActivityModelList.indexOfFirst{
            val currentActivityId = it.activityId ?: ""
            val targetActivityId = userActivityModel.activityId ?: ""
            currentActivityId.equals(targetActivityId)
        }

        // A new id is appended; an existing id is overwritten, so each activity keeps only its
        // latest progress.
        if (index < 0) {
            userActivityModelList.add(userActivityModel)
        }
        else {
            userActivityModelList[index] = userActivityModel
        }

        Cache.getInstance().save("user_progress",userActivityModelList)



    }



    companion object {

        val instance = UserProgressManager()

    }
}
