package ru.pelraro.util.push.component

import android.content.Context
import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier
import ru.pelraro.util.push.pusher.PusherTransport

/**
 * Holds the push parts shared by every push component; the pusher transport is created once, on
 * first use, by the subclass.
 */
abstract class BasePushComponent(
    protected val context: Context,
    final override val pushMessagesTransport: PushMessagesTransport,
    val pushTokenRefreshedNotifier: PushTokenRefreshedNotifier,
    val pushMessageReceivedNotifier: PushMessageReceivedNotifier
) : PushComponent {

    final override val pusherTransport: PusherTransport by lazy { createPusherTransport() }

    protected abstract fun createPusherTransport(): PusherTransport
}
