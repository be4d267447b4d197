package com.vk.superapp

import com.vk.auth.main.VkClientAuthLibConfig
import com.vk.superapp.analytics.MyTrackerAnalyticsConfig
import com.vk.superapp.core.SuperappConfig

/**
 * Everything [SuperappKit.init] needs: the core configuration, the VK Connect sign-in
 * configuration and the analytics switch.
 */
class SuperappKitConfig(
    val superappConfig: SuperappConfig,
    val authConfig: VkClientAuthLibConfig,
    val analyticsConfig: MyTrackerAnalyticsConfig = MyTrackerAnalyticsConfig(trackingDisabled = true),
)
