/*
 * Reports the duration of the checkout flow, measured by the inherited begin and end calls, as a
 * "vkpay_checkout" dev-null event and a debug log line.
 */
package com.vk.superapp.perf.time

import com.vk.stat.model.DevNullEventKey
import com.vk.stat.model.builders.base.DevNullEventBuilder
import com.vk.stat.scheme.SchemeStat
import com.vk.superapp.core.utils.WebLogger

object VkPayCheckoutTime : SuperAppKitPerformanceChecker() {

    override fun saveResult(info: String) {
        // Like the other timers, it reuses the init-time event key and carries the user agent from
        // the base class as the encoded parameter.
        DevNullEventBuilder()
            .event(
                SchemeStat.TypeDevNullItem(
                    eventName = DevNullEventKey.SUPERAPPKIT_INIT_TIME.eventName,
                    eventType = "vkpay_checkout",
                    timeToInit = (timestampFinish - timestampStart).toString(),
                    initEncodedParam = info
                )
            ).buildAndSend()
        WebLogger.d("performance: VkPayCheckout time is ${timestampFinish - timestampStart}")
    }
}
