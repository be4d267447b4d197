package ru.pelraro.ui.webview

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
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
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.settings.security.SecuritySettingsActivity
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
            assertEquals("Bearer $token", shadowOf(page).lastAdditionalHttpHeaders["Authorization"])

            val transport = page.WebViewTransport()
            val window = Handler(Looper.getMainLooper()).obtainMessage(0, transport)
            page.webChromeClient!!.onCreateWindow(page, false, true, window)
            val next = shadowOf(screen).nextStartedActivity
            val popup = Robolectric.buildActivity(MessageAuthorizedWebViewActivity::class.java, next).setup().get()
            ShadowLooper.idleMainLooper()
            assertSame(popup.findViewById<WebView>(com.my.mail.R.id.web_view), transport.webView)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theRecoveryAndAccessPagesOfLoginAndSecurityComeFromTheServerInTheSession() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            signIn(server)
            server.setPhone("user@mail.ru", "+79001234567", true)
            val security = Robolectric.buildActivity(SecuritySettingsActivity::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            for ((title, text) in listOf(R.string.recovery_preference_title to "(verified)", R.string.oauth_preference_title to "1 signed-in sessions")) {
                ArrayList<View>().apply { security.window.decorView.findViewsWithText(this, security.getString(title), View.FIND_VIEWS_WITH_TEXT) }
                        .single().let { (it.parent as View).performClick() }
                val screen = Robolectric.buildActivity(AuthorizedWebViewActivity::class.java, shadowOf(security).nextStartedActivity).setup().get()
                val page = shadowOf(screen.findViewById<WebView>(R.id.web_view))
                // The page the web view loads, as the server answers it in the account's session.
                val connection = URL(page.lastLoadedUrl).openConnection() as HttpURLConnection
                page.lastAdditionalHttpHeaders.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                val html = connection.inputStream.reader().readText()
                assertTrue(html, html.contains("user@mail.ru") && html.contains(text))
            }
        } finally {
            server.stop()
        }
    }
}
