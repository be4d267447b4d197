/*
 * Keeps a two-slot stack of tab apps, with home at the bottom and the current screen on top, and
 * shows screens through the fragments manager. openScreen and back presses first reshape the
 * stack, then navigateTo shows the new top fragment and notifies listeners. Home enters the stack
 * only if setHomeScreen runs while the stack is empty. A back press with home on top finishes the
 * activity.
 */
package ru.pelraro.portal.kit.navigation.portal

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.kit.PortalKitFragmentsManager
import ru.pelraro.portal.kit.activity.PortalKitActivity
import ru.pelraro.portal.kit.navigation.core.CompositeNavigationListener
import ru.pelraro.portal.kit.navigation.core.NavigationListener
import ru.pelraro.portal.kit.navigation.core.Stack

class PortalNavControllerImpl(
        private val fragmentsManager: PortalKitFragmentsManager,
        private val activity: PortalKitActivity,
        logger: Logger
) : PortalNavController {

    private val logger = logger.createLogger("NavController")

    /**
     * Kept apart from the stack so isHomeAtTop can recognise it; setting it does not always push
     * it.
     */
    private var home: TabAppAdapter? = null

    override val homeScreen: TabAppAdapter?
        get() {
            logger.info("Getting home screen, current value = ${home.describe()}")
            return home
        }

    private val navigationListeners = CompositeNavigationListener<TabAppAdapter>()
    /**
     * Two slots, for home and the screen above it, since openScreen swaps a non-home top instead
     * of stacking it.
     */
    private val navigationStack = Stack<TabAppAdapter>(CAPACITY)

    /**
     * Enabled from creation, so it handles back presses as soon as it is attached.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    override val currentScreen: TabAppAdapter?
        get() {
            val destination = navigationStack.peek()
            logger.info("Getting current screen: ${destination.describe()}")
            return destination
        }

    private fun TabAppAdapter?.describe() = this?.appName() ?: "null"

    /**
     * False while home is unset, so back presses then pop instead of finishing.
     */
    private val isHomeAtTop: Boolean
        get() = home != null && navigationStack.peek() == home

    private fun isInStack(appAdapter: AppAdapter) =
            navigationStack.any { it == appAdapter }

    private fun logStackSnapshot() {
        StringBuilder().apply {
            appendLine("Navigation stack snapshot: ")
            navigationStack.forEachIndexed { index, element ->
                appendLine("${index + 1}. ${element.describe()}")
            }
        }.also {
            logger.info(it.toString())
        }
    }

    private fun navigateTo(appAdapter: TabAppAdapter) {
        logger.debug("Navigating to ${appAdapter.describe()}")
        fragmentsManager.showFragment(appAdapter)
        navigationListeners.notifyNavigated(appAdapter)
    }

    private fun handleBackPress() {
        logger.debug("Handle on back pressed")
        logStackSnapshot()

        // For example, [Home, Mail] pops Mail and shows Home, while [Home] alone finishes the
        // activity.
        if (isHomeAtTop) {
            logger.debug("Finishing activity")
            activity.finish()
        } else {
            logger.debug("Removing stack top element")
            navigationStack.pop()
            // If the pop left the stack empty, nothing is shown.
            navigationStack.peek()?.let {
                navigateTo(it)
            }
        }
    }

    override fun openAppsChooser() {
        logger.debug("Opening apps chooser")
        activity.showAppsChooser()
    }

    override fun addNavigationListener(listener: NavigationListener<TabAppAdapter>) {
        navigationListeners.add(listener)
    }

    fun attachBackPressCallback(owner: OnBackPressedDispatcherOwner) {
        // Removing first means attaching again leaves the one callback on a single dispatcher.
        onBackPressedCallback.remove()
        owner.onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    override fun openScreen(destination: TabAppAdapter) {
        logger.info("Navigation to ${destination.describe()} requested")
        logStackSnapshot()

        // Returning to an app already in the stack pops down to it: [Home, A] opening Home leaves
        // [Home]. The loop ends because the destination is known to be present.
        if (isInStack(destination)) {
            logger.info("Requested destination is in the stack, popping")
            while (navigationStack.peek() != destination) {
                navigationStack.pop()
            }
        } else if (!isHomeAtTop && !navigationStack.isEmpty()) {
            logger.info("Changing stack top element")
            navigationStack.pop()
            navigationStack.push(destination)
        } else {
            logger.info("Putting ${destination.describe()} into stack")
            navigationStack.push(destination)
        }

        logStackSnapshot()

        // Runs even if the destination was already on top, so the fragment is shown and listeners
        // notified again.
        navigateTo(destination)
    }

    override fun setHomeScreen(value: TabAppAdapter) {
        this.home = value
        logger.info("Setting home screen requested: ${value.describe()}")
        // A non-empty stack is left unchanged, so a later home only affects isHomeAtTop.
        if (navigationStack.isEmpty()) {
            navigationStack.push(value)
            logger.info("Home screen has been set")
        }
    }

    companion object {

        private const val CAPACITY = 2 // home + top of the stack where navigation happens
    }
}
