/*
 * Declares an availability check and a link opener. get reads the implementation from
 * BaseComponent's integrator property through the Application taken from applicationContext, so
 * any Context can be passed.
 */
package ru.pelraro.ui.fragments.settings

import android.app.Application
import android.content.Context
import kotlin.jvm.JvmStatic
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.setup.BaseComponent

interface KasperskyIntegrator {

    fun isAvailable(): Boolean
    fun openKasperskyLink(from: String)

    companion object {
        @JvmStatic
        fun get(context: Context): KasperskyIntegrator {
            return (context.applicationContext as Application)
                    .injectProperty(BaseComponent::class, BaseComponent::kasperskyIntegrator) as KasperskyIntegrator
        }
    }
}
