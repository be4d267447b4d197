package com.vk.registration.funnels

import android.view.View
import com.vk.auth.common.R
import com.vk.stat.sak.scheme.SchemeStatSak

/** A flag as statistics write it: "1" or "0". */
internal fun Boolean.toAnalyticsBoolean(): String = if (this) "1" else "0"

/** Reads every value provider now; null stays null. */
fun List<Pair<TrackingElement.Registration, () -> Any>>?.collectInfo(): ArrayList<SchemeStatSak.RegistrationFieldItem>? =
    this?.mapTo(ArrayList(size)) { (element, value) ->
        SchemeStatSak.RegistrationFieldItem(name = element.statName, newValue = value().toString())
    }

@JvmName("collectInfoOf")
fun collectInfo(fields: List<Pair<TrackingElement.Registration, () -> Any>>?): ArrayList<SchemeStatSak.RegistrationFieldItem>? =
    fields.collectInfo()

/** Whether [view] holds a value: the flag its owner keeps in the analytics tag, as "1" or "0". */
fun isElementFilled(view: View): String =
    ((view.getTag(R.id.vk_tag_extra_analytics_info) as? Boolean) ?: false).toAnalyticsBoolean()
