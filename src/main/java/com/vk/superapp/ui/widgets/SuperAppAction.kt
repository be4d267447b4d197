package com.vk.superapp.ui.widgets

import com.vk.superapp.api.dto.widgets.actions.WebAction

/**
 * A button of a section: its title and what it does.
 */
data class SuperAppAction(val title: String, val action: WebAction)
