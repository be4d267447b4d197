/*
 * Checks that letters carrying payment data show a payment plate whose Pay button opens the
 * payment screen, and that a letter with a taxi address shows the geocoded address and orders
 * through the installed taxi app. Each test configures and starts the mail API server on port 8080
 * and signs in. Other accounts then send letters through the API, and the test waits until the app
 * holds the server's configuration before opening a letter or the list and finding views by their
 * text. The payment page is fetched over HTTP by paymentPage, because the shadowed web view only
 * records its URL, and each test stops the server in its finally block.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Intent
import android.content.pm.PackageInfo
import android.location.Address
import android.location.Geocoder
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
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
import ru.pelraro.ui.readmail.mailboxFromLauncher
import ru.pelraro.ui.readmail.openFromMailbox
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.readmail.tokenOf
import ru.pelraro.ui.webview.PaymentActivity
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/** The device's geocoder: it knows the places a test names (Robolectric's own answers every name alike, and only asynchronously). */
@Implements(Geocoder::class)
class KnownPlacesGeocoder {
    /**
     * The places live in the companion, so a test can fill them before a screen asks, and every
     * shadowed Geocoder reads the same map.
     */
    companion object {
        val places = mutableMapOf<String, Address>()

        /**
         * JvmStatic makes this a static method, which Robolectric needs to shadow the static
         * Geocoder.isPresent; the answer reports a geocoder present on the device.
         */
        @JvmStatic @Implementation
        fun isPresent() = true
    }

    /**
     * A known name gets a one-element list and any other name an empty one; max is not consulted,
     * and the answer comes at once on the caller's thread.
     */
    @Implementation
    fun getFromLocationName(name: String, max: Int): List<Address> = listOfNotNull(places[name])
}

/**
 * Three tests: the plate in an opened letter, the plate in the mailbox list together with the
 * unpaid-bill count, and the taxi plate with its order intent.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentPlatesTest : MailAppTest() {

    /**
     * Sends a letter from a new account [from] to the signed-in user, with [meta] as its
     * payments_meta; [meta] must be valid JSON, or JSONObject throws before anything is sent.
     */
    private fun bill(server: MailApiStubServer, from: String, subject: String, meta: String) {
        // The account must exist before its token is asked for on the next line.
        server.addAccount(from, "secret")
        // The sender's own token, read from body.access_token, so the letter goes out from that
        // account.
        val sender = api("auth/token", JSONObject().put("login", from).put("password", "secret")).getJSONObject("body").getString("access_token")
        api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", subject).put("body", "...")
                .put("payments_meta", JSONObject(meta)), sender)
    }

    /** The stand-in server, started, whose configuration offers plates (in the list and in the letter) for taxes. */
    private fun billServer() = MailApiStubServer().apply {
        // Only the tax type is enabled, both for the list plates and for the letter plates, and
        // the count limit of 99 leaves room for every bill the tests send. The payment centre URL
        // points at the host and port that start uses below, so this server serves the payment
        // page.
        setConfig(JsonParser.parseString("""{"config": {"mails_list_payment_plates": {"enabled": ["tax"]},
            "pay_from_letter_plates": ["tax"], "unpaid_bills_config": {"max_total_bills_count": 99},
            "payment_center": {"url": "http://127.0.0.1:8080/payments/"},
            "internal_api_urls": {"http://127.0.0.1:8080/payments/": "payments"}}}""").asJsonObject)
        // The port has to match the URLs in the configuration above.
        start(8080)
    }

    /** The page the payment screen started by [intent] loads, fetched signed in as [token]. */
    private fun paymentPage(intent: Intent, token: String): String {
        // Fails before anything is built when the intent does not target the payment screen; the
        // !! fails on an intent without an explicit component.
        assertEquals(PaymentActivity::class.java.name, intent.component!!.className)
        // setup takes the screen through create, start and resume, so its web view has been given
        // the URL to load.
        val page = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        // Robolectric's web view fetches nothing; its shadow keeps the last URL, which the test
        // opens itself.
        val connection = URL(shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl).openConnection() as HttpURLConnection
        // The bearer token makes the server answer with the page for the signed-in account.
        connection.setRequestProperty("Authorization", "Bearer $token")
        // getInputStream throws on an error status, so a page the server refuses fails the test
        // here.
        return connection.inputStream.reader().readText()
    }

    @Test
    fun aBillLetterOpenedShowsItsPaymentPlateWhosePageSaysUnpaid() {
        val server = billServer()
        try {
            val token = signIn(server)
            bill(server, "tax@mail.ru", "Your tax", """{"description": "Property tax 1200 RUB", "payments": [{"type": "tax", "status": "not_paid"}]}""")
            // This second letter's payment is already marked paid.
            bill(server, "shop@mail.ru", "Your receipt", """{"description": "Paid 300 RUB", "payments": [{"type": "tax", "status": "paid"}]}""")
            // Plates depend on the configuration fetched from the server, so the letter is opened
            // only once the letter plates are known.
            assertTrue(await { ConfigurationRepository.from(RuntimeEnvironment.getApplication()).configuration.payFromLetterPlates.isNotEmpty() })
            val read = openFromMailbox("Your tax")
            // A function rather than a value, so each check reads the screen's current view tree.
            val screen = { read.window.decorView }
            // The screen's texts become the failure message, so a missing plate shows what was on
            // screen instead.
            assertTrue(texts(screen()), await { viewWithText(screen(), "Property tax 1200 RUB") != null })
            viewWithText(screen(), "Pay")!!.performClick()
            // The payment screen's intent is taken from the activities the read screen started.
            val html = paymentPage(shadowOf(read).nextStartedActivity, token)
            assertTrue(html, html.contains("Property tax 1200 RUB") && html.contains("Not paid"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun aBillLetterShowsItsPaymentPlateWhosePageSaysUnpaid() {
        val server = billServer()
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
            // The fine's row shows its subject but not its description, since only the tax type is
            // enabled for plates.
            assertTrue(texts(screen()), viewWithText(screen(), "Your fine") != null && viewWithText(screen(), "Fine 500 RUB") == null)
            val configuration = ConfigurationRepository.from(app).configuration
            // The user's unpaid-bill count reads "2", so the tax and the fine are both counted,
            // though only the tax gets a plate.
            assertEquals("2", UnpaidBillsInfoProvider(UnpaidBillsStorage(app), configuration).getUnpaidBillsInfo("user@mail.ru")!!.totalBills.text)

            viewWithText(screen(), "Pay")!!.performClick()
            // The page the web view loads, signed in as the account: the bill is not paid.
            val html = paymentPage(shadowOf(mailbox).nextStartedActivity, token)
            assertTrue(html, html.contains("Property tax 1200 RUB") && html.contains("Not paid"))
        } finally {
            server.stop()
        }
    }

    @Test
    @Config(shadows = [KnownPlacesGeocoder::class])
    fun aLetterWithATaxiAddressShowsItResolvedAndItsTapOrdersInTheInstalledTaxiApp() {
        // Two taxi apps are configured for the ru locale: the first orders with the address alone,
        // the second with the address, latitude and longitude.
        val server = MailApiStubServer().apply {
            setConfig(JsonParser.parseString("""{"config": {"taxi_plates": [
                {"active_locales": ["ru"], "package_name": "ru.taxi.one", "template_url_order_taxi": "taxione://order?to=%s", "template_order_params": ["address"],
                 "template_url_open_market": "market://details?id=ru.taxi.one", "template_open_market_params": []},
                {"active_locales": ["ru"], "package_name": "ru.taxi.two", "template_url_order_taxi": "taxitwo://route?to=%s&lat=%s&lon=%s",
                 "template_order_params": ["address", "latitude", "longitude"], "template_url_open_market": "market://details?id=ru.taxi.two",
                 "template_open_market_params": []}]}}""").asJsonObject)
            start(8080)
        }
        try {
            signIn(server)
            server.addAccount("trips@mail.ru", "secret")
            // Two letters from one account; the first address is registered with the geocoder
            // below, the second is not.
            for ((subject, address) in listOf("Your ride" to "Tverskaya 7", "Your walk" to "Nowhere lane 0")) {
                api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", subject).put("body", "...")
                        .put("taxi", JSONObject().put("readable_address", address).put("locale", "ru")), tokenOf("trips@mail.ru"))
            }
            // Registered before any letter is opened; the address line set here is the text the
            // plate must show.
            KnownPlacesGeocoder.places["Tverskaya 7"] = Address(Locale("ru")).apply { setAddressLine(0, "Tverskaya st. 7, Moscow"); latitude = 55.76; longitude = 37.61 }
            // Only the second taxi app is installed, so the order must use its template.
            shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "ru.taxi.two" })
            assertTrue(await { ConfigurationRepository.from(RuntimeEnvironment.getApplication()).configuration.taxiPlateConfigs.isNotEmpty() })
            val mailbox = mailboxFromLauncher()
            val walk = openFromMailbox("Your walk", mailbox)
            val ride = openFromMailbox("Your ride", mailbox)
            assertTrue(texts(ride.window.decorView), await { viewWithText(ride.window.decorView, "Tverskaya st. 7, Moscow") != null })
            // The geocoder does not know the other address: no plate.
            assertTrue(texts(walk.window.decorView), viewWithText(walk.window.decorView, "Order a taxi") == null)
            viewWithText(ride.window.decorView, "Order a taxi")!!.performClick()
            val order = shadowOf(ride).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, order.action)
            // Traced: the geocoded address line is percent-encoded (spaces as %20, the comma as
            // %2C) into the first %s of the second template, then latitude 55.76 and longitude
            // 37.61 fill lat and lon, in the order of template_order_params.
            assertEquals("taxitwo://route?to=Tverskaya%20st.%207%2C%20Moscow&lat=55.76&lon=37.61", order.dataString)
        } finally {
            server.stop()
        }
    }
}
