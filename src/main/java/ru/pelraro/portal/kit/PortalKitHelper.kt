package ru.pelraro.portal.kit

import android.app.Activity
import android.net.Uri
import ru.pelraro.portal.app.adapter.di.Portal

/**
 * Opens portal modules and services ("portal://<id>").
 */
object PortalKitHelper {

    @JvmStatic
    fun openModule(activity: Activity, adapterId: String) {
        Portal.getRouter().navigate(Uri.parse("portal://$adapterId"))
    }

    @JvmStatic
    fun openService(activity: Activity, serviceId: String) {
        Portal.getRouter().navigate(Uri.parse("portal://$serviceId"))
    }
}
