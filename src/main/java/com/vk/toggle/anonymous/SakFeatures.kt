package com.vk.toggle.anonymous

/**
 * The anonymous feature toggles the kit knows by name, with the state the server last gave.
 */
class SakFeatures(val names: List<String>) {
    private val enabled = HashSet<String>()

    @Synchronized
    fun isEnabled(name: String): Boolean = name in enabled

    @Synchronized
    fun update(enabledNames: Collection<String>) {
        enabled.clear()
        enabled.addAll(enabledNames.filter { it in names })
    }
}
