/*
 * Shows a subclass's layout inside a hideable bottom sheet over a dimming backdrop, and pops the
 * fragment off the back stack once the sheet is hidden. onCreateView calls wrapInBottomSheet,
 * which inflates the container, adds the content to the BottomDrawer, configures the
 * BottomSheetBehavior and fans its single callback out to a list of callbacks. The internal
 * callback in that list drives the backdrop alpha, the drawer's slide offset and the status bar
 * icons. onResume raises the sheet from hidden to collapsed, while back press, a backdrop tap and
 * accessibility dismiss all hide it. offset, wasCollapsed and isUnderStatusBar survive recreation
 * through the saved state.
 */
package ru.pelraro.ui.bottomsheet

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.pelraro.ui.R
import java.util.concurrent.CopyOnWriteArrayList

abstract class BottomDrawerFragment : AppCompatDialogFragment() {

    /**
     * Drawer's topOffset, read right after the content is added; updateStatusBarIcon compares
     * drawer.y against it.
     */
    private var peekOffset = 0F
    private var drawer: BottomDrawer? = null
    private var isUnderStatusBar: Boolean = false
    private var coordinatorLayout: CoordinatorLayout? = null
    private var backdropView: View? = null
    /**
     * Slide offset shifted up by one, so the behavior's -1..1 range becomes 0..2, with hidden at 0
     * and collapsed at 1.
     */
    private var offset = 0F
    private var bottomSheetBehavior: BottomSheetBehavior<BottomDrawer>? = null
    /**
     * Set the first time the sheet reaches STATE_COLLAPSED and never cleared, so skipCollapsed
     * stays on for the rest of the session.
     */
    private var wasCollapsed = false
    private var internalCallback: BottomSheetBehavior.BottomSheetCallback? = null
    /**
     * Resolved once, on first access; it stays null if the activity then is missing or does not
     * implement StatusBarIconManagerResolver.
     */
    private val statusBarManager: StatusBarIconManager? by lazy {
        val activity = activity
        when (activity) {
            is StatusBarIconManagerResolver -> activity.resolveStatusBarIconManager()
            else -> null
        }
    }
    private var backdropVisible: Boolean = true
    /**
     * Copy-on-write list, so callbacks can be added or removed while a slide or state event is
     * being dispatched.
     */
    private val bottomSheetCallbacks = CopyOnWriteArrayList<BottomSheetBehavior.BottomSheetCallback>()
    /**
     * Enabled from the start and tied to this fragment's lifecycle; back press only hides the
     * sheet, and the pop follows from STATE_HIDDEN.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            collapse()
        }
    }

    /**
     * Percent of the display height used as peek height.
     */
    protected open fun getPeekHeightPercent(): Int = DEFAULT_PEEK_HEIGHT_PERCENT

    fun collapse() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun expand() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    @LayoutRes
    abstract fun getLayoutResId(): Int

    protected open fun isDraggableEnabled(): Boolean = false

    protected open fun isOverlayEnabled(): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    private fun wrapInBottomSheet(layoutResId: Int): ViewGroup {
        // A view already present is reused; otherwise layoutResId is inflated, and a resource id
        // of 0 means nothing is inflated.
        var contentView = view
        val rootView = View.inflate(context, R.layout.bottom_drawer_container, null) as FrameLayout
        coordinatorLayout = rootView.findViewById<CoordinatorLayout>(R.id.coordinator)
        if (layoutResId != 0 && contentView == null) {
            contentView = layoutInflater.inflate(layoutResId, coordinatorLayout, false)
        }
        drawer = (coordinatorLayout?.findViewById<View>(R.id.bottom_drawer) as BottomDrawer).apply {
            isDraggableEnabled = this@BottomDrawerFragment.isDraggableEnabled()
            isOverlayEnabled = this@BottomDrawerFragment.isOverlayEnabled()
        }
        drawer?.let { drawer ->
            bottomSheetBehavior = BottomSheetBehavior.from(drawer).apply {
                // Starts hidden so that onResume can later move it up to collapsed.
                state = BottomSheetBehavior.STATE_HIDDEN
                val displayMetrics = requireContext().resources.displayMetrics
                // Integer division runs first, e.g. a 1920 px display gives 1920 / 100 = 19, and
                // 19 * 60 = 1140 px, not 1152.
                peekHeight = displayMetrics.heightPixels / 100 * getPeekHeightPercent()
                isHideable = true
            }

            //in order to ignore STATE_COLLAPSED state during this session when we shift state
            //to STATE_COLLAPSED skipCollapsed param is set to true
            updateSkipCollapsed()
            drawer.addView(contentView)

            // Read after addView, since the drawer's top offset is taken with its content in
            // place.
            peekOffset = drawer.topOffset
            updateBackdropAlpha()
            // This replaces any callback already on the behavior and forwards each event to every
            // registered callback, with a NaN offset passed on as 0.
            bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    bottomSheetCallbacks.forEach {
                        it.onSlide(bottomSheet, if (slideOffset.isNaN()) 0.0f else slideOffset)
                    }
                }

                override fun onStateChanged(sheet: View, state: Int) {
                    bottomSheetCallbacks.forEach { it.onStateChanged(sheet, state) }
                }
            })
            internalCallback = addBottomSheetCallback {
                onSlide { bottomSheet, slideOffset ->
                    offset = if (slideOffset.isNaN()) 0.0f else slideOffset
                    // Example: halfway between hidden and collapsed the slide offset is -0.5, so
                    // offset is 0.5, the backdrop alpha 0.4 and the drawer gets 0.25.
                    offset += 1
                    updateBackdropAlpha()
                    val offsetStatusBar = offset / 2
                    this@BottomDrawerFragment.drawer!!.onSlideOffset(offsetStatusBar, slideOffset)
                    updateStatusBarIcon()
                }
                onStateChanged { bottomSheet, state ->
                    when (state) {
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            wasCollapsed = true
                            // Once collapsed, later drags move directly between expanded and
                            // hidden.
                            bottomSheetBehavior?.skipCollapsed = true

                        }
                        BottomSheetBehavior.STATE_EXPANDED -> updateSkipCollapsed()
                        // Hidden is the exit state: the fragment pops itself, and the backdrop
                        // icon goes back to the manager's default.
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            popBackStackSafely()
                            getStatusBarIconManager()?.resetIcon(BACKDROP_CONTROLLER_NAME)
                        }
                    }

                }
            }
        }
        // A tap on the backdrop hides the sheet the same way as back press.
        backdropView = coordinatorLayout?.findViewById<View>(R.id.backdrop)?.apply {
            setOnClickListener {
                collapse()
            }
        }
        ViewCompat.setAccessibilityDelegate(
            drawer as View,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // Marks the drawer as dismissable so accessibility services offer
                    // ACTION_DISMISS, which the method below turns into collapse().
                    info.isDismissable = true
                }

                override fun performAccessibilityAction(
                    host: View,
                    action: Int,
                    args: Bundle
                ): Boolean {
                    if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS) {
                        collapse()
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            }
        )

        //touch listener consuming all events to prevent them from reaching the background view
        drawer!!.setOnTouchListener { _, _ -> true }
        return rootView
    }

    private fun isDarkTheme(): Boolean {
        // Reads only the night bits of uiMode.
        return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    private fun getStatusBarIconManager() = statusBarManager

    /**
     * Only ever turns skipCollapsed on; it is never switched back off here.
     */
    private fun updateSkipCollapsed() {
        if (wasCollapsed) {
            bottomSheetBehavior?.skipCollapsed = true
        }
    }

    /**
     * Example: offset 0.5 gives alpha 0.4; any offset above 0.8 gives alpha 0.8.
     */
    private fun updateBackdropAlpha() {
        if (offset <= 0.8f) {
            backdropView?.alpha = offset * 0.8f
        } else {
            backdropView?.alpha = 0.8f
        }
    }

    private fun updateStatusBarIcon() {
        if (activity != null) {
            // The flag makes icon changes fire only when drawer.y crosses peekOffset, not on every
            // slide event; in a light theme the icon is hidden while the drawer sits under the
            // status bar.
            if (drawer!!.y <= peekOffset && !isUnderStatusBar) {
                isUnderStatusBar = true
                if (!isDarkTheme()) {
                    getStatusBarIconManager()?.setIconVisible(DRAWER_CONTROLLER_NAME, false)
                }
            } else if (drawer!!.y > peekOffset && isUnderStatusBar) {
                isUnderStatusBar = false
                // On leaving the status bar area, the icon goes back to the backdrop visibility
                // read in onCreateView.
                getStatusBarIconManager()?.setIconVisible(DRAWER_CONTROLLER_NAME, backdropVisible)
            }
        }
    }

    private fun runDelayed(delay: Long, block: () -> Unit) {
        // Handler() binds to the calling thread's Looper, here the main thread from onResume.
        Handler().postDelayed(block, delay)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restores the values written in onSaveInstanceState, with defaults when there is no saved
        // state.
        offset = savedInstanceState?.getFloat(KEY_OFFSET) ?: 0F
        wasCollapsed = savedInstanceState?.getBoolean(KEY_COLLAPSED) ?: false
        isUnderStatusBar = savedInstanceState?.getBoolean(KEY_STATUS_BAR) ?: false
        drawer?.let { drawer ->
            if (ViewCompat.isLaidOut(drawer) && !drawer.isLayoutRequested) {
                if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    this.drawer?.syncState()
                    getStatusBarIconManager()?.setIconVisible(DRAWER_CONTROLLER_NAME, isDarkTheme())
                }
                updateSkipCollapsed()
                updateBackdropAlpha()
            } else {
                drawer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removes itself first so the restore runs only once.
                        v.removeOnLayoutChangeListener(this)
                        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                            this@BottomDrawerFragment.drawer?.syncState()
                            getStatusBarIconManager()?.setIconVisible(
                                DRAWER_CONTROLLER_NAME,
                                isDarkTheme()
                            )
                        }
                        updateSkipCollapsed()
                        updateBackdropAlpha()
                    }
                })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Registered before the view is built, so back press works as soon as the sheet appears.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        val rootView = wrapInBottomSheet(getLayoutResId())
        updateSkipCollapsed()
        //get current backdrop icon state from the status bar icon manager
        val statusBarIconManager = getStatusBarIconManager()
        // Read after wrapping and used later when the drawer leaves the status bar area; true when
        // no manager is present.
        backdropVisible =
            statusBarIconManager?.isIconVisible(BACKDROP_CONTROLLER_NAME) ?: true
        return rootView
    }

    override fun onDestroyView() {
        // Detaches the internal callback, which dereferences drawer with !!, so slide events
        // arriving after the view is gone do not reach it.
        internalCallback?.let { removeBottomSheetCallback(it) }
        internalCallback = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs after 50 ms and only moves a sheet that is still hidden, so an already open sheet
        // keeps its state on resume.
        runDelayed(50L) {
            bottomSheetBehavior?.let { behavior ->
                if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat(KEY_OFFSET, offset)
        outState.putBoolean(KEY_COLLAPSED, wasCollapsed)
        outState.putBoolean(KEY_STATUS_BAR, isUnderStatusBar)
    }

    fun addBottomSheetCallback(func: BottomSheetCallback.() -> Unit): BottomSheetBehavior.BottomSheetCallback {
        // Builds the callback from the lambda block and adds it to the dispatch list; the returned
        // object is the handle for removeBottomSheetCallback.
        return BottomSheetCallback().apply(func).also(bottomSheetCallbacks::add)
    }

    fun removeBottomSheetCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        bottomSheetCallbacks.remove(callback)
    }

    fun getState(): Int? {
        return bottomSheetBehavior?.state
    }

    fun popBackStackSafely() {
        // Skipped once state is saved, because FragmentManager throws on back stack changes after
        // onSaveInstanceState; onSheetHidden runs before the pop.
        if (!isStateSaved) {
            onSheetHidden()
            activity?.supportFragmentManager?.popBackStackImmediate()
        }
    }

    /**
     * Hook called just before the fragment pops itself after the sheet is hidden.
     */
    protected open fun onSheetHidden() {
    }

    /**
     * Lambda-based callback; each setter replaces the previous lambda, and an unset event does
     * nothing.
     */
    class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        private var onSlideListener: ((View, Float) -> Unit)? = null
        private var onStateChangedListener: ((View, Int) -> Unit)? = null

        fun onSlide(func: (View, Float) -> Unit) {
            onSlideListener = func
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            onSlideListener?.invoke(bottomSheet, slideOffset)
        }

        fun onStateChanged(func: (View, Int) -> Unit) {
            onStateChangedListener = func
        }

        /**
         * Same as onStateChanged(func).
         */
        fun setOnStateChangedListener(func: (View, Int) -> Unit) {
            onStateChanged(func)
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            onStateChangedListener?.invoke(bottomSheet, newState)
        }

    }

    companion object {
        /**
         * Bundle keys for the three values kept across recreation.
         */
        private const val KEY_OFFSET = "offset"
        private const val KEY_COLLAPSED = "was_collapsed"
        private const val KEY_STATUS_BAR = "is_under_status_bar"
        /**
         * Controller names passed to the status bar icon manager to tell apart the drawer's and
         * the backdrop's icon requests.
         */
        private const val DRAWER_CONTROLLER_NAME = "bottom_drawer"
        private const val BACKDROP_CONTROLLER_NAME = "backdrop"
        const val DEFAULT_PEEK_HEIGHT_PERCENT = 60
    }
}
