package ru.pelraro.portal.kit.apphost

import androidx.fragment.app.Fragment

/**
 * The portal host of tab apps.
 */
interface InternalAppHost {

    fun addTabAppAdapterChangedListener(listener: TabAppAdapterChangedListener)

    fun removeTabAppAdapterChangedListener(listener: TabAppAdapterChangedListener)

    /**
     * Told of the tab apps' adapter changes and of their fragments' lifecycle.
     */
    interface TabAppAdapterChangedListener {

        fun onAppAdapterChanged(appId: String)

        fun onFragmentCreated(appId: String, appFragment: Fragment)

        fun onFragmentViewCreated(appId: String, appFragment: Fragment)

        fun onFragmentDestroyed(appId: String, appFragment: Fragment)
    }
}
