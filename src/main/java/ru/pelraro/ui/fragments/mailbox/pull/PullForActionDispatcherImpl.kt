/*
 * Pull-for-action detection using only the list's touch stream. attach installs a touch listener,
 * unless disabled. Every gesture records its start on DOWN, checks on each MOVE whether the list
 * is at its top and the finger has moved far enough down, and clears the start on UP or CANCEL.
 * The fired flag lets the action run at most once per gesture, and detach removes the listener.
 */
package ru.pelraro.ui.fragments.mailbox.pull

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.logic.folders.BaseMessagesController
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Watches the list's touches: a pull down from the top of the list longer than a quarter of the
 * visible screen (above the bottom bar) runs the action, once per gesture. Disabled, it does nothing.
 */
@LogConfig(logTag = "PullForActionDispatcher")
class PullForActionDispatcherImpl(
    private val activity: Activity,
    private val enabled: Boolean,
    private val viewData: ViewData,
    private val action: () -> Unit
) : PullForActionDispatcher {

    private var controller: BaseMessagesController<*>? = null
    private var list: RecyclerView? = null
    private var backDropDelegate: BackDropDelegate? = null
    /**
     * -1 means no gesture has started, so a MOVE without a DOWN never fires.
     */
    private var startY = -1f
    /**
     * Set when the action runs and cleared on the next DOWN.
     */
    private var fired = false

    override fun setController(controller: BaseMessagesController<*>) {
        this.controller = controller
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun attach(list: RecyclerView, backDropDelegate: BackDropDelegate?) {
        // When disabled, nothing is stored, so detach only clears fields that are already null.
        if (!enabled) {
            return
        }
        this.list = list
        this.backDropDelegate = backDropDelegate
        // Replaces any touch listener already set on the list.
        list.setOnTouchListener { view, event -> onTouch(view, event) }
    }

    override fun detach() {
        list?.setOnTouchListener(null)
        list = null
        backDropDelegate = null
    }

    private fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Screen coordinates are used, so the distance is not changed by the list's own
                // movement.
                startY = event.rawY
                fired = false
            }
            MotionEvent.ACTION_MOVE -> {
                // The list is at its top when it cannot scroll any further up.
                val atTop = !view.canScrollVertically(-1)
                // Integer division. For example, a 2000 px root with a 200 px bottom bar gives 450
                // px, recomputed on every move.
                val distance = (viewData.rootView.height - viewData.bottomBarHeight) / 4
                if (atTop && !fired && startY >= 0 && event.rawY - startY > distance) {
                    fired = true
                    log.d("pull for action")
                    // The backdrop is hidden before the action runs.
                    backDropDelegate?.hide()
                    action()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startY = -1f
        }
        // Returns false so the list still scrolls and handles the touch itself.
        return false
    }

    companion object {
        private val log = Log.getLog(PullForActionDispatcherImpl::class.java)
    }
}
