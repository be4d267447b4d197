package ru.pelraro.portal.kit.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.PortalKitFragmentsManagerImpl
import ru.pelraro.portal.kit.apphost.AppHostImpl
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.header.HeaderInfo
import ru.pelraro.portal.kit.navigation.bottomsheet.BottomSheetNavigatorImpl
import ru.pelraro.portal.kit.navigation.core.NavigationListener
import ru.pelraro.portal.kit.navigation.portal.PortalNavControllerImpl
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.util.PortalLogger
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.BottomAppBarView
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerImpl
import ru.pelraro.util.LoggerImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * An activity that hosts portal tab apps and their chooser. Its screen is the toolbar of the
 * selected app above the coordinator layout, which holds the apps ("fragment_container", ending above the tabs), at the
 * bottom the container of the bottom bar ("coordinator_bottom_app_bar", whose buttons the
 * subclass binds to its drawers) and of a tab for each app the configuration enables, and the
 * bottom sheets ("bottom_sheet_container"). The first app is the home: it shows at the
 * start, and Back from another app returns to it. The app host and its bottom sheet navigator
 * exist from construction on, so a subclass may use them before calling super.onCreate.
 */
@LogConfig(logTag = "PortalKitActivity")
abstract class PortalKitActivity : AppCompatActivity(), Portal.AppHostHolder, PortalNavHost {

    private val sheetNavigator by lazy { BottomSheetNavigatorImpl(this, R.id.bottom_sheet_container) }
    private val host by lazy { AppHostImpl(this, R.id.fragment_container, sheetNavigator) { toolbarContainer } }
    private val portalHeaderInfo by lazy { HeaderInfo { host.notifyThemeChanged() } }
    private val iconManager by lazy { StatusBarIconManagerImpl(this) }
    override val navController by lazy {
        PortalNavControllerImpl(PortalKitFragmentsManagerImpl(this, R.id.fragment_container), this, PortalLogger(LoggerImpl("PortalKit", LOG)))
    }
    private val apps by lazy { PortalKit.getTabApps(ConfigurationRepository.from(this).configuration.portal.enabledAppIds) }

    // Made on first use: a restored app's fragment may set its toolbar before the screen is built.
    private val toolbarContainer by lazy { FrameLayout(this) }
    private lateinit var barContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView())
        // The subclass keeps the updater; it needs the coordinator layout set just above.
        createSnackbarUpdater()
        showTabs()
        onStartPortal()
    }

    override fun getAppHost(): InternalAppHost = host

    /**
     * Called once the portal screen is built.
     */
    protected open fun onStartPortal() {
        LOG.d("Portal started")
    }

    /**
     * Creates the updater of the snackbars shown over the portal screen.
     */
    protected abstract fun createSnackbarUpdater(): SnackbarUpdater

    protected fun getBottomSheetNavigatorImpl(): BottomSheetNavigatorImpl = sheetNavigator

    /**
     * The container of the bottom bar, at the bottom of the coordinator layout.
     */
    protected fun getBottomBarContainer(): ViewGroup = barContainer

    protected fun obtainStatusBarIconManager(): StatusBarIconManager = iconManager

    /**
     * The portal header of this screen; a theme set on it restyles the apps' toolbars.
     */
    protected fun getHeaderInfoFromIntent(): HeaderInfo = portalHeaderInfo

    /**
     * Offers the tab apps by name; the one chosen opens.
     */
    open fun showAppsChooser() {
        AlertDialog.Builder(this)
            .setItems(apps.map { it.appName() }.toTypedArray()) { _, which -> navController.openScreen(apps[which]) }
            .show()
    }

    private fun showTabs() {
        val home = apps.firstOrNull() ?: return
        val tabs = LinearLayout(this)
        apps.forEach { app ->
            tabs.addView(TextView(this).apply {
                text = app.appName()
                tag = app.appId()
                gravity = Gravity.CENTER
                minHeight = resources.getDimensionPixelSize(R.dimen.action_bar_custom_view_height)
                setOnClickListener { navController.openScreen(app) }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        barContainer.addView(tabs)
        // The apps end above the tabs; the bottom bar laid over their foot is theirs to keep room for.
        (findViewById<View>(R.id.fragment_container).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
            resources.getDimensionPixelSize(R.dimen.action_bar_custom_view_height)
        navController.addNavigationListener(object : NavigationListener<TabAppAdapter> {
            override fun onNavigated(destination: TabAppAdapter) {
                apps.forEach { host.setTabSelected(it.appId(), it == destination) }
                for (i in 0 until tabs.childCount) {
                    val tab = tabs.getChildAt(i) as TextView
                    tab.isSelected = tab.tag == destination.appId()
                    tab.setTypeface(null, if (tab.isSelected) Typeface.BOLD else Typeface.NORMAL)
                }
            }
        })
        navController.attachBackPressCallback(this)
        navController.setHomeScreen(home)
        navController.openScreen(home)
    }

    private fun createContentView(): ViewGroup {
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        barContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(BottomAppBarView(context).apply { id = R.id.coordinator_bottom_app_bar },
                LinearLayout.LayoutParams(match, resources.getDimensionPixelSize(R.dimen.bottom_bar_height)))
        }
        val coordinatorLayout = CoordinatorLayout(this).apply {
            id = R.id.coordinator_layout
            addView(FrameLayout(context).apply { id = R.id.fragment_container }, CoordinatorLayout.LayoutParams(match, match))
            addView(barContainer, CoordinatorLayout.LayoutParams(match, wrap).apply { gravity = Gravity.BOTTOM })
            addView(FrameLayout(context).apply { id = R.id.bottom_sheet_container }, CoordinatorLayout.LayoutParams(match, match))
        }
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbarContainer, LinearLayout.LayoutParams(match, wrap))
            addView(coordinatorLayout, LinearLayout.LayoutParams(match, 0, 1f))
        }
    }

    private companion object {
        val LOG: Log = Log.getLog(PortalKitActivity::class.java)
    }
}
