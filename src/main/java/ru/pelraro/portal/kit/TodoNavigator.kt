package ru.pelraro.portal.kit

import android.net.Uri
import ru.pelraro.portal.app.adapter.di.Portal

/**
 * Opens the to-do app of the portal.
 */
object TodoNavigator {

    @JvmStatic
    fun open() {
        Portal.getRouter().navigate(Uri.parse("portal://todo"))
    }
}
