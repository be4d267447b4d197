package ru.pelraro.ui.fragments.mailbox

/**
 * Shows one state of the mail list: the list itself or one of its empty states.
 */
interface MailListStateManager {

    val state: State?

    /**
     * Applies the state; true when it differs from the one shown before.
     */
    fun changeState(state: State): Boolean

    data class State(val type: Type) {
        enum class Type {
            MAIL_LIST,
            EMPTY,
            EMPTY_FOLDER
        }
    }
}
