package ru.pelraro.portal.kit

/**
 * What the portal kit holds. This build holds no portal app, so none is available.
 */
object PortalKit {

    @JvmStatic
    fun isAppAvailable(appId: String): Boolean = false
}
