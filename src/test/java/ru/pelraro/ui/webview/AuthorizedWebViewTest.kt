package ru.pelraro.ui.webview

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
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
}
