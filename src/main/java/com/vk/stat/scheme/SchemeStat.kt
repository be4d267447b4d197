package com.vk.stat.scheme

import com.google.gson.annotations.SerializedName

/**
 * Event scheme of the VK statistics: the screens and the typed events the app reports.
 */
interface SchemeStat {
    enum class EventScreen {
        @SerializedName("nowhere") NOWHERE,
        @SerializedName("market") MARKET,
    }

    /** A user action; [Payload] is its typed content. */
    interface TypeAction {
        interface Payload
    }

    interface TypeMarketClick {
        interface Payload
    }

    interface TypeMarketView {
        interface Payload
    }

    /**
     * A technical event sent to the "dev null" stream (timings and such); nothing is shown to users.
     */
    data class TypeDevNullItem(
        @SerializedName("event_name") val eventName: String,
        @SerializedName("event_type") val eventType: String? = null,
        @SerializedName("time_to_init") val timeToInit: String? = null,
        @SerializedName("init_encoded_param") val initEncodedParam: String? = null,
    )
}
