package com.vk.stat.sak.model.builders

/**
 * What every SAK event carries: the kit version, the host app and device, and the current user
 * (read anew for each event).
 */
data class SuperappStatConfig(
    val appVersion: String,
    val packageName: String,
    val initiatedApplication: Int,
    val deviceId: String,
    val userId: () -> Long,
)
