/*
 * Keeps process-wide, nullable slots for an auth listener, a close action, and the choice and bind
 * fragment callbacks, so code that cannot receive them directly can fetch whatever was last
 * stored. Each setter overwrites its slot and each getter returns the current value, which is null
 * until set or after clearing.
 */
package ru.pelraro.credentialsexchanger.data

import ru.pelraro.credentialsexchanger.core.VkAuthListener
import ru.pelraro.credentialsexchanger.presentation.fragment.BindEmailFragment
import ru.pelraro.credentialsexchanger.presentation.fragment.ChoiceFragment

object CallbackHolder {

    private var authListener: VkAuthListener? = null

    private var closeCallback: (() -> Unit)? = null

    private var choiceCallback: ChoiceFragment.ChoiceFragmentCallback? = null

    private var bindCallback: BindEmailFragment.BindFragmentCallback? = null

    fun setAuthListener(listener: VkAuthListener?) {
        authListener = listener
    }

    fun setCloseCallback(callback: (() -> Unit)?) {
        closeCallback = callback
    }

    fun setChoiceCallback(callback: ChoiceFragment.ChoiceFragmentCallback?) {
        choiceCallback = callback
    }

    fun setBindCallback(callback: BindEmailFragment.BindFragmentCallback?) {
        bindCallback = callback
    }

    fun getAuthListener() = authListener

    fun getCloseCallback() = closeCallback

    fun getChoiceCallback() = choiceCallback

    fun getBindCallback() = bindCallback

    /**
     * Leaves authListener in place; only setAuthListener(null) removes it.
     */
    fun clearCallbacks() {
        closeCallback = null
        choiceCallback = null
        bindCallback = null
    }
}
