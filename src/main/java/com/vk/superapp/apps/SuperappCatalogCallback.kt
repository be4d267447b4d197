package com.vk.superapp.apps

import android.content.Context
import com.vk.superapp.api.dto.app.WebApiApplication

/**
 * Lets the host app open the apps chosen in the catalog itself.
 */
interface SuperappCatalogCallback {
    /** Opens [app]; false leaves it to the catalog (the kit's browser). */
    fun openApp(context: Context, app: WebApiApplication): Boolean
}
