package ru.pelraro.portal.kit.apphost

import android.view.View
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.navigation.bottomsheet.BottomSheetNavigator

/**
 * The portal host of tab apps: their toolbars, their tab in the bottom bar, the bottom sheets shown
 * over them and, where the host has one, the backdrop behind them.
 */
interface InternalAppHost : Portal.AppHost {

    fun addTabAppAdapterChangedListener(listener: TabAppAdapterChangedListener)

    fun removeTabAppAdapterChangedListener(listener: TabAppAdapterChangedListener)

    fun getBottomSheetNavigator(): BottomSheetNavigator

    /**
     * Sets the toolbar of the app [appId]; [themeChangeListener] restyles it when the portal theme
     * changes.
     */
    fun setToolbar(appId: String, toolbar: View, themeChangeListener: ThemeChangeListener)

    /**
     * Marks the tab of the app [appId] selected or not; a selected tab shows its toolbar.
     */
    fun setTabSelected(appId: String, isSelected: Boolean)

    fun getBackDropDelegate(): BackDropDelegate?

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
