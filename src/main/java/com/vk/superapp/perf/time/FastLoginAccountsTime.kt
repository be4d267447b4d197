/*
 * Reports one fast-login duration, measured by the inherited begin and end calls, as a dev-null
 * statistics event and a debug log line.
 */
package com.vk.superapp.perf.time

import com.vk.stat.model.DevNullEventKey
import com.vk.stat.model.builders.base.DevNullEventBuilder
import com.vk.stat.scheme.SchemeStat
import com.vk.superapp.core.utils.WebLogger

object FastLoginAccountsTime :
    SuperAppKitPerformanceChecker() {

    override fun saveResult(info: String) {
        // Reuses the init-time event key, so only the "fast_login" event type separates it from
        // the other timers.
        DevNullEventBuilder()
            .event(
                SchemeStat.TypeDevNullItem(
                    eventName = DevNullEventKey.SUPERAPPKIT_INIT_TIME.eventName,
                    eventType = "fast_login",
                    timeToInit = (timestampFinish - timestampStart).toString(),
                    initEncodedParam = info
                )
            ).buildAndSend()
        WebLogger.d("performance: FastLogin time is ${timestampFinish - timestampStart}")
    }
}
