package ru.pelraro.ui.readmail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.MailAppTest
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.CommonReadActivity
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import java.util.Base64

/** The texts the views under [view] show. */
internal fun texts(view: View): String = when (view) {
    is TextView -> view.text.toString() + "\n"
    is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
    else -> ""
}

/** A letter with an attachment sent by another account of [server] to the signed-in one; its header intent. */
internal fun receivedLetter(server: MailApiStubServer, token: String, to: String = "user@mail.ru"): Intent {
    server.addAccount("shop@mail.ru", "secret")
    val shop = api("auth/token", JSONObject().put("login", "shop@mail.ru").put("password", "secret"))
            .getJSONObject("body").getString("access_token")
    api("messages/send", JSONObject().put("to", to).put("subject", "Your order").put("body", "It has been shipped.")
            .put("attaches", JSONArray().put(JSONObject().put("name", "bill.txt").put("content_type", "text/plain")
                    .put("content", Base64.getEncoder().encodeToString("total 10".toByteArray())))), shop)
    val id = api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getJSONArray("messages")
            .getJSONObject(0).getString("id")
    val letter = MailMessage().apply { setId(id); setAccountName("user@mail.ru"); setFolderId(0); setFrom("shop@mail.ru"); setSubject("Your order") }
    return Intent(RuntimeEnvironment.getApplication(), CommonReadActivity::class.java)
            .putExtra("extra_mail_header_info", HeaderInfoBuilder.fromMailMessage(letter) as android.os.Parcelable)
}

@RunWith(RobolectricTestRunner::class)
class ReadMailTest : MailAppTest() {

    @Test
    fun aLetterOfTheServerShowsItsHeaderAndAttachment() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            val intent = receivedLetter(server, signIn(server))
            await { CommonDataManager.getInstance(RuntimeEnvironment.getApplication()).isInitialized }
            val read = Robolectric.buildActivity(CommonReadActivity::class.java, intent).setup().get()
            val shown = { texts(read.window.decorView) }
            assertTrue(shown(), await { shown().contains("Your order") && shown().contains("1 attachments count, 8 B") })
        } finally {
            server.stop()
        }
    }
}
