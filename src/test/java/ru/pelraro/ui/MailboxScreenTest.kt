package ru.pelraro.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailAppTest
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.readmail.receivedLetter
import ru.pelraro.ui.readmail.texts

@RunWith(RobolectricTestRunner::class)
class MailboxScreenTest : MailAppTest() {

    private val server = MailApiStubServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    @Test
    fun theSplashOpensTheMailboxWithTheServersLetters() {
        receivedLetter(server, signIn(server))
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(SlideStackActivity::class.java.name, next.component!!.className)
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java, next).setup().get()
        // Pull to refresh (the layout's listener, as the end of the pull calls it): the folder's letters come from the server.
        val swipe = mailbox.findViewById<SwipeRefreshLayout>(com.my.mail.R.id.swipe)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        val shown = { texts(mailbox.window.decorView) }
        assertTrue(shown(), await { shown().contains("Your order") })
    }
}
