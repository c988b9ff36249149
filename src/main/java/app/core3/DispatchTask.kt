/*
 * Serves several callback interfaces from a kind selector and two captured values. In apply, kind
 * 0 checks a campaign against impression counters and limits, and any other kind reads a page of
 * stored events plus their metadata rows from SQLite. The kind 0 chain builds DispatchTask(1,
 * impressionStorage, limits) and uses its test as the limit filter, so there test reads first as
 * P_2 and second as Y7.m_2.
 */
package app.core3

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase

import U7.B_2
import U7.G_2
import U7.N_2
import U7.O_2
import U7.P_2

import androidx.preference.Preference

import com.google.protobuf.g0_2
import com.zipoapps.premiumhelper.ui.preferences.common.OpenSettingsPreference
import com.zipoapps.premiumhelper.ui.settings.PHSettingsActivity

import java.util.HashMap
import java.util.HashSet

class DispatchTask(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Hd.d_2, Hd.e_2,
    Preference.c_2, j6.b_2.a_2, i6.l.a_2 {
    override fun apply(o: Any?): Any? = when (kind) {
        0 -> {
            val campaign = o as I8.c_2
            val streamManager = first as B_2
            // Impression limits are only evaluated for foreground triggers of non-test campaigns.
            if (!campaign.k() && (second as String) == "ON_FOREGROUND") {
                val impressionStorage = streamManager.h
                val cachedImpressions = impressionStorage.c
                val parser: g0_2<O_2> = O_2.parser()
                val storage = impressionStorage.a
                val readTask = G_2(0, storage, parser)
                val stored = Od.h_2(readTask)
                val cacheAction = A5.g_2(impressionStorage, 3)
                val emptyAction = Jd.a_2.d
                val storedPeek = Od.n_2(stored, cacheAction, emptyAction)
                val impressions = Od.o_2(cachedImpressions, storedPeek)
                // ActionAdapter with a P_2 target supplies accept, which ignores its argument and
                // resets impressionStorage.c to Od.c_2.b.
                val errorAction = ActionAdapter(impressionStorage, 2)
                val impressionsPeek = Od.n_2(impressions, emptyAction, errorAction)
                val emptyImpressions = Cd.i_2.c(O_2.h())
                val withDefault = Od.o_2(impressionsPeek, emptyImpressions)
                val limits: Y7.m_2 = streamManager.i
                val counterMapper = Jc.f_2(3, impressionStorage, limits)
                val counters = Od.k_2(withDefault, counterMapper)
                // test on this instance lets a counter through when more than limits.c() has
                // passed since counter.k() or when its value is still below limits.a().
                val limitFilter = DispatchTask(1, impressionStorage, limits)
                val overLimit = Od.d_2(counters, limitFilter)
                val overLimitCheck = Od.i_2(overLimit)
                val resultMapper = B7.d_2(5)
                val mappedCheck = Rd.c_2(overLimitCheck, resultMapper)
                val fallbackSource = Rd.d_2<Any?>()
                val fallback = Jd.a_2.g_2(fallbackSource)
                val resumed = Rd.f_2(mappedCheck, fallback)
                val resultFilter = C.K_2(7)
                val passed = Od.e_2(resumed, resultFilter)
                val campaignMapper = A9.C_2(campaign, 2)
                Od.k_2(passed, campaignMapper)
            } else {
                Cd.i_2.c(campaign)
            }
        }
        else -> {
            val database = o as SQLiteDatabase
            val eventStore = first as i6.l
            val config = eventStore.e
            val pageSize = config.c()
            val transportContext = second as b6.j_2
            val events = eventStore.n(database, transportContext, pageSize)
            for (priority in Y5.e_2.values()) {
                if (priority != transportContext.c) {
                    // Other priorities only fill what is left, in Y5.e_2.values() order: with a
                    // page size of 10 and 7 events found, the next priority is asked for at most
                    // 3, and the loop stops once the page is full.
                    val remaining = config.c() - events.size
                    if (remaining <= 0) {
                        break
                    }
                    events.addAll(eventStore.n(database, transportContext.e(priority), remaining))
                }
            }

            val metadataByEvent = HashMap<Long, MutableSet<i6.l.b_2>>()
            // Ids are joined with commas into one IN clause, so events 4, 9 and 12 give event_id
            // IN (4,9,12) and a single query fetches all their metadata.
            val sb = StringBuilder("event_id IN (")
            for (i in events.indices) {
                sb.append((events[i] as i6.g_2).b())
                if (i < events.size - 1) sb.append(',')
            }
            sb.append(')')
            database.query(
                "event_metadata",
                arrayOf("event_id", "name", "value"),
                sb.toString(),
                null,
                null,
                null,
                null,
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val eventId = cursor.getLong(0)
                    metadataByEvent.getOrPut(eventId) { HashSet() }.add(
                        i6.l.b_2(
                            cursor.getString(1),
                            cursor.getString(2),
                        )
                    )
                }
            }

            val listIterator = events.listIterator()
            while (listIterator.hasNext()) {
                val event = listIterator.next() as i6.g_2
                // Events with no metadata row keep their original object; the others are replaced
                // through the iterator's set, which does not change the list's size, by an i6.b_2
                // with the same b() and c() and a payload rebuilt with each name and value added.
                if (!metadataByEvent.containsKey(event.b())) continue
                val builder = event.a().m()
                for (metadata in metadataByEvent[event.b()]!!) builder.a(metadata.a, metadata.b)

                listIterator.set(
                    i6.b_2(
                        event.b(),
                        event.c(),
                        builder.b(),
                    ),
                )
            }
            events
        }
    }

    override fun execute(): Any? {
        (first as h6.j_2).c.f(second as Iterable<*>)
        return null
    }

    override fun f(it: Preference): Boolean {
        val builder = com.zipoapps.premiumhelper.ui.settings.b_2.a_2()
        val key = (first as OpenSettingsPreference).O
        // When O is null the builder keeps its own default; the click handler returns true in
        // every case.
        if (key != null) {
            builder.a = key
        }
        val settings = builder.a()
        val context = second as Context
        val intent = Intent(context, PHSettingsActivity::class.java)
        intent.putExtras(settings.a())
        context.startActivity(intent)
        return true
    }

    override fun test(o: Any?): Boolean {
        val counter = o as N_2
        val elapsed = (first as P_2).b.a() - counter.k()
        val limits = second as Y7.m_2
        // With limits.c() = 1000 and limits.a() = 3, a counter stamped 500 and read at 1200 has
        // elapsed 700, so it passes only if its value is below 3.
        return elapsed > limits.c() || counter.getValue() < limits.a()
    }
}
