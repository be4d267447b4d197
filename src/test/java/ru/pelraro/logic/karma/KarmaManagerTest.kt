package ru.pelraro.logic.karma

import com.google.gson.JsonParser
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.dao.MailUriMapper
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.plates.openMailbox
import ru.pelraro.logic.plates.viewWithText
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.readmail.texts

@RunWith(RobolectricTestRunner::class)
class KarmaManagerTest : MailAppTest() {

    @Test
    fun theMostDeletedSendersPlateUnsubscribesFromItAndKeepsTheNext() {
        val server = MailApiStubServer()
        server.setConfig(JsonParser.parseString(
                """{"config": {"sender_karma": {"period": 7, "recognizable_delete_actions_amount": 3},
                "sender_karma_settings": {"period": 7, "recognizable_delete_actions_amount": 3},
                "plates": [{"id": "karma", "header": "Too many newsletters?", "text": "You delete the letters of this sender unread",
                  "section6": {"title": "Unsubscribe", "section1": {"action": "unsubscribe_worst"}},
                  "section8": {"title": "Keep", "section1": {"action": "keep_news_letter_sender"}}}]}}""").asJsonObject)
        server.start(8080)
        try {
            val app = RuntimeEnvironment.getApplication()
            val token = signIn(server)
            server.addAccount("news@mail.ru", "secret")
            val news = api("auth/token", JSONObject().put("login", "news@mail.ru").put("password", "secret"))
                    .getJSONObject("body").getString("access_token")
            assertTrue(await { CommonDataManager.getInstance(app).isInitialized &&
                    ConfigurationRepository.getInstance(app).configuration.senderKarmaSettings.recognizableDeleteAmount == 3 })
            // In the last days the user deleted five letters of a newsletter, three of another one and two of a
            // shop, fewer than the configuration calls irritating.
            val deletes = OrmContentProvider.getDataBaseHelper(app, MailUriMapper.AUTHORITY).getDao(DeleteActionEntity::class.java)
            deletes.deleteBuilder().delete() // none left by the tests before (the database helper outlives a test)
            for ((sender, count) in listOf("news@mail.ru" to 5, "promo@mail.ru" to 3, "shop@mail.ru" to 2)) {
                for (i in 1..count) {
                    deletes.create(DeleteActionEntity("user@mail.ru", sender, "$sender$i", System.currentTimeMillis() - 3_600_000L * i))
                }
            }
            // The lookup the start runs once the data manager is up.
            val karma = KarmaManager.getInstance(app)
            karma.findMostIrritatingSenders()
            assertTrue(await { karma.karmaStates["user@mail.ru"] != null })
            val controller = openMailbox()
            val screen = { controller.get().window.decorView }
            assertTrue(texts(screen()), await { viewWithText(screen(), "news@mail.ru") != null })
            viewWithText(screen(), "Unsubscribe")!!.performClick()
            // The server delivers the sender's letters no more.
            val inbox = { api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getInt("total") }
            var before = inbox()
            assertTrue(await {
                api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "News").put("body", "..."), news)
                val now = inbox()
                (now == before).also { before = now }
            })
            // A later lookup offers the other newsletter, not the one unsubscribed from; the user comes back to it.
            assertTrue(await { karma.findMostIrritatingSenders(); karma.karmaStates["user@mail.ru"]?.sender == "promo@mail.ru" })
            controller.pause().resume()
            assertTrue(texts(screen()), await { viewWithText(screen(), "promo@mail.ru") != null })
            viewWithText(screen(), "Keep")!!.performClick()
            assertTrue(await { karma.karmaStates["user@mail.ru"] == null })
            // Kept, it is not offered again; the shop was never irritating.
            karma.findMostIrritatingSenders()
            repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
            assertTrue(karma.karmaStates.toString(), karma.karmaStates["user@mail.ru"] == null)
        } finally {
            server.stop()
        }
    }
}
