package com.vk.superapp.ui.widgets

import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.UpdateOptions
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings

/**
 * The widget of the COVID-19 statistics; it reloads as [updateOptions] say.
 */
abstract class SuperAppWidgetCoronaDynamic(
    ids: WidgetIds,
    type: String,
    trackCode: String?,
    size: SuperAppWidgetSize,
    queueSettings: QueueSettings,
    settings: WidgetSettings,
    weight: Float,
    payloadHash: String,
    val updateOptions: UpdateOptions?,
) : SuperAppWidget(ids, type, trackCode, size, queueSettings, settings, weight, payloadHash)
