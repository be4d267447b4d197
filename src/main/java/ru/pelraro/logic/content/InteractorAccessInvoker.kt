package ru.pelraro.logic.content

/**
 * Runs an action under the access checks of the host; the callbacks hear of a cancel (returning
 * whether it was handled) or a denial.
 */
interface InteractorAccessInvoker {

    fun access(
        onCancelled: (() -> Boolean)? = null,
        onAccessDenied: (() -> Unit)? = null,
        action: (AccessCallBackHolder) -> Unit
    )

    /**
     * Runs the action under the access checks, with no cancel or denial handling of its own.
     */
    fun runWithAccess(action: (AccessCallBackHolder) -> Unit) = access(action = action)
}
