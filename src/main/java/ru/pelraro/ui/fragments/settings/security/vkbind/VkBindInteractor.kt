package ru.pelraro.ui.fragments.settings.security.vkbind

/**
 * Tells the security settings whether the "bind VK ID" block is offered.
 */
interface VkBindInteractor {

    fun isBindAvailable(): Boolean
}
