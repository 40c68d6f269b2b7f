/*
 * Builds the Today home screen: a featured-content carousel, a Monday-to-Sunday journey calendar
 * with the day's practice, a message-of-the-day mini player, a formatted quote and the mood picked
 * for the day. onCreateView inflates the binding and starts a coroutine tied to the view
 * lifecycle, which runs the loaders one after another; repository reads run on the IO dispatcher,
 * while the message and quote arrive through callbacks. The miniPlayer field links the message
 * callback to onPause, which pauses audio unless a screen-off broadcast came in first. Preferences
 * hold message dismissal times and daily moods, keyed by language, message id or date.
 */
package br.com.lorderen.zen.ui.home

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import br.com.lorderen.zen.services.MyApplication
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.local.WeekMessage
import br.com.lorderen.zen.data.remote.Quotes
import br.com.lorderen.zen.data.remote.TodayMessageService
import br.com.lorderen.zen.data.repository.ContentRepository
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.databinding.HomeFragmentBinding
import br.com.lorderen.zen.helper.AnalyticsHelper
import br.com.lorderen.zen.helper.AnimatorHelper
import br.com.lorderen.zen.helper.DateHelper
import br.com.lorderen.zen.helper.LocaleManager
import br.com.lorderen.zen.helper.PreferencesHelper
import br.com.lorderen.zen.player.MiniPlayer
import br.com.lorderen.zen.ui.common.SentimentoBottomSheet
import br.com.lorderen.zen.ui.contentlist.ContentBinder
import br.com.lorderen.zen.ui.packagedetails.PackageDetailActivity
import br.com.lorderen.zen.ui.search.SearchActivity
import coil.Coil
import coil.request.ImageRequest
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONArray

class HomeFragment : Fragment(), MyApplication.OnResumeListener {

    private var TAG = "HomeFragment"

    private lateinit var binding: HomeFragmentBinding
    /**
     * Set in onAttach before super runs, so it is non-null while the fragment is attached;
     * analytics, search and package navigation read it through safe calls.
     */
    @JvmField
    var context: Context? = null
    private var miniPlayer: MiniPlayer? = null
    /**
     * Set by the screen-off receiver, cleared in onResume and read by the delayed task posted in
     * onPause, so a screen lock does not stop playback.
     */
    private var isScreenOff = false
    private var isUserLeaving = false
    private var screenOffReceiver: BroadcastReceiver? = null
    /**
     * Bound to the main looper, so the delayed pause task runs on the UI thread, where the mini
     * player's views live.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keeps a second call within the same view from fetching the message again; onFailure clears
     * it so a later call can retry.
     */
    private var isTodayMessageCalled = false

    override fun onStop() {
        Log.i(TAG, "onStop")
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        isScreenOff = false
        isUserLeaving = false
        AnalyticsHelper.logScreen(context, "Today")
    }

    override fun onPause() {
        super.onPause()
        Log.i(TAG, "onPause")
        // The one-second delay gives the screen-off broadcast time to arrive: if the screen turns
        // off while the fragment pauses, isScreenOff is true when the task runs and audio keeps
        // playing. The tooltip is dismissed in both cases.
        handler.postDelayed({
            Log.i(TAG, "onPause isScreenOff $isScreenOff")
            if (!isScreenOff) {
                miniPlayer?.pauseAudio()
            }
            miniPlayer?.dismissTooltip()
        }, 1000)
    }

    override fun onResumeLifecycle() {
        TODO("Not yet implemented")
    }

    /**
     * The receiver is registered here and unregistered in onDetach, so it lives exactly as long as
     * the fragment is attached; requireContext works because super.onAttach has run.
     */
    override fun onAttach(_context: Context) {
        this.context = _context
        super.onAttach(_context)
        registerScreenOffReceiver()
    }

    override fun onDetach() {
        super.onDetach()
        unregisterScreenOffReceiver()
    }

    private fun registerScreenOffReceiver() {
        screenOffReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == Intent.ACTION_SCREEN_OFF) {
                    Log.i(TAG, "registerScreenOffReceiver isScreenOff")
                    isScreenOff = true
                }
            }
        }
        // Only ACTION_SCREEN_OFF is filtered, so the receiver never learns that the screen came
        // back on; onResume clears the flag instead.
        val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        requireContext().registerReceiver(screenOffReceiver, filter)
    }

    private fun unregisterScreenOffReceiver() {
        screenOffReceiver?.let {
            requireContext().unregisterReceiver(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.i(TAG, "onCreateView")
        binding = HomeFragmentBinding.inflate(layoutInflater)
        // miniPlayer is also cleared so that onPause never pauses a player bound to the previous
        // view's binding.
        isTodayMessageCalled = false
        miniPlayer = null

        // ViewPager2
        val viewPager = binding.viewPagerSugestaoHoje
        // The adapter starts with an empty list; loadContentToday adds at most one item, so the
        // pager shows zero or one page.
        val adapter = ViewPagerAdapter(inflater.context, ArrayList())
        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 1

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                AnalyticsHelper.logAction(context, "Button Tap", "Change Featured Content")
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPx: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}         // não faz nada
        })

        // --- coroutine de carregamento --------------------------------------
        viewLifecycleOwner.lifecycleScope.launch {
            // 1. tenta carregar o conteúdo em destaque
            loadContentToday(adapter)
            // Each step starts only after the previous one returns. The two repository loaders
            // suspend on IO, while the Safe wrappers return as soon as their requests are sent.
            // Cancelling the view scope stops the chain between steps.
            populateCalendar()
            makeMsgOfTheDaySafe()
            makeQuoteSafe()
            setFeelingTodaySafe()
        }
        // ---------------------------------------------------------------------

        setEvents()
        return binding.root
    }

    /**
     * Runs makeMsgOfTheDay on the calling thread and resumes at once with Unit, so the coroutine
     * does not wait for the fetch callback; the cancellation handler does nothing.
     */
    suspend fun makeMsgOfTheDaySafe() = suspendCancellableCoroutine<Unit> { continuation ->
        makeMsgOfTheDay()
        continuation.resume(Unit) { }
    }

    /**
     * Same pattern as makeMsgOfTheDaySafe: resumes as soon as the quote request is started, not
     * when the quote arrives.
     */
    suspend fun makeQuoteSafe() = suspendCancellableCoroutine<Unit> { continuation ->
        makeQuote()
        continuation.resume(Unit) { }
    }

    /**
     * Reads the stored mood synchronously before resuming, so the mood views are set by the time
     * the wrapper returns.
     */
    suspend fun setFeelingTodaySafe() = suspendCancellableCoroutine<Unit> { continuation ->
        setFeelingToday()
        continuation.resume(Unit) { }
    }

    fun makeMsgOfTheDay() {
        // Without a signed-in uid there is no message to fetch, and the flag stays false so a
        // later call can still try.
        if(UserSession.uid == null) {
            return
        }
        // This flag is cleared when a new view is created, so a recreated view fetches the
        // message again.
        if(isTodayMessageCalled) {
            return
        }
        isTodayMessageCalled = true
        Log.i(TAG, "makeMsgOfTheDay ${ UserSession.uid }")
        val lang = LocaleManager.getLanguage()
        TodayMessageService.fetchMessageForToday(
            requireContext(),
            object : TodayMessageService.MessageCallback {
                override fun onSuccess(weekMessage: WeekMessage) {
                    // The callback can arrive after the view is destroyed; touching binding or
                    // requireContext then would act on a stale view or throw.
                    if(!isAdded || view == null) {
                        return  // fragment ainda não anexado ou já destruído, ignorar
                    }
                    // exibe a mensagem na interface
                    if (PreferencesHelper.get("message_done${lang}:${weekMessage.id}") != null) {
                        // Both strings use the zero-padded pattern from getCurrentDateTime, so
                        // string order matches time order: a stored time earlier than now compares
                        // below zero and the message block is hidden.
                        if (PreferencesHelper.get("message_done${lang}:${weekMessage.id}")!!.compareTo(getCurrentDateTime()) < 0) {
                            binding.mensagemDaSemana.visibility = View.GONE
                            return
                        }
                    }

                    // Kept in a field so onPause can pause it and dismiss its tooltip; the view
                    // lifecycle scope lets its work end with the view.
                    miniPlayer = MiniPlayer(
                        requireContext(),
                        binding.mensagemDaSemana,
                        weekMessage, lang, UserSession.uid.toString(), viewLifecycleOwner.lifecycleScope
                    )

                    // The block expands only after the player is built, so it never opens empty.
                    val animatorHelper = AnimatorHelper(binding.mensagemDaSemana)
                    animatorHelper.expandView(90f, 400L, 1000L)
                }

                override fun onFailure(error: String) {
                    val err = "Erro ao buscar mensagem: " + error
                    println(err)
                    isTodayMessageCalled = false
                }
            })
    }

    fun getCurrentDateTime(): String {
        val now = LocalDateTime.now()
        // Zero-padded, fixed-width fields are what make the lexicographic comparison in
        // makeMsgOfTheDay correct.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        return now.format(formatter)
    }


    fun setEvents() {
        binding.btnSearch.setOnClickListener {
            context?.let { it1 -> SearchActivity.start(it1) }
        }
        binding.btnSentimento.setOnClickListener {
            AnalyticsHelper.logAction(context, "Today Open", "Feelings")
            val bottomSheet = SentimentoBottomSheet()
            // When the sheet closes, the mood views are refreshed from preferences, so a mood
            // chosen there appears without recreating the view.
            bottomSheet.setOnDismissListener(object :
                SentimentoBottomSheet.OnDismissListener {
                override fun onBottomSheetDismissed() {
                    setFeelingToday()
                }
            })
            bottomSheet.show(
                requireActivity().supportFragmentManager,
                "SentimentoBottomSheet"
            )
        }
    }
    fun setFeelingToday() {
        // There is one preference entry per formatted date, so each day starts with no mood; with
        // no entry the default views stay as they are.
        val value = PreferencesHelper.get("feeling_today_${DateHelper.getFormatedDate()}")
        if (value != null) {
            // Stored values 1 to 5 map to faces from most distressed to happiest; any other value
            // shows empty text while still marking the mood as set.
            val key = when (value) {
                "1" -> "😫"
                "2" -> "😟"
                "3" -> "😐"
                "4" -> "🙂"
                "5" -> "😄"
                else -> ""
            }
            binding.txtFeelingEmoji.text = key
            binding.feelingPlus.visibility = View.GONE
            binding.feelingChecked.visibility = View.VISIBLE
        }
    }

    /** Carrega o conteúdo do dia a partir do ContentRepository */
    suspend fun loadContentToday(
        adapter: ViewPagerAdapter
    ) {
        val lang = LocaleManager.getLanguage()
        // Any repository exception is logged to Crashlytics and turned into null, so a failed read
        // leaves the carousel empty instead of stopping the loaders that follow.
        val content = withContext(Dispatchers.IO) {
            try {
                ContentRepository.getInstance(requireContext())
                    .getTopContent(lang)
            } catch (e: Exception) {
                val errorMsg = "Erro ao obter TopContent: ${e.message}"
                FirebaseCrashlytics.getInstance().log(errorMsg)
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
        }
        /** Preenche o carrossel */
        content?.takeIf { it.brand != null && it.title != null && it.time != null && it.bg != null && it.author != null }?.let { item ->                      // só 1 pacote
            val items = adapter.items
            items.add(
                hashMapOf<String, Any?>(
                    "brand" to item.brand!!,
                    "title" to item.title!!,
                    "id"    to item.packageId,
                    "time"  to item.time!!,
                    "bg_square" to item.bg!!,
                    "type"   to "today",
                    "author_name" to item.author!!
                )
            )
            adapter.updateItems(items)
        }
    }

    suspend fun populateCalendar() {
        val lang       = LocaleManager.getLanguage()
        // 1) Buscar qual é o pacote "jornada semana"
        val journey = withContext(Dispatchers.IO) {
            try {
                ContentRepository
                    .getInstance(requireContext())
                    .getLastJourney(lang)
            } catch (e: Exception) {
                val errorMsg = "Erro ao obter LastJourney: ${e.message}"
                FirebaseCrashlytics.getInstance().log(errorMsg)
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
        } ?: return
        // 2) Buscar todas as faixas desse pacote
        val tracks = withContext(Dispatchers.IO) {
            try {
                ContentRepository
                    .getInstance(requireContext())
                    .getTracksByPackageId(journey.packageId)
            } catch (e: Exception) {
                val errorMsg = "Erro ao obter Tracks: ${e.message}"
                FirebaseCrashlytics.getInstance().log(errorMsg)
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
        }
        val todayWeek = getCurrentWeekDays(lang)   // já retorna 7 mapas
        if (todayWeek.size < 7) {
            binding.homeCalendarioJornada.visibility = View.GONE
            return
        } else {
            // Gerar os 7 dias da semana atual
            val today = LocalDate.now()
            // With the seven-day array the loop runs i from 0 to 6, one cell per weekday.
            for (i in 0.. min(7,todayWeek.size)-1) {
                // Inflated with attachToRoot false and then added explicitly, so the cells appear
                // in Monday-to-Sunday order.
                val item = LayoutInflater.from(context)
                    .inflate(R.layout.include_item_calendario_jornada, binding.homeCalendarioJornada, false)

                val dayOfMonth = todayWeek[i]["dayOfMonth"] as String
                val dayOfWeek = todayWeek[i]["dayOfWeek"] as String
                val txtDayOfMonth  = item.findViewById<TextView>(R.id.dayOfMonth)
                val txtDayOfWeek = item.findViewById<TextView>(R.id.dayOfWeek)
                txtDayOfMonth.text = dayOfMonth
                txtDayOfWeek.text = dayOfWeek
                // Only the day-of-month text is compared; seven consecutive days never repeat a
                // day number, even across a month end such as 30, 31, 1, so exactly one cell is
                // highlighted.
                if(dayOfMonth == today.dayOfMonth.toString()) {
                    item.findViewById<View>(R.id.item_calendario_jornada).setBackgroundResource(R.drawable.shape_rounded_bg)
                    item.findViewById<TextView>(R.id.dayOfWeek).alpha = 1.0f
                    item.findViewById<TextView>(R.id.dayOfMonth).alpha = 1.0f
                }
                // Adicionar ao calendário
                binding.homeCalendarioJornada.addView(item)
            }
        }
        // 3) Índice do dia da semana
        val dayIndex = DateHelper.getDayOfWeek()
        // 4) Atualizar UI
        binding.textTitleJornadaSemana.text = journey.title
        // The index comes from DateHelper and is used as-is; when tracks are missing or the index
        // is out of range, the line is cleared and a warning logged.
        if(tracks != null && dayIndex >= 0 && dayIndex < tracks.size) {
            binding.txtPraticaDeHoje.text  = tracks[dayIndex].title
        }
        else {
            Log.w(TAG, "Index $dayIndex fora do intervalo de journeyTracks (${tracks?.size})")
            binding.txtPraticaDeHoje.text = ""
        }
        val bgView = binding.conteudoDoDiaBg
        val bgUrl  = journey.bg
        // Coil loads asynchronously into the target view; the background uses the journey URL
        // directly, while the cover path first goes through ContentBinder.
        Coil.imageLoader(bgView.context).enqueue(
            ImageRequest.Builder(bgView.context)
                .data(bgUrl).target(bgView).build()
        )
        val coverView = binding.conteudoDoDiaCover
        val coverUrl  = ContentBinder.getCoverImageUrl(journey.coverPath)
        Coil.imageLoader(coverView.context).enqueue(
            ImageRequest.Builder(coverView.context)
                .data(coverUrl).target(coverView).build()
        )
        // Clique → abre o pacote
        binding.conteudoDoDiaBlock.setOnClickListener {
            // Logs the tap, then opens the journey's package; the safe call skips navigation once
            // the fragment is detached.
            lifecycleScope.launch {
                AnalyticsHelper.logAction(context, "Today Open", "Daily Content Journey");
                context?.let { PackageDetailActivity.start(it, journey.packageId) }
            }
        }
    }

    private fun getCurrentWeekDays(lang: String): Array<HashMap<String, Any>> {
        val today = LocalDate.now()
        // with(MONDAY) moves within the ISO week, which runs Monday to Sunday, so on a Sunday it
        // goes back six days rather than forward one.
        val startOfWeek = today.with(DayOfWeek.MONDAY)

        // Definir Locale com base no idioma atual
        val locale = when (lang.lowercase(Locale.getDefault())) {
            "pt" -> Locale("pt", "BR")
            "en" -> Locale("en", "US")
            "es" -> Locale("es", "ES")
            else -> Locale("pt", "BR") // padrão
        }

        // Always seven maps, each with the day number as text and the short weekday name
        // capitalised for the chosen locale.
        return Array(7) { i ->
            val date = startOfWeek.plusDays(i.toLong())
            hashMapOf<String, Any>(
                "dayOfMonth" to date.dayOfMonth.toString(),
                "dayOfWeek" to date.dayOfWeek
                    .getDisplayName(TextStyle.SHORT, locale)
                    .replaceFirstChar { it.uppercase() } // Primeira letra maiúscula
            )
        }
    }

    fun makeQuote() {
        Quotes.fetchRandomQuote { quote, _ ->
            val listQuote = ArrayList<String>()
            // The formatted field may arrive as a JSONArray or a List; anything else, or a missing
            // quote, gives null and an empty quote text.
            val quoteFormated = quote?.get("formated").let { it as? JSONArray ?: (it as? List<*>)?.let { list -> JSONArray(list) } }
            if (quoteFormated != null) {
                for (i in 0 until quoteFormated.length()) {
                    quoteFormated.getString(i)?.let { listQuote.add(it) }
                }
            }
            val spannable = SpannableStringBuilder()
            for (line in listQuote) {
                val start = spannable.length
                // Lines starting with #b lose the prefix and are set bold at 1.2 times size. For
                // the lines #bTitle and body the result is Title, newline, body, newline, with
                // only Title styled.
                if (line.startsWith("#b")) {
                    val content = line.removePrefix("#b")
                    spannable.append(content)
                    // bold + tamanho maior (20% maior)
                    spannable.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        spannable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(
                        RelativeSizeSpan(1.2f),
                        start,
                        spannable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else {
                    spannable.append(line)
                }
                // Every line, the last one included, ends with a newline, so the text ends in a
                // line break.
                spannable.append("\n")
            }

            binding.txtQuote.text = spannable
            // A non-string or missing author gives null, which clears the author text.
            binding.txtQuoteAuthor.text = quote?.get("author") as? String
            val btnViewMore = binding.btnViewMore
            btnViewMore.setOnClickListener {
                val intent = Intent(context, QuotesActivity::class.java)
                startActivity(intent)
            }
        }
    }

    // Adapter do ViewPager2
    class ViewPagerAdapter(private val context: Context, items: MutableList<HashMap<String, Any?>>) : RecyclerView.Adapter<ViewPagerAdapter.ViewHolder>() {
        /**
         * Replaced only through updateItems; the private setter keeps the list and the notify call
         * together.
         */
        var items: MutableList<HashMap<String, Any?>> = items
            private set
        val activity: Activity? = context as? Activity

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.home_item_view_pager, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Each page loads the square background and brand image with Glide; the title and
            // author picture are hidden, and the author name is shown through the label_author
            // string.
            Glide.with(context)
                .load(items[position]["bg_square"])
                .into(holder.itemView.findViewById<ImageView>(R.id.home_dastaque_image))

            holder.itemView.findViewById<ImageView>(R.id.home_dastaque_brand)?.visibility = View.VISIBLE
            (holder.itemView.findViewById<View>(R.id.txtTitle) as TextView).visibility = View.GONE
            (holder.itemView.findViewById<View>(R.id.imgAuthor) as ImageView).visibility = View.GONE
            (holder.itemView.findViewById<View>(R.id.txtAuthor) as TextView).text = context.getString(R.string.label_author, items[position]["author_name"].toString())
            Glide.with(context)
                .load(items[position]["brand"])
                .into(holder.itemView.findViewById<ImageView>(R.id.home_dastaque_brand))

            // The click reads the item at the position captured when the page was bound, then
            // opens that package's details.
            holder.itemView.findViewById<View>(R.id.item_destaque).setOnClickListener {
                AnalyticsHelper.logAction(context, "Today Open", "Suggestion Daily Content")
                PackageDetailActivity.start(context, items[position]["id"].toString())
            }
        }

        override fun getItemCount(): Int = items.size

        // Função para atualizar os itens da lista e notificar mudanças
        fun updateItems(newItems: MutableList<HashMap<String, Any?>>) {
            // notifyDataSetChanged rebinds every page, which is enough for a list that holds at
            // most one item here.
            items = newItems
            notifyDataSetChanged()  // Notifica o ViewPager que os dados foram alterados
        }
    }
}
