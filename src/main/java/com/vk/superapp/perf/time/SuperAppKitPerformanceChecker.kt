/*
 * Base for one-shot timers. begin stamps the start, and end stamps the finish. If a start exists,
 * end hands saving to a new single-thread executor, and both stamps are cleared afterwards.
 */
package com.vk.superapp.perf.time

import android.content.Context
import com.vk.auth.oauth.UserAgentHelper
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.core.SuperappConfig

abstract class SuperAppKitPerformanceChecker{

    protected var timestampStart: Long = 0L
        private set
    protected var timestampFinish: Long = 0L
        private set

    /**
     * The stamps are reset only after saveResult, because subclasses read both of them while
     * reporting.
     */
    private fun saveWithUserAgent(context: Context?) {
        saveResult(context?.let { UserAgentHelper.getUserAgent(it) }.orEmpty())
        timestampStart = 0L
        timestampFinish = 0L
    }

    protected abstract fun saveResult(info: String)

    fun begin() {
        timestampStart = PerformanceUtils.time()
    }

    fun end(context: Context?) {
        timestampFinish = PerformanceUtils.time()
        // A zero start means begin was not called since the last reset, so nothing is reported and
        // the stamps are simply cleared.
        if (timestampStart > 0) {
            SuperappApiCore.executorProvider.newSingleThreadExecutor("SAKPerfChecker_Saver_${this::class.java.simpleName}").execute {
                saveWithUserAgent(context)
            }
        } else {
            timestampStart = 0L
            timestampFinish = 0L
        }
    }
}
