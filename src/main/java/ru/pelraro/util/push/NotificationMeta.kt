package ru.pelraro.util.push

import java.io.Serializable

/**
 * What a notification's intent tells the screen it opens.
 */
data class NotificationMeta(val hasSmartReplies: Boolean) : Serializable
