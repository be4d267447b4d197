package com.vk.auth.utils

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Whether the soft keyboard is open, as the auth activity measures it, and who wants to know.
 */
object KeyboardController {

    interface Observer {
        fun onKeyboardOpened(keyboardHeight: Int)
        fun onKeyboardClosed()
    }

    private val observers = CopyOnWriteArrayList<Observer>()

    @Volatile
    private var keyboardHeight = 0

    fun addObserver(observer: Observer) {
        observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }

    fun isKeyboardOpened(): Boolean = keyboardHeight > 0

    fun getKeyboardHeight(): Int = keyboardHeight

    /** [height] 0 means closed; observers hear only changes between open and closed. */
    fun onKeyboardHeightChanged(height: Int) {
        val wasOpened = isKeyboardOpened()
        keyboardHeight = height
        if (height > 0 && !wasOpened) observers.forEach { it.onKeyboardOpened(height) }
        if (height == 0 && wasOpened) observers.forEach { it.onKeyboardClosed() }
    }
}
