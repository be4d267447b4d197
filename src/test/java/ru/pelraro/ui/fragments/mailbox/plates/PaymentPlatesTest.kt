package ru.pelraro.ui.fragments.mailbox.plates

import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonParser
import com.my.mail.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailAppTest
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.plates.openMailbox
import ru.pelraro.logic.plates.viewWithText
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.logic.unpaidbills.UnpaidBillsStorage
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.webview.PaymentActivity
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PaymentPlatesTest : MailAppTest() {

    private fun bill(server: MailApiStubServer, from: String, subject: String, meta: String) {
        server.addAccount(from, "secret")
        val sender = api("auth/token", JSONObject().put("login", from).put("password", "secret")).getJSONObject("body").getString("access_token")
        api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", subject).put("body", "...")
                .put("payments_meta", JSONObject(meta)), sender)
    }

    @Test
    fun aBillLetterShowsItsPaymentPlateWhosePageSaysUnpaid() {
        val server = MailApiStubServer()
        server.setConfig(JsonParser.parseString("""{"config": {"mails_list_payment_plates": {"enabled": ["tax"]},
            "pay_from_letter_plates": ["tax"], "unpaid_bills_config": {"max_total_bills_count": 99},
            "payment_center": {"url": "http://127.0.0.1:8080/payments/"},
            "internal_api_urls": {"http://127.0.0.1:8080/payments/": "payments"}}}""").asJsonObject)
        server.start(8080)
        try {
            val app = RuntimeEnvironment.getApplication()
            val token = signIn(server)
            bill(server, "tax@mail.ru", "Your tax", """{"description": "Property tax 1200 RUB", "payments": [{"type": "tax", "status": "not_paid"}]}""")
            // A fine is a bill too, but the configuration offers no plate for fines.
            bill(server, "police@mail.ru", "Your fine", """{"description": "Fine 500 RUB", "payments": [{"type": "gibdd"}]}""")
            assertTrue(await { ConfigurationRepository.from(app).configuration.payFromLetterPlates.isNotEmpty() })
            val mailbox = openMailbox().get()
            val swipe = mailbox.findViewById<SwipeRefreshLayout>(R.id.swipe)
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            val screen = { mailbox.window.decorView }
            assertTrue(texts(screen()), await { viewWithText(screen(), "Property tax 1200 RUB") != null })
            assertTrue(texts(screen()), viewWithText(screen(), "Your fine") != null && viewWithText(screen(), "Fine 500 RUB") == null)
            val configuration = ConfigurationRepository.from(app).configuration
            assertEquals("2", UnpaidBillsInfoProvider(UnpaidBillsStorage(app), configuration).getUnpaidBillsInfo("user@mail.ru")!!.totalBills.text)

            viewWithText(screen(), "Pay")!!.performClick()
            val payment = shadowOf(mailbox).nextStartedActivity
            assertEquals(PaymentActivity::class.java.name, payment.component!!.className)
            val page = Robolectric.buildActivity(PaymentActivity::class.java, payment).setup().get()
            val url = shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            // The page the web view loads, signed in as the account: the bill is not paid.
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.setRequestProperty("Authorization", "Bearer $token")
            val html = connection.inputStream.reader().readText()
            assertTrue(html, html.contains("Property tax 1200 RUB") && html.contains("Not paid"))
        } finally {
            server.stop()
        }
    }
}
