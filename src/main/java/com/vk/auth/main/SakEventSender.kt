package com.vk.auth.main

import com.google.gson.JsonObject
import com.vk.stat.utils.EventSender
import com.vk.superapp.api.generated.statEvents.StatEventsService

/** Sends the SAK statistics events with statEvents.addSAKMobile. Runs on the statistics thread. */
class SakEventSender : EventSender {
    override fun send(events: List<JsonObject>) {
        StatEventsService().statEventsAddSAKMobile(events).execute()
    }
}
