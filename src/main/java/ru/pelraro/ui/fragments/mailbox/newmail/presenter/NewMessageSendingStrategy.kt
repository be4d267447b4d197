package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.data.entities.SendMessagePersistParamsImpl

/**
 * A new letter is sent as the screen filled it.
 */
class NewMessageSendingStrategy : SendingMessageStrategy {

    override fun send(view: NewMailPresenter.View, params: SendMessagePersistParamsImpl) {
        view.startSending(params)
    }
}
