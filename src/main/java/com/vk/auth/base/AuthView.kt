package com.vk.auth.base

import com.vk.auth.utils.VkAuthErrorsUtils

/** A screen of the library's flows. */
interface AuthView {

    /** Locks the inputs while a request runs. */
    fun setUiLocked(locked: Boolean)

    fun showErrorMessage(message: String)

    fun showError(error: VkAuthErrorsUtils.VkError) {
        showErrorMessage(error.text)
    }
}
