package com.vk.superapp.api.host

/**
 * Holds the VK host that requests should use now. A host change is passed on to
 * afterHostChanged; setting the current host again does nothing, so two holders linked both ways
 * settle.
 */
object ActualVkHostProvider {
    @Volatile
    var host: String = ""
        private set

    private var afterHostChanged: (String) -> Unit = {}

    fun init(initialHost: String, afterHostChanged: (String) -> Unit) {
        host = initialHost
        this.afterHostChanged = afterHostChanged
    }

    fun setHost(host: String) {
        if (this.host == host) return
        this.host = host
        afterHostChanged(host)
    }
}
