package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.DataManager

/**
 * Runs interactor actions with a holder that reports access failures to the error listener.
 */
class SimpleInteractorAccessor(
    private val errorListener: AccessibilityErrorDelegate,
    @Suppress("unused") private val dataManager: DataManager
) {

    fun runAction(action: (AccessCallBackHolder) -> Unit) {
        action(AccessCallBackHolder(errorListener, null))
    }

    /**
     * The callback hears how a failed access was resolved, so the action can be run again.
     */
    fun runActionWithCallback(action: (AccessCallBackHolder) -> Unit, callBack: AccessCallBack) {
        action(AccessCallBackHolder(errorListener, callBack))
    }
}
