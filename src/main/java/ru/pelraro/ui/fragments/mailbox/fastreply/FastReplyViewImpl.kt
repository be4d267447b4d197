package ru.pelraro.ui.fragments.mailbox.fastreply

/**
 * The fast reply view of a letter: smart reply suggestions over the reply menu.
 */
class FastReplyViewImpl {

    /**
     * Told when the fast reply is shown or hidden; both do nothing unless overridden.
     */
    interface FastReplyStateListener {
        fun onFastReplyShown() {}

        fun onFastReplyHidden() {}
    }
}
