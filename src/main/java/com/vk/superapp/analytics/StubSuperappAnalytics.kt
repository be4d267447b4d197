/*
 * Implements the analytics bridge with every method returning Unit, so events, logins, parameter
 * updates and dialog clicks are dropped without any side effect.
 */
package com.vk.superapp.analytics

import com.vk.dto.common.id.UserId
import com.vk.superapp.bridges.SuperappAnalyticsBridge

/**
 * Analytics switched off: every event is dropped.
 */
object StubSuperappAnalytics : SuperappAnalyticsBridge {
    override fun trackEvent(name: String, params: Map<String, String>) = Unit

    override fun trackLogin(userId: UserId) = Unit

    override fun updateParams(params: SuperappAnalyticsBridge.Params) = Unit

    override fun trackDialogActionClick(appId: Long, action: SuperappAnalyticsBridge.DialogActionClick) = Unit
}
