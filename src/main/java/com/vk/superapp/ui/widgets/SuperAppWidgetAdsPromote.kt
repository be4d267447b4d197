package com.vk.superapp.ui.widgets

import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings

/**
 * The widget that promotes an ad campaign of the user.
 */
abstract class SuperAppWidgetAdsPromote(
    ids: WidgetIds,
    type: String,
    trackCode: String?,
    size: SuperAppWidgetSize,
    queueSettings: QueueSettings,
    settings: WidgetSettings,
    weight: Float,
    payloadHash: String,
) : SuperAppWidget(ids, type, trackCode, size, queueSettings, settings, weight, payloadHash)
