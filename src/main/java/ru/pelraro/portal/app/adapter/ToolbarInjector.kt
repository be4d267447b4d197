/*
 * Lets a host attach a toolbar view to an app identified by appId and later detach it. The nested
 * listener callback takes the same arguments as attachToolbar.
 */
package ru.pelraro.portal.app.adapter

import android.view.View
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener

interface ToolbarInjector {
    fun attachToolbar(appId: String, toolbar: View, themeListener: ThemeChangeListener?)

    fun detachToolbar(appId: String)

    interface ToolbarInjectingListener {
        fun onToolbarInjecting(appId: String, toolbar: View, themeListener: ThemeChangeListener?)
    }
}
