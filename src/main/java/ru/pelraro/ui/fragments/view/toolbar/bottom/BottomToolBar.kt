package ru.pelraro.ui.fragments.view.toolbar.bottom

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.ui.BottomAppBarView
import ru.pelraro.ui.CoordinatorLayoutResolver
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.PositionableView
import ru.pelraro.ui.navigation.DrawerDelegate

/**
 * The bottom bar of the mailbox screen (the screen's BottomAppBarView): it shows the unread
 * counter and opens the drawers of the screen. Back first closes an open drawer. The counter survives recreation.
 */
class BottomToolBar internal constructor(private val drawerDelegate: DrawerDelegate?) {

    private var container: ViewGroup? = null
    private var navDrawerResolver: NavDrawerResolver? = null
    private var coordinatorLayoutResolver: CoordinatorLayoutResolver? = null
    private var counter = 0L

    fun setContainer(container: ViewGroup?) {
        this.container = container
    }

    /**
     * Binds the bar to its screen. [appHost] is the portal host, null outside the portal.
     */
    fun init(
        activity: Activity,
        navDrawerResolver: NavDrawerResolver,
        coordinatorLayoutResolver: CoordinatorLayoutResolver,
        savedInstanceState: Bundle?,
        appHost: Any?
    ) {
        this.navDrawerResolver = navDrawerResolver
        this.coordinatorLayoutResolver = coordinatorLayoutResolver
        counter = savedInstanceState?.getLong(KEY_COUNTER, counter) ?: counter
        // The accounts popup opens only while no drawer of the screen is open.
        (coordinatorLayoutResolver.getCoordinatorLayout()?.findViewById<View>(R.id.coordinator_bottom_app_bar) as? BottomAppBarView)
            ?.bind(activity, navDrawerResolver) { navDrawerResolver.getNavigationDrawer()?.isDrawerOpened != true }
    }

    fun attach(
        activity: Activity,
        navDrawerResolver: NavDrawerResolver,
        coordinatorLayoutResolver: CoordinatorLayoutResolver,
        savedInstanceState: Bundle?,
        appHost: Any?
    ) = init(activity, navDrawerResolver, coordinatorLayoutResolver, savedInstanceState, appHost)

    /**
     * Binds the bar again to its screen's drawers, e.g. after the portal gave the screen back.
     */
    fun reattach(activity: Activity, navDrawerResolver: NavDrawerResolver, appHost: Any?) {
        this.navDrawerResolver = navDrawerResolver
    }

    fun setCounter(counter: Long) {
        this.counter = counter
    }

    fun getCounter(): Long = counter

    /** Same as setCounter: the unread counter the badge shows. */
    fun updateBadge(counter: Long) = setCounter(counter)

    /**
     * The mass operations bar the bottom bar holds; none before the bar is bound to its screen.
     */
    fun getPositionableView(): PositionableView? =
        coordinatorLayoutResolver?.getCoordinatorLayout()?.findViewById<View>(R.id.bottom_app_bar_mass_operations) as? PositionableView

    fun onResume() {
    }

    fun saveState(outState: Bundle) {
        outState.putLong(KEY_COUNTER, counter)
    }

    /**
     * True when Back closed an open drawer.
     */
    fun onBackPressed(): Boolean {
        val drawer = drawerDelegate ?: navDrawerResolver?.getNavigationDrawer() ?: return false
        if (!drawer.isDrawerOpened) {
            return false
        }
        drawer.closeDrawer(true)
        return true
    }

    fun onDestroy() {
        container = null
        navDrawerResolver = null
        coordinatorLayoutResolver = null
    }

    private companion object {
        const val KEY_COUNTER = "bottom_toolbar_counter"
    }
}
