/*
 * Resets the code input when the code state changes, and calls changeEditText(false) for every
 * state except NotReceive.
 */
package com.vk.auth.verification.base.controllers

import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.base.delegates.EditTextDelegate

class EditTextsController(
    private val editTextDelegate: EditTextDelegate
) {

    private var lastCodeState: CodeState? = null

    fun updateEditTextsByState(codeState: CodeState) {
        // Nothing is cleared on the first call, or when the state repeats or becomes NotReceive.
        lastCodeState?.let { lastCodeState ->
            if (lastCodeState != codeState && codeState !is CodeState.NotReceive) {
                editTextDelegate.setCode("")
                editTextDelegate.showKeyboard()
            }
        }
        lastCodeState = codeState

        when (codeState) {
            is CodeState.NotReceive -> return
            else -> editTextDelegate.changeEditText(false)
        }
    }
}
