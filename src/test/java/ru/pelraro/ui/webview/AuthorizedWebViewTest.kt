/*
 * Checks that authorised web pages open in the signed-in account's session, against a stub mail
 * API on port 8080. The first test builds the web view screen from an intent carrying an address
 * and a login, and checks the Authorization header sent with the load. It then asks the page's
 * chrome client for a new window and checks that a separate screen fills it. The second test
 * follows the options menu to two settings screens and opens each page row there. For each page it
 * repeats the web view's address and extra headers over HttpURLConnection, because Robolectric's
 * WebView fetches nothing.
 */
package ru.pelraro.ui.webview

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.logic.plates.openMailbox
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.settings.open
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AuthorizedWebViewTest : MailAppTest() {

    @Test
    fun aPageOpensInTheAccountsSessionAndItsNewWindowInAScreenOfItsOwn() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            val token = signIn(server)
            val url = "http://127.0.0.1:8080/avatar?email=user@mail.ru"
            val intent = Intent(RuntimeEnvironment.getApplication(), AuthorizedWebViewActivity::class.java)
                    .setData(Uri.parse(url)).putExtra(AbstractAuthorizedWebViewActivity.EXTRA_LOGIN, "user@mail.ru")
            val screen = Robolectric.buildActivity(AuthorizedWebViewActivity::class.java, intent).setup().get()
            val page = screen.findViewById<WebView>(com.my.mail.R.id.web_view)
            assertEquals(url, shadowOf(page).lastLoadedUrl)
            // The load's extra headers carry the token that signIn returned, as a Bearer
            // credential.
            assertEquals("Bearer $token", shadowOf(page).lastAdditionalHttpHeaders["Authorization"])

            // onCreateWindow receives a message whose obj is a WebViewTransport. Whoever opens the
            // new window puts its WebView on that transport and sends the message.
            val transport = page.WebViewTransport()
            val window = Handler(Looper.getMainLooper()).obtainMessage(0, transport)
            // With isDialog false and isUserGesture true, this is like a link on the page opening
            // a new window.
            page.webChromeClient!!.onCreateWindow(page, false, true, window)
            // The screen answers by starting another activity, whose intent is taken from the
            // shadow.
            val next = shadowOf(screen).nextStartedActivity
            val popup = Robolectric.buildActivity(MessageAuthorizedWebViewActivity::class.java, next).setup().get()
            // Idling the main looper runs the transport message; after that the transport holds
            // the popup's own web view.
            ShadowLooper.idleMainLooper()
            assertSame(popup.findViewById<WebView>(com.my.mail.R.id.web_view), transport.webView)
        } finally {
            server.stop()
        }
    }

    @Test
    fun eachPageOfLoginAndSecurityAndInformationComesFromTheServerInTheSession() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            signIn(server)
            // A phone on the account gives the recovery page something to show, and that page must
            // then contain "(verified)".
            server.setPhone("user@mail.ru", "+79001234567", true)
            val mailbox = openMailbox().get()
            // Each pair is an options-menu title and the settings rows it leads to, each row with
            // a text its page must contain.
            for ((option, pages) in listOf(
                    R.string.login_and_security to listOf(R.string.recovery_preference_title to "(verified)",
                            R.string.oauth_preference_title to "1 signed-in sessions", R.string.garage_preference_title to "Garage of",
                            R.string.change_password to "Change password of"),
                    R.string.option_information to listOf(R.string.settings_item_help to "Help of",
                            R.string.settings_item_faq to "Questions and answers of"))) {
                // The row of the options menu that the bottom bar's account button opens.
                mailbox.findViewById<View>(R.id.bottom_app_bar_account).performClick()
                ShadowLooper.idleMainLooper()
                val menu = mailbox.findViewById<ListView>(R.id.options_list)
                // Titles are compared with the string resource, so the match follows the app's
                // current locale.
                val row = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as? OptionsAdapter.OptionItemInfo)?.title == mailbox.getString(option) }
                menu.performItemClick(menu.adapter.getView(row, null, menu), row, row.toLong())
                // open builds the settings activity from the intent the mailbox started.
                val settings = open(shadowOf(mailbox).nextStartedActivity)
                for ((title, text) in pages) {
                    // FIND_VIEWS_WITH_TEXT matches ignoring case and also inside longer texts.
                    // single fails if the title is missing or matched twice, and clicking its
                    // parent clicks the whole row.
                    ArrayList<View>().apply { settings.window.decorView.findViewsWithText(this, settings.getString(title), View.FIND_VIEWS_WITH_TEXT) }
                            .single().let { (it.parent as View).performClick() }
                    val page = shadowOf(open(shadowOf(settings).nextStartedActivity).findViewById<WebView>(R.id.web_view))
                    // The page the web view loads, as the server answers it in the account's session.
                    val connection = URL(page.lastLoadedUrl).openConnection() as HttpURLConnection
                    // Every extra header the web view was given, including Authorization, is
                    // copied onto the request, so the stub answers in the account's session.
                    page.lastAdditionalHttpHeaders.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                    val html = connection.inputStream.reader().readText()
                    // Each page must name the account and hold its expected text, for example "1
                    // signed-in sessions" for the sessions row.
                    assertTrue(html, html.contains("user@mail.ru") && html.contains(text))
                }
            }
        } finally {
            server.stop()
        }
    }
}
