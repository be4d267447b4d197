package ru.pelraro.ui.fragments.adapter.ad.utils

import android.graphics.Rect
import android.view.View
import java.lang.ref.WeakReference

/**
 * An entity to follow the view visibility by percentage and time spent with that percentage.
 *
 * When some view should be checked for visibility then an instance of this class do the following:
 *
 * 1. Check that view has the specified percent of visible area
 * 2. If visible then check that percentage is stable enough (has been like that for the specified the period of time)
 * 3. Notify listener
 */
class ViewabilityTracker(viewability: Viewability) {
    /**
     * Percentage threshold that the view needs to be visible for.
     */
    private val threshold: Float = viewability.percentVisible
    /**
     * Defines how long the visibility area threshold should be maintained to be notified as visible.
     */
    private val durationMillis: Long = viewability.durationMillis
    /**
     * Watches the periodical updates of the view visibility area percentage.
     */
    private val repeater: Repeater
    /**
     * Visibility listener for an interested worker to get notified.
     */
    private var listener: ViewabilityListener? = null
    /**
     * View to check for visibility.
     */
    private var viewRef: WeakReference<View>? = null
    /**
     * Records that tracking has been started.
     */
    private var started: Boolean = false
    /**
     * Flag for currently tracking view visibility.
     */
    private var tracking: Boolean = false
    /**
     * Marks the time the view appeared to be visible enough for the [threshold]. Once the view disappears this
     * timestamp is reset.
     */
    private var visibleSinceMillis: Long = 0
    /**
     * Flag the current view visibility area has is fit for the [threshold]
     */
    private var visible: Boolean = false
    /**
     * Flag that marks the view has been watched fully and this process is done.
     */
    private var shown: Boolean = false

    /**
     * A runnable to check the view visibility and listen if the visibility area is stable for some period of time.
     */
    private val checkRunnable: Runnable = Runnable {
        check()
    }

    /**
     * Viewability conditions. It is to define the conditions a view should be in in order to claim
     * it as fit for the user.
     */
    class Viewability {
        /**
         * How much of the view area should be visible in order to claim it visible.
         */
        var percentVisible: Float = 0.5f
        /**
         * Defines the time period the [percentVisible] should be maintained to believe the view is in the screen.
         */
        var durationMillis: Long = 0L

        companion object
    }

    /**
     * Visibility listener. It is to notify the interested external entity about view visibility change or
     * actual view appear.
     */
    interface ViewabilityListener {
        /**
         * Called once the view appears in the screen boundaries.
         */
        fun onShow()
    }

    init {
        // Only a 1000 ms duration uses the shared repeater. Otherwise the interval equals the
        // duration, e.g. 2500 gives 2500 / 1000f * 1000f = 2500 ms between checks.
        repeater = if (durationMillis / 1000f == 1f) {
            Repeater.getInstance()
        } else {
            Repeater.create((durationMillis / 1000f * 1000f).toInt())
        }
    }

    /**
     * Makes the check of entity visibility.
     *
     * Note. Once the entity visibility has been checked and met the threshold this tracker is considered as
     * done, so no more checks. In case you need to track another view you should create another tracker.
     */
    fun check() {
        val view = viewRef
            ?.get()
        if (view == null) {
            stop()
            return
        }
        val visiblePercent: Double = getVisiblePercent(view)
        // Visibility is updated even after the view is reported as shown.
        setVisible(visiblePercent >= threshold * 100)
        // Nothing more to do once the view has been reported as shown
        if (shown) {
            return
        }
        if (visible) {
            val now: Long = System.currentTimeMillis()
            // 0 means "not currently visible", so the first check that meets the threshold starts
            // the period.
            if (visibleSinceMillis == 0L) {
                visibleSinceMillis = now
            }
            // With the interval equal to the duration, the duration is usually reached on the
            // check after the one that set visibleSinceMillis.
            if (now - visibleSinceMillis >= durationMillis) {
                // Stop runs before notifying. Shown is set before the listener runs, so a start
                // call from onShow returns at once and the listener fires at most once.
                stop()
                shown = true
                notifyShown()
            }
        } else {
            // Any check below the threshold restarts the timer, so the threshold must hold for the
            // whole duration.
            visibleSinceMillis = 0
        }
    }

    private fun notifyShown() {
        if (listener != null) {
            listener!!.onShow()
        }
    }

    /**
     * Updated view visibility status from metrics.
     *
     * @param isVisible flag
     */
    private fun setVisible(isVisible: Boolean) {
        if (visible != isVisible) {
            visible = isVisible
        }
    }

    /**
     * Add the external visibility listener.
     *
     * @param viewabilityListener external listener
     */
    fun setListener(viewabilityListener: ViewabilityListener) {
        this.listener = viewabilityListener
    }

    /**
     * Start the view visibility track.
     *
     * @param view view to track
     */
    fun start(view: View) {
        // Calling start again while tracking keeps the first view and its running timer.
        if (tracking) {
            return  // No need to start tracking again, the tracker is already working
        }
        if (shown) {
            return  // Don't track if you already marked a view as shown
        }
        tracking = true
        visibleSinceMillis = 0
        viewRef = WeakReference(view)

        // Marks that tracking has been started
        if (!started) {
            started = true
        }
        check() // Always trigger an initial check to avoid missing the actual view state
        // The initial check can already finish tracking, e.g. with a duration of 0 and a visible
        // view, and then nothing is registered.
        if (!shown) {
            repeater.register(checkRunnable)
        }
    }

    /**
     * Stops tracking of the attached view.
     *
     * @see start
     */
    fun stop() {
        // Also called from check when the view is collected. Shown is kept, so a tracker that has
        // reported stays done.
        visible = false
        tracking = false
        repeater.unregister(checkRunnable)
        viewRef = null
    }

    companion object {
        /**
         * Visibility checker. This module is in charge of discovering the amount of the visible area for the view.
         *
         * @param view target view
         * @return amount of visible area in percents
         */
        fun getVisiblePercent(view: View?): Double {
            if (view == null) {
                return 0.0
            }
            // A hidden view, one without a parent or one with alpha below 0.5 counts as 0%
            // visible.
            if (view.visibility != View.VISIBLE || view.parent == null
                || view.alpha < 0.5f
            ) {
                return 0.0
            }
            if (!view.isAttachedToWindow) {
                return 0.0
            }
            val wholeWidth: Int = view.width
            val wholeHeight: Int = view.height
            if (wholeHeight <= 0 || wholeWidth <= 0) {
                return 0.0
            }
            val visibleRect: Rect = Rect()
            if (view.getGlobalVisibleRect(visibleRect)) {
                // Percent is visible area / (whole area / 100), e.g. a 200x100 view with 200x50
                // visible gives 10000 / 200 = 50.0.
                val visibleArea: Int = visibleRect.width() * visibleRect.height()
                val wholeArea: Int = wholeWidth * wholeHeight
                val wholeAreaPart: Double = (wholeArea.toDouble()) / 100
                return visibleArea / wholeAreaPart
            }
            return 0.0
        }
    }
}
