/*
 * Reports the initialization duration, measured by the inherited begin and end calls, as a
 * dev-null statistics event and a debug log line.
 */
package com.vk.superapp.perf.time

import com.vk.stat.model.DevNullEventKey
import com.vk.stat.model.builders.base.DevNullEventBuilder
import com.vk.stat.scheme.SchemeStat
import com.vk.superapp.core.utils.WebLogger

object SuperAppKitInitTime :
    SuperAppKitPerformanceChecker() {

    override fun saveResult(info: String) {
        // The duration is finish minus start as a decimal string; info is the user agent, or empty
        // when end got a null context.
        DevNullEventBuilder()
            .event(
                SchemeStat.TypeDevNullItem(
                    eventName = DevNullEventKey.SUPERAPPKIT_INIT_TIME.eventName,
                    eventType = "initialization",
                    timeToInit = (timestampFinish - timestampStart).toString(),
                    initEncodedParam = info
                )
            ).buildAndSend()
        WebLogger.d("performance: Start time is ${timestampFinish - timestampStart}")
    }
}
