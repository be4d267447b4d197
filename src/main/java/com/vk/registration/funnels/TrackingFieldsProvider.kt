package com.vk.registration.funnels

/**
 * A screen that gives the current values of its tracked fields, read when the funnel records a
 * step away from it.
 */
interface TrackingFieldsProvider {
    fun actualFields(): List<Pair<TrackingElement.Registration, () -> String>>
}
