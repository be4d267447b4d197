/*
 * Checks the push path end to end with a stub server and Robolectric services. A new token
 * delivered to the messaging service registers each signed-in account. Letters sent to those
 * accounts become pushes for the device, and delivering those pushes gives notifications that open
 * the letters. With the configuration's local notification filter on, a push whose sender the
 * muting account has hidden is dropped. Pushes with no account or an unknown account are dropped
 * as well, so exactly one notification remains.
 */
package ru.pelraro.util.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.gson.JsonParser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailAppTest
import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.CommonReadActivity
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.util.push.gcm.PushMessagingService

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest : MailAppTest() {

    /** The push host hands the intent to the app's messaging service. */
    private fun deliver(intent: Intent) {
        // startCommand passes no flags and start id 1; the service handles the intent there.
        Robolectric.buildService(PushMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun theTokenReachesTheServerAndItsPushesAreNotifiedAndOpenTheLetters() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val server = MailApiStubServer()
        server.setConfig(JsonParser.parseString("""{"config": {"local_notification_filter_enabled": true}}""").asJsonObject)
        server.start(8080)
        try {
            assertTrue(await { ConfigurationRepository.from(app).configuration.isLocalNotificationFilterEnabled })
            signIn(server, "ann@mail.ru")
            signIn(server, "bob@mail.ru")
            // ACTION_NEW_TOKEN with the token extra is what the messaging service takes as a new
            // device token.
            deliver(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "device-1"))
            // Both accounts are registered with the token on the server.
            assertTrue(await { app.getSharedPreferences("pushme_transport", Context.MODE_PRIVATE).all.size == 2 })
            server.addAccount("shop@mail.ru", "secret")
            // api calls the stub's endpoints directly; the shop's access token is read from
            // body.access_token in the reply.
            val shop = api("auth/token", JSONObject().put("login", "shop@mail.ru").put("password", "secret"))
                    .getJSONObject("body").getString("access_token")
            for (to in listOf("ann@mail.ru", "bob@mail.ru")) {
                // One letter goes to each account, with a subject naming its addressee, so each
                // notification's text can be matched to its push.
                api("messages/send", JSONObject().put("to", to).put("subject", "Order for $to").put("body", "Shipped."), shop)
            }
            val pushes = server.takePushes("device-1")
            // takePushes returns the pushes queued for device-1: one for each letter sent.
            assertEquals(2, pushes.size)
            // The current account mutes the shop from its contact card.
            val dataManager = CommonDataManager.getInstance(app)
            // Pushes whose account field equals this value are the ones the filter is expected to
            // drop.
            val muter = dataManager.authToken
            var muted = false
            // The completion listener sets muted, and the next line waits for it, so the mute is
            // in place before any push is delivered.
            dataManager.setMailboxVisibility("shop@mail.ru", true, DataManager.Callback { call -> call.call(DataManager.OnCompleteListener { muted = true }) })
            assertTrue(await { muted })
            // Each push's key-value pairs become intent extras.
            pushes.forEach { push -> deliver(Intent(FirebaseMessagingService.ACTION_RECEIVE).apply { push.forEach { (k, v) -> putExtra(k, v) } }) }
            // A push naming no account, or an account not on this device, is dropped.
            deliver(Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("subject", "nobody's"))
            deliver(Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("account", "eve@mail.ru").putExtra("subject", "eve's"))

            val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            // Of the four deliveries only one is notified: the push for the muted sender and the
            // two pushes without a known account are all dropped.
            assertEquals(1, shown.allNotifications.size)
            pushes.filter { it["account"] != muter }.forEach { push ->
                val notification = shown.getNotification(push["account"], push["message_id"]!!.hashCode())
                assertEquals("Order for ${push["account"]}", shadowOf(notification).contentText)
                // The content intent must open CommonReadActivity on the letter whose id the push
                // carried.
                val letter = shadowOf(notification.contentIntent).savedIntent
                assertEquals(CommonReadActivity::class.java.name, letter.component!!.className)
                assertEquals(push["message_id"], letter.getParcelableExtra<HeaderInfo>(HeaderInfo.EXTRA_MAIL_HEADER_INFO)!!.mailMessageId)
            }
        } finally {
            server.stop()
        }
    }
}
