package com.vk.superapp.analytics

import com.vk.dto.common.id.UserId
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.core.utils.WebLogger

/**
 * Analytics for the MyTracker account [config].trackerId. The MyTracker library is not part of
 * this app, so the events are written to the kit's log only.
 */
class MyTrackerAnalytics(private val config: MyTrackerAnalyticsConfig) : SuperappAnalyticsBridge {
    override fun trackEvent(name: String, params: Map<String, String>) {
        WebLogger.d("tracker ${config.trackerId}: $name $params")
    }

    override fun trackLogin(userId: UserId) = trackEvent("login", mapOf("user_id" to userId.toString()))

    override fun updateParams(params: SuperappAnalyticsBridge.Params) {
        WebLogger.d("tracker ${config.trackerId}: params $params")
    }

    override fun trackDialogActionClick(appId: Long, action: SuperappAnalyticsBridge.DialogActionClick) =
        trackEvent("dialog_action_click", mapOf("app_id" to appId.toString(), "action" to action.name))
}
