package com.vk.auth.verification.base.delegates

/** The code field of a code screen. */
interface EditTextDelegate {
    fun setCode(code: String)

    fun showKeyboard()

    /** [isError] paints the field as wrong. */
    fun changeEditText(isError: Boolean)
}
