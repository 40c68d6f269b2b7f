// Seed data for the backend stand-ins in stubs/ (Firestore, Realtime Database): the content a
// started app shows (English): packages with their tracks, quotes, this week's message and FAQ.
// Only the stand-in stores read it, when first used; the app's code never does. Field names are the
// ones the app's readers use (data/remote/*.kt, ui/home, ui/profile/FaqActivity.kt).
package seed

import br.com.lorderen.zen.manager.APIEnvironmentManager
import com.google.firebase.Timestamp
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.Locale

object BackendSeed {
    // media on the storage host setting (storage_base_url), where a start run's file server answers
    private val MEDIA get() = APIEnvironmentManager.getInstance().storageURL() + "/App"

    /** Firestore documents by path ("Collection/docId"). */
    @JvmStatic fun firestore(): Map<String, Map<String, Any?>> {
        val docs = LinkedHashMap<String, Map<String, Any?>>()
        // id | title | section (the browse tabs) | category (the category tabs, or "standalone" for therapy) | mood | description
        val packages = """
            calm-mind|Calm Mind|jornadas|ansiedade||Breathe and slow down, one day at a time.
            kind-to-yourself|Kind to Yourself|jornadas|autoestima||Seven days of self-compassion.
            first-steps|First Steps|jornadas|equilibrio||Build a daily habit of stillness.
            breathe-well|Breathe Well|jornadas|saude||Breathing practices for body and mind.
            deep-focus|Deep Focus|programas|foco||Train attention in short sessions.
            healthy-body|Healthy Body|programas|saude||Gentle body scans for everyday health.
            confidence|Confidence|programas|autoestima||Meet yourself with more trust.
            panic-relief|Panic Relief|programas|ansiedade||Quick help when worry takes over.
            deep-sleep|Deep Sleep|para-dormir|insonia||Wind down and fall asleep with guided relaxation.
            sleep-stories|Sleep Stories|para-dormir|insonia||Calm stories to drift off.
            quiet-night|Quiet Night|para-dormir|relaxamento||Let the day go before bed.
            ocean-waves|Ocean Waves|musicas-e-sons|relaxamento||Waves on a quiet shore.
            study-beats|Study Beats|musicas-e-sons|foco||Soft music to stay on task.
            forest-walk|Forest Walk|musicas-e-sons|equilibrio||Birds and wind in the trees.
            therapy-neutral|Daily Check-in||standalone|neutral|A moment to notice how you are.
            therapy-anxious|Easing Anxiety||standalone|anxious|Ground yourself when anxiety rises.
            therapy-insomnia|Restful Night||standalone|insomnia|Quiet the mind when sleep won't come.
            therapy-sad|Lifting Sadness||standalone|sad|Gentle words for heavy days.
        """.trim().lines().map { it.trim().split("|") } +
            // enough packages for the content of the day (Home takes the (day of year % 51)-th newest), and the newest
            // one, this week's journey, with a track for each day of the week
            (1..33).map { listOf("daily-$it", "Daily Practice $it", "", "daily", "", "A short practice for a quiet moment.") } +
            listOf(listOf("week-of-calm", "Seven Days of Calm", "jornadas", "equilibrio", "", "One practice for each day of the week."))
        packages.forEachIndexed { i, p ->
            val (id, title, section, category, mood) = p
            val tracks = (1..if (id == "week-of-calm") 7 else if (section == "jornadas") 3 else 2).map { "$id-$it" }
            docs["Content-Package/pkg-$id"] = mapOf("id" to id, "title" to title, "description" to p[5], "author" to "Zen",
                "lang" to "en", "category" to category, "tab" to "meditation", "type" to "audio", "mood" to mood.ifEmpty { null },
                "journey" to (section == "jornadas"), "new" to (i < 3), "rating" to "4.${9 - i % 10}", "time" to 300 * tracks.size,
                "colorA" to "#5B4B9E", "colorB" to "#2F80ED", "tracks" to tracks, "createdAt" to "${LocalDate.of(2025, 1, 1).plusDays(i.toLong())} 00:00:00",
                "bg" to "$MEDIA/Packages/$id-bg.jpg", "brand" to "$MEDIA/Packages/$id-brand.png")
            docs["App/content_zen_ia/Packages/$id"] = mapOf("id" to id, "lang" to "en", "section" to section.ifEmpty { null },
                "design_path" to id, "cover_path" to id, "format" to "audio", "published" to true, "approval" to 96.0,
                "rating" to 4.9 - i % 10 / 10.0, "rating_count" to 120, "updatedAt" to Timestamp(Date(1735689600000L)))
            tracks.forEachIndexed { n, track ->
                val video = track == "deep-focus-2" // one video track
                docs["Content-Track/trk-$track"] = mapOf("id" to track, "package" to "pkg-$id", "title" to "$title ${n + 1}",
                    "description" to "Session ${n + 1} of $title.", "order" to n + 1, "time" to 300, "lang" to "en", "type" to if (video) "video" else "audio",
                    "mood" to mood.ifEmpty { null }, "audio" to "$MEDIA/Tracks/$track.mp3", "portrait" to "$MEDIA/Tracks/$track." + if (video) "mp4" else "jpg")
            }
        }
        listOf(
            "q1" to listOf("#bBreathe.", "You are exactly where you need to be.", "Thich Nhat Hanh"),
            "q2" to listOf("#bOne step at a time.", "Small steps every day add up.", "Unknown"),
            "q3" to listOf("#bBe still.", "Quiet the mind and the soul will speak.", "Ma Jaya Sati Bhagavati"),
        ).forEach { (id, lines) ->
            val quote = mapOf("id" to id, "text" to lines[1], "formated" to lines.take(2), "author" to lines[2], "bg" to "$MEDIA/Quotes/$id.jpg")
            docs["Content-Quotes-en/$id"] = quote
            docs["App/Content/Quotes/$id"] = quote
        }
        // this week's message: dated the Monday of the current week, as the app looks it up
        val monday = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().apply { firstDayOfWeek = Calendar.MONDAY; set(Calendar.DAY_OF_WEEK, Calendar.MONDAY) }.time)
        docs["zen_content_messages/week-$monday"] = mapOf("id" to "week-$monday", "title" to "A week of calm",
            "description" to "Five minutes to start the week gently.", "audio" to "$MEDIA/Messages/week.mp3", "duration" to "5:00",
            "date" to monday, "lang" to "en", "status" to "published", "video" to "", "video_preview" to "", "waves" to listOf(0.2, 0.6, 0.4, 0.8))
        listOf(
            listOf("Account", "1", "How do I change my password?", "https://app.example/help/password"),
            listOf("Account", "2", "How do I delete my account?", "https://app.example/help/delete"),
            listOf("Subscription", "1", "How do I cancel my subscription?", "https://app.example/help/cancel"),
            listOf("Subscription", "2", "Which plans are there?", "https://app.example/help/plans"),
        ).forEachIndexed { i, (category, priority, description, link) ->
            docs["FAQ/en-${i + 1}"] = mapOf("lang" to "en", "category" to category, "priority" to priority, "description" to description, "link" to link)
        }
        return docs
    }

    /** The Realtime Database tree: nothing until users write to it. */
    @JvmStatic fun database(): Map<String, Any?> = emptyMap()
}
