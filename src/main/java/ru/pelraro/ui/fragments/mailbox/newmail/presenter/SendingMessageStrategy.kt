package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.data.entities.SendMessagePersistParamsImpl

/**
 * How a letter of a kind (new, reply, forward...) is handed over for sending once its parameters
 * are filled.
 */
interface SendingMessageStrategy {
    fun send(view: NewMailPresenter.View, params: SendMessagePersistParamsImpl)
}
