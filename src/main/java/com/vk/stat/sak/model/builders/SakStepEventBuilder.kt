/*
 * Each buildAndSend packs the step and the config values into a private Event, whose serialized
 * names form the JSON body. It then hands the Event to Stat under the session event type, so
 * filters and batching apply.
 */
package com.vk.stat.sak.model.builders

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.vk.stat.Stat
import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * Builds a SAK session step event with the data of [sakStatConfig] and hands it to [Stat].
 */
class SakStepEventBuilder(
    private val context: Context,
    private val step: SchemeStatSak.TypeSakSessionsEventItem.Step,
    private val sakStatConfig: SuperappStatConfig,
) {
    fun buildAndSend() {
        // userId() is called here, so the event carries the user at send time.
        Stat.send(
            "type_sak_sessions_event_item",
            Event(
                SchemeStatSak.TypeSakSessionsEventItem(step),
                sakStatConfig.appVersion,
                sakStatConfig.packageName,
                sakStatConfig.initiatedApplication,
                sakStatConfig.deviceId,
                sakStatConfig.userId(),
            )
        )
    }

    /**
     * Argument order must match: initiatedApplication becomes app_id and appVersion becomes
     * sak_version.
     */
    private class Event(
        @SerializedName("sessions_event") val sessionsEvent: SchemeStatSak.TypeSakSessionsEventItem,
        @SerializedName("sak_version") val sakVersion: String,
        @SerializedName("package_name") val packageName: String,
        @SerializedName("app_id") val appId: Int,
        @SerializedName("device_id") val deviceId: String,
        @SerializedName("user_id") val userId: Long,
    )
}
