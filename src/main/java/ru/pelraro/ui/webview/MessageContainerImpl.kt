/*
 * One lock-guarded message slot: putting replaces any held message, and reading returns it then
 * clears it.
 */
package ru.pelraro.ui.webview

import android.os.Message

class MessageContainerImpl : MessageContainer {

    private var message: Message? = null

    @Synchronized
    override fun putMessage(message: Message) {
        this.message = message
    }

    @Synchronized
    override fun getMessage(): Message? = message.also { message = null }
}
