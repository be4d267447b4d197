/*
 * Wraps a ThreadActionListener and forwards every ThreadActionListener call to it unchanged,
 * through Kotlin class delegation. The wrapper adds only a source label; the two factory methods
 * set it to "toolbar" or "header", and each new wrapper logs that label once.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.ui.fragments.view.ThreadActionListener
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Passes the thread actions to the thread screen, noting where they come from: the toolbar or the
 * thread header.
 */
@LogConfig(logTag = "AnalyticsThreadActionListener")
class AnalyticsThreadActionListener private constructor(
    private val context: Context?,
    val source: String,
    private val listener: ThreadActionListener
) : ThreadActionListener by listener {

    /**
     * Runs once for each wrapper, at construction.
     */
    init {
        log.d("Thread actions from $source")
    }

    companion object {
        private val log = Log.getLog(AnalyticsThreadActionListener::class.java)

        /**
         * JvmStatic lets Java callers call this on the class without going through Companion.
         */
        @JvmStatic
        fun forToolbar(context: Context?, listener: ThreadActionListener) =
            AnalyticsThreadActionListener(context, "toolbar", listener)

        @JvmStatic
        fun forHeader(context: Context?, listener: ThreadActionListener) =
            AnalyticsThreadActionListener(context, "header", listener)
    }
}
