/*
 * Holds three flags about messages, local, on the server and virtual unread.
 */
package ru.pelraro.logic.usecase

data class StateForBottomBar(val hasMessages: Boolean, val hasAnyMessagesOnServer: Boolean, val hasVirtualUnreadMessages: Boolean)
