/*
 * Shows a survey modal whose title, description and scale labels come from a map passed to
 * newInstance, and sends the chosen score to the "zenapp_survey_response" Firebase callable
 * function. onCreate settles the language and user id that build the Cache key, onAttach insists
 * the host activity implements onSaveEvaluationListener, and onViewCreated fills the views and
 * marks the survey as shown. Saving marks it answered in the same Cache entry, sends the seek bar
 * value divided by ten, and leaves through the activity's back action without waiting for the
 * function's outcome.
 */
package br.com.lorderen.zen.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import br.com.lorderen.zen.databinding.FragmentEvaluateFeelingBinding
import br.com.lorderen.zen.models.My
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.LocaleManager
import br.com.lorderen.zen.utils.Utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.functions.FirebaseFunctions

class EvaluateFeelingFragment : Fragment(), View.OnClickListener {

    var uid: String? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private var _binding: FragmentEvaluateFeelingBinding? = null
    /**
     * The !! throws if this is read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private var listBtns: ArrayList<Button>? = null
    private var TAG = "Content EvaluateFeelingFragment"
    private var receivedSurvey: HashMap<String, Any>? = null
    var saveAndSendEvaluationListener: onSaveEvaluationListener? = null

    private var mContext: Context? = null
    private var back: Boolean = false
    var isLayoutCreated: Boolean = false
    var defaultLanguage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Retaining the instance keeps receivedSurvey across configuration changes, since the
        // survey lives in a field rather than in the arguments bundle.
        super.setRetainInstance(true)
        val lm = LocaleManager()
        defaultLanguage = lm.getLanguage(requireActivity())
        val systemLanguage = Utils.getSystemLanguage()
        // The system language wins only when it is en, es or pt and the user has not set one; e.g.
        // stored "pt", system "en", not user-set gives "en", while system "fr" keeps "pt".
        if ((systemLanguage == "en") || (systemLanguage == "es") || (systemLanguage == "pt")) {
            defaultLanguage =
                if (lm.isUserSet(requireActivity())) defaultLanguage else systemLanguage
        }
        uid = UserManager.getInstance().getUid()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onAttach(context: Context) {
        try {
            saveAndSendEvaluationListener =
                activity as onSaveEvaluationListener
        } catch (e: ClassCastException) {
            // Rethrown so a host without the listener fails at attach time.
            throw ClassCastException("$activity must implement onSaveTimeEventListener")
        }
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //If a view is not yet created and attached then create one!
        if (!isLayoutCreated && !isDetached) {
            createLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mContext = this.context
        // Inflate the layout for this fragment
        _binding = FragmentEvaluateFeelingBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun createLayout() {

        var lat = requireActivity()
        Utils.blur(lat, binding.blurTabs, 15f, true)

        binding.btnClose.setOnClickListener {
            tapCloseButton()
        }

        binding.btnSaveEvaluateFeeling.setOnClickListener {
            binding.clEvaluateFeelingMain.visibility = View.GONE
            binding.btnClose.visibility = View.GONE
            checkAndSaveEvaluation()
        }

        // Any failure here, such as a null survey map when the fragment was created without
        // newInstance, is caught and the modal is hidden.
        try {
            binding.tvEvaluateFeelingTitle.text =
                receivedSurvey!!["title"].toString()

            binding.tvEvaluateFeelingSubtitle.text =
                receivedSurvey!!["description"].toString()

            binding.tvMinFeelingLabel.text =
                receivedSurvey!!["label_min"].toString()

            binding.tvMaxFeelingLabel.text =
                receivedSurvey!!["label_max"].toString()

            // Flags the survey as shown and stores the whole map under a key built from language
            // and uid, e.g. "en-current_user_survey_uid_u1".
            receivedSurvey!!["alreadyShownToday"] = true
            Cache.getInstance().save(
                defaultLanguage + "-current_user_survey_uid_" + uid,
                receivedSurvey
            )

        } catch (e: Exception) {
            Log.i(TAG, "Could not populate Survey Modal")
            tapCloseButton()
        }

    }

    private fun tapCloseButton() {
        binding.clEvaluateFeelingMain.visibility = View.GONE
        binding.btnClose.visibility = View.GONE

        val cumulative: Int = binding.seekBEvaluateFeeling.progress
        val normalized: Int = cumulative / 10
    }

    private fun checkAndSaveEvaluation() {

        val cumulative: Int = binding.seekBEvaluateFeeling.progress
        // Integer division maps seek bar progress to the sent score, e.g. 57 becomes 5.
        val normalized: Int = cumulative / 10

        // Overwrites the Cache entry written in createLayout, now with alreadyAnswered set.
        receivedSurvey!!["alreadyAnswered"] = true

        Cache.getInstance().save(
            defaultLanguage + "-current_user_survey_uid_" + uid,
            receivedSurvey
        )

        callSurveyResponseFunction(normalized)
        // The callable runs asynchronously, so the screen closes before its result arrives; the
        // listeners below only log and report.
        requireActivity().onBackPressed()
    }

    private fun callSurveyResponseFunction(response: Int) {
        val data: MutableMap<String, Any> =
            HashMap()
        // The group id is read from the setup map's "survey_content_screen" entry.
        data["group_id"] =
            My.setupInfo.get("survey_content_screen").toString()
        data["response"] = response
        val mFunctions =
            FirebaseFunctions.getInstance()
        mFunctions
            .getHttpsCallable("zenapp_survey_response")
            .call(data)
            .addOnSuccessListener { httpsCallableResult ->
                if (httpsCallableResult.data != null) {
                    val data =
                        httpsCallableResult.data
                    val result =
                        data as HashMap<String, Any>?
                    Log.i(TAG, result.toString())
                    // A response carrying a non-null "error" entry is recorded to Crashlytics;
                    // throwing and catching at once yields an exception with a stack trace to
                    // record.
                    if (result!!["error"] != null) {
                        try {
                            throw RuntimeException("zenapp_survey_response httpsCallableResult null")
                        } catch (e: Exception) {
                            val crashlytics =
                                FirebaseCrashlytics.getInstance()
                            crashlytics.recordException(e)
                        }
                    }
                } else {
                    // A null payload is recorded the same way.
                    try {
                        throw RuntimeException("zenapp_survey_response httpsCallableResult null")
                    } catch (e: Exception) {
                        val crashlytics =
                            FirebaseCrashlytics.getInstance()
                        crashlytics.recordException(e)
                    }
                }
            }
            .addOnFailureListener { e ->
                val crashlytics = FirebaseCrashlytics.getInstance()
                // Call failures are recorded and logged, with no retry.
                crashlytics.recordException(e)
                Log.i(TAG, "zenapp_survey_response failed")
            }.addOnCanceledListener {
                Log.i(TAG, "zenapp_survey_response cancelled")
            }
    }

    override fun onClick(v: View?) {
        // Clears the selected state of every button in listBtns.
        for (btn in listBtns!!) {
            btn.isSelected = false
        }
    }

    /**
     * Host activities must implement this, as checked in onAttach.
     */
    interface onSaveEvaluationListener {
        fun saveEvaluationEvent(selectedTime: String, timeIdentifier: String)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment EvaluateFeelingFragment.
         */
        @JvmStatic
        fun newInstance(
            retrievedCurrentSurvey: HashMap<String, Any>
        ): EvaluateFeelingFragment {
            EvaluateFeelingFragment()
            val args = Bundle()
            // The survey map is handed over by field, not through the empty arguments bundle, so
            // it exists only on this instance.
            val fragment = EvaluateFeelingFragment()
            fragment.arguments = args
            fragment.receivedSurvey =  retrievedCurrentSurvey
            return fragment
        }
    }

}
