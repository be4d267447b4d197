package com.vk.superapp.ui.widgets

import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings

/**
 * The widget that of the voice assistant, second design.
 */
abstract class SuperAppWidgetAssistantV2(
    ids: WidgetIds,
    type: String,
    trackCode: String?,
    size: SuperAppWidgetSize,
    queueSettings: QueueSettings,
    settings: WidgetSettings,
    weight: Float,
    payloadHash: String,
) : SuperAppWidget(ids, type, trackCode, size, queueSettings, settings, weight, payloadHash)
