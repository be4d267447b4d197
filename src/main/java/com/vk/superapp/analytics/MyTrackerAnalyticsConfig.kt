package com.vk.superapp.analytics

/**
 * Analytics switch of the kit: MyTracker with [trackerId], or none when [trackingDisabled].
 */
class MyTrackerAnalyticsConfig(val trackingDisabled: Boolean, val trackerId: String? = null)
