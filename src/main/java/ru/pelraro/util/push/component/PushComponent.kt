package ru.pelraro.util.push.component

import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.util.push.pusher.PusherTransport

/**
 * The push parts of the application, registered in the Locator.
 */
interface PushComponent {

    val pushMessagesTransport: PushMessagesTransport

    val pusherTransport: PusherTransport
}
