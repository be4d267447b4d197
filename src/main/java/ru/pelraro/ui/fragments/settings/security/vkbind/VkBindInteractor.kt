package ru.pelraro.ui.fragments.settings.security.vkbind

/**
 * Tells the security settings whether the "bind VK ID" block is offered, and binds the current
 * mail account to the VK ID signed in on the device. The calls that return a Result block until
 * the server answers.
 */
interface VkBindInteractor {

    fun isBindAvailable(): Boolean

    /**
     * The name of the VK ID the current account is bound to, "" when it is not bound.
     */
    fun loadBoundName(): Result<String>

    /**
     * Whether a VK user is signed in on the device; without one the com.vk sign-in comes first.
     */
    fun hasVkSession(): Boolean

    /**
     * Binds the current account to the VK ID signed in on the device; the name it is bound to.
     */
    fun bind(): Result<String>
}
