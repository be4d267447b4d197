package com.vk.superapp.ui.widgets

import com.vk.dto.common.id.UserId

/**
 * A friend whose birthday the widget shows.
 */
data class WidgetBirthdayEntry(val userId: UserId, val name: String, val photoUrl: String?)
