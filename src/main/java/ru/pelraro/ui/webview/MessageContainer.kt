package ru.pelraro.ui.webview

import android.os.Message

/**
 * Hands the window-creation message of one web view screen to the screen that opens the new
 * window. It holds one message at a time; taking it empties the container.
 */
interface MessageContainer {

    fun putMessage(message: Message)

    fun getMessage(): Message?
}
