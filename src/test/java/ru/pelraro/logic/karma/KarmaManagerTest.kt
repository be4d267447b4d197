package ru.pelraro.logic.karma

import com.google.gson.JsonParser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.MailAppTest
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.dao.MailUriMapper
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn

@RunWith(RobolectricTestRunner::class)
class KarmaManagerTest : MailAppTest() {

    @Test
    fun theMostDeletedSenderIsFoundAndUnsubscribedFrom() {
        val server = MailApiStubServer()
        server.setConfig(JsonParser.parseString(
                """{"config": {"sender_karma": {"period": 7, "recognizable_delete_actions_amount": 3},
                "sender_karma_settings": {"period": 7, "recognizable_delete_actions_amount": 3}}}""").asJsonObject)
        server.start(8080)
        try {
            val app = RuntimeEnvironment.getApplication()
            val token = signIn(server)
            server.addAccount("news@mail.ru", "secret")
            val news = api("auth/token", JSONObject().put("login", "news@mail.ru").put("password", "secret"))
                    .getJSONObject("body").getString("access_token")
            assertTrue(await { CommonDataManager.getInstance(app).isInitialized &&
                    ConfigurationRepository.getInstance(app).configuration.senderKarmaSettings.recognizableDeleteAmount == 3 })
            // In the last days the user deleted three letters of the sender, as many as the configuration calls irritating.
            val deletes = OrmContentProvider.getDataBaseHelper(app, MailUriMapper.AUTHORITY).getDao(DeleteActionEntity::class.java)
            for (i in 1..3) {
                deletes.create(DeleteActionEntity("user@mail.ru", "news@mail.ru", "$i", System.currentTimeMillis() - 3_600_000L * (4 - i)))
            }
            val karma = KarmaManager.getInstance(app)
            karma.findMostIrritatingSenders()
            assertTrue(await { karma.karmaStates["user@mail.ru"] != null })
            assertEquals(KarmaManager.KarmaState("news@mail.ru", "3"), karma.karmaStates["user@mail.ru"])

            karma.unsubscribeKarma()
            val inbox = { api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getInt("total") }
            var before = inbox()
            assertTrue(await {
                api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "News").put("body", "..."), news)
                val now = inbox()
                (now == before).also { before = now }
            })
        } finally {
            server.stop()
        }
    }
}
