/*
 * Plugs the PushMe transport into the shared push component: BasePushComponent receives all four
 * dependencies, and this subclass only decides which PusherTransport to use, building it from the
 * same messages transport and context.
 */
package ru.pelraro.util.push.component

import android.content.Context
import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier
import ru.pelraro.util.push.pusher.PushMeTransport
import ru.pelraro.util.push.pusher.PusherTransport

class PushMeComponent(context: Context,
                      pushMessagesTransport: PushMessagesTransport,
                      pushTokenRefreshedNotifier: PushTokenRefreshedNotifier,
                      pushMessageReceivedNotifier: PushMessageReceivedNotifier)
    : BasePushComponent(context, pushMessagesTransport, pushTokenRefreshedNotifier, pushMessageReceivedNotifier) {

    /**
     * Each call returns a new PushMeTransport instance.
     */
    override fun createPusherTransport(): PusherTransport = PushMeTransport(pushMessagesTransport, context)
}
