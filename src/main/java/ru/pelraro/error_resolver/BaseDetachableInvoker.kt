package ru.pelraro.error_resolver

/**
 * Runs an action when access to the data is granted; otherwise one of the callbacks is called.
 */
interface BaseDetachableInvoker {

    fun access(
        onCancelled: (() -> Boolean)?,
        onAccessDenied: (() -> Unit)?,
        action: (AccessibilityHolder) -> Unit
    )
}
