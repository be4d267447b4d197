/*
 * Holds access-guarded actions until an accessor is attached, then runs them through a
 * SimpleInteractorAccessor built from the error delegate and the DataManager. access runs an
 * action at once when an accessor is present and queues it otherwise. attachAccessor drains the
 * queue in order, and detachAccessor drops the accessor so that later actions queue again.
 */
package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker

class InteractorAccessor(
    private val dataManager: DataManager
) : InteractorAccessInvoker {

    private val pendingActions = arrayListOf<(AccessCallBackHolder) -> Unit>()
    private var accessor: SimpleInteractorAccessor? = null

    override fun access(
        onCancelled: (() -> Boolean)?,
        onAccessDenied: (() -> Unit)?,
        action: (AccessCallBackHolder) -> Unit
    ) {
        if (accessor != null) {
            accessor!!.runActionWithCallback(action, object : AccessCallBack {
                override fun onAccessed() {
                    // After access is granted the action is retried through whatever accessor is
                    // current. If it was detached in the meantime, the action is queued for the
                    // next attach.
                    accessor?.runActionWithCallback(action, this)
                        ?: pendingActions.add(action)
                }

                override fun onAccessDenied() {
                    onAccessDenied?.invoke()
                }

                // Without a handler, a cancel reports false.
                override fun onCancelled(): Boolean =
                    if (onCancelled != null) {
                        onCancelled.invoke()
                    } else {
                        false
                    }
            })
        } else {
            pendingActions.add(action)
        }
    }

    /**
     * Runs the action with the attached accessor, or queues it until one is attached.
     */
    fun runAction(action: (AccessCallBackHolder) -> Unit) = access(action = action)

    fun attachAccessor(errorListener: AccessibilityErrorDelegate) {
        accessor = SimpleInteractorAccessor(
            errorListener,
            dataManager
        ).also { newAccessor ->
            val actions = pendingActions.toList()
            pendingActions.clear()
            actions.forEach { newAccessor.runAction(it) }
        }
    }

    fun detachAccessor() {
        accessor = null
    }

    /**
     * Wraps the listener in a DataManager.Callback that calls call(listener) on the value it
     * receives.
     */
    fun <L : Any> createCallback(listener: L): DataManager.Callback<L> = DataManager.Callback {
        it.call(listener)
    }
}
