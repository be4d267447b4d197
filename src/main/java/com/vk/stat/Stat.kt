package com.vk.stat

import android.content.Context
import com.google.gson.JsonObject
import com.vk.stat.utils.EventFilter
import com.vk.stat.utils.EventGenerator
import com.vk.stat.utils.EventSender
import com.vk.stat.utils.Platform
import java.util.concurrent.Executors

/**
 * Collects statistics events: the filter decides what goes, the generator writes the JSON and
 * the sender delivers it. Events are kept until [BATCH] of them gather, or sent at once with
 * [Settings.sendImmediate]. Nothing is sent before [initialize].
 */
object Stat {
    private const val BATCH = 20

    class Settings(
        val generator: EventGenerator,
        val platforms: List<Platform>,
        val userStateReceiver: () -> Boolean,
        val sakSender: EventSender,
        val captureException: (Throwable) -> Unit,
    ) {
        var immediate: Boolean = false
            private set

        /** Every event is sent as soon as it is reported. */
        fun sendImmediate() = apply { immediate = true }
    }

    @Volatile
    private var settings: Settings? = null

    @Volatile
    private var filter: EventFilter? = null

    private val pending = ArrayList<JsonObject>()
    private val executor = Executors.newSingleThreadExecutor()

    fun initialize(context: Context, settings: Settings) {
        this.settings = settings
    }

    fun setEventFilter(filter: EventFilter) {
        this.filter = filter
    }

    /** Reports [event] under its scheme [type] ("type_dev_null", "type_sak_sessions_event_item"...). */
    fun send(type: String, event: Any) {
        val settings = settings ?: return
        if (filter?.accept(type) == false) return
        executor.execute {
            try {
                val batch = synchronized(pending) {
                    pending.addAll(settings.generator.generate(type, event))
                    if (!settings.immediate && pending.size < BATCH) return@execute
                    ArrayList(pending).also { pending.clear() }
                }
                settings.sakSender.send(batch)
            } catch (t: Throwable) {
                settings.captureException(t)
            }
        }
    }
}
