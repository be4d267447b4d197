package ru.pelraro.ui.addressbook.model

/**
 * When and where the person was last seen online, as shown; nothing is shown when not visible.
 */
data class LastSeenViewState(
    val isVisible: Boolean,
    val text: String?,
    val client: Client?
) {
    /** The kind of app the person was last seen in. */
    enum class Client {
        MOBILE, WEB
    }
}
