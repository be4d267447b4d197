/*
 * Checks the popular-contacts section of the mailbox's bottom-bar action drawer against a stub
 * mail server. The test turns the section on through the server config with a cap of two, has
 * other accounts send letters to the signed-in user, refreshes the mailbox so they arrive, and
 * then checks the list order and the compose intent a tap starts. Each step waits on the one
 * before it: config and letters are set up on the server first, and the mailbox must show the last
 * letter before the drawer is opened.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonParser
import com.my.mail.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.dialogs.tapText
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.writemail.SharingActivity

@RunWith(RobolectricTestRunner::class)
class PopularContactsTest : MailAppTest() {

    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh server,
     * started on 8080 before it and stopped after it.
     */
    private val server = MailApiStubServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    /**
     * Registers the sender with password "secret", takes its token from body.access_token and
     * sends one letter to the signed-in user, so each call adds one letter from that sender.
     */
    private fun send(from: String, subject: String) {
        server.addAccount(from, "secret")
        val token = api("auth/token", JSONObject().put("login", from).put("password", "secret")).getJSONObject("body").getString("access_token")
        api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", subject).put("body", "..."), token)
    }

    @Test
    fun thePlusDrawerShowsTheMostFrequentSendersAndATapWritesToOne() {
        server.setConfig(JsonParser.parseString("""{"config": {"popular_contact_section": {"enabled": true, "contacts_amount": 2}}}""").asJsonObject)
        val token = signIn(server)
        send("anna@mail.ru", "Hello")
        send("anna@mail.ru", "Again")
        send("shop@mail.ru", "Your order")
        // A note to oneself: the user's own address is no popular contact.
        api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "Note").put("body", "..."), token)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // The mailbox is built from the intent the splash screen started, as the system would
        // start it.
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val swipe = mailbox.findViewById<SwipeRefreshLayout>(R.id.swipe)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The self-note was sent last, so once it shows, the other three letters have synced too.
        assertTrue(await { texts(mailbox.window.decorView).contains("Note") })

        mailbox.findViewById<View>(R.id.bottom_app_bar_action).performClick()
        val contacts = { mailbox.findViewById<RecyclerView>(R.id.popular_contacts) }
        assertTrue(await { contacts()?.adapter?.itemCount == 2 })
        // A RecyclerView creates its item views only when it is laid out, so the list is measured
        // 1080 px wide with free height and laid out before its texts are read.
        contacts().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        contacts().layout(0, 0, 1080, contacts().measuredHeight)
        // The address that sent two letters comes before the one that sent one, and the user's own
        // address is left out.
        assertEquals("anna@mail.ru\nshop@mail.ru\n", texts(contacts()))

        tapText(contacts(), "shop@mail.ru")
        // The tap only records a started intent: it must name SharingActivity and carry just the
        // tapped address in EXTRA_EMAIL.
        val compose = shadowOf(mailbox).nextStartedActivity
        assertEquals(SharingActivity::class.java.name, compose.component!!.className)
        assertArrayEquals(arrayOf("shop@mail.ru"), compose.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }
}
