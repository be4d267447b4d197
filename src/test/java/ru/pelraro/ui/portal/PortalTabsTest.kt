/*
 * Drives the mail app in portal mode under Robolectric against a local stub mail server, checking
 * the tab bar, the bottom-bar drawers, the calendar tab, and the mail tab's list and read screen.
 * Each test starts the stub on port 8080, writes a portal configuration into it, and waits for the
 * configuration repository to report portal mode before the splash screen is built. Letters are
 * placed on the server through the readmail helpers. What the app sent is read back through the
 * server's API.
 */
package ru.pelraro.ui.portal

import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonParser
import com.my.mail.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.CommonReadActivity
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.mailbox.MailsFragment
import ru.pelraro.ui.fragments.settings.next
import ru.pelraro.ui.assertEndsAboveAfterDrag
import ru.pelraro.ui.pull
import ru.pelraro.ui.touch
import org.json.JSONObject
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.readmail.ReadActivity
import ru.pelraro.ui.readmail.bodyShown
import ru.pelraro.ui.readmail.letterFrom
import ru.pelraro.ui.readmail.openedFromMailbox
import ru.pelraro.ui.readmail.receivedLetter
import ru.pelraro.ui.readmail.texts
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PortalTabsTest : MailAppTest() {

    /**
     * JUnit creates a new instance for each test, so each test gets its own stub and no server
     * state carries over.
     */
    private val server = MailApiStubServer()

    /**
     * Port 8080 matches the calendar URL written in portalMode and the URL asserted on the
     * calendar tab. Stopping after each test frees the port for the next test's start.
     */
    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    /** Portal mode on by the configuration, with the apps Calendar and Notes. */
    private fun portalMode() {
        // The calendar URL points back at the stub, so the calendar tab's WebView load can be
        // checked by its address.
        server.setConfig(JsonParser.parseString("""{"config": {"portal": {"portal_mode_enabled": true, "enabled_for_new": true,
            "enabled_app_ids": ["Calendar", "Notes"]}, "calendar_todo": {"portal_calendar_url": "http://127.0.0.1:8080/calendar"}}}""").asJsonObject)
        val repository = ConfigurationRepository.from(RuntimeEnvironment.getApplication())
        // This is asserted rather than ignored, so a configuration that never arrives fails here,
        // before the tests cast the splash screen's successor to MailPortalActivity.
        assertTrue(await { repository.configuration.portal.isPortalEnabled })
    }

    @Test
    fun inPortalModeTheMailAndTheCalendarAreTabsAndBackLeadsHome() {
        portalMode()
        // Sign-in must come first: receivedLetter reads the new letter's id from the signed-in
        // inbox with this token.
        val token = signIn(server)
        receivedLetter(server, token)
        // This is the splash screen's successor. A ClassCastException here means the portal
        // configuration did not take effect.
        val portal = next(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()) as MailPortalActivity
        // The tab labels sit in the parent of the bottom app bar's coordinator, so the texts of
        // that parent list the tabs in order.
        val bar = portal.findViewById<View>(R.id.coordinator_bottom_app_bar).parent as View
        // "Notes" is enabled, but this build holds no such app: it gets no tab.
        assertEquals("Mail\nCalendar\n", texts(bar))
        // The mail tab's fragment is registered under the mail adapter id string, not under a
        // literal tag.
        val mail = portal.supportFragmentManager.findFragmentByTag(portal.getString(R.string.mail_app_adapter_id))
        assertTrue(mail is MailsFragment && mail.isVisible)
        // Pulled to refresh, as in the mailbox: the mail tab lists the server's letter.
        val swipe = mail!!.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(await { texts(mail.requireView()).contains("Your order") })
        // The bottom bar's buttons open the "+" drawer, the accounts with the options, and the folders.
        val sheets = portal.supportFragmentManager
        // Clicks a bottom-bar button, waits until the fragment with the given tag has a view, and
        // returns that view. The tag doubles as the assertion message, so a failure names the
        // drawer.
        val open = { button: Int, tag: String ->
            portal.findViewById<View>(button).performClick()
            assertTrue(tag, await { sheets.findFragmentByTag(tag)?.view != null })
            sheets.findFragmentByTag(tag)!!.requireView()
        }
        // Back dismisses the open sheet. Running the main looper for one second lets the dismissal
        // finish before the next button is clicked.
        val close = { portal.onBackPressed(); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        assertTrue(open(R.id.bottom_app_bar_action, "actions_drawer").findViewById<View>(R.id.actions_list) != null)
        close()
        assertTrue(texts(open(R.id.bottom_app_bar_account, "account_drawer")).contains("Settings"))
        close()
        val folders = open(R.id.bottom_app_bar_nav, "folders_drawer").findViewById<ListView>(R.id.folders_list)
        // The folders adapter yields plain names, so the position of the Spam row is found by
        // equality. first throws if no row is Spam.
        folders.performItemClick(null, (0 until folders.adapter.count).first { folders.adapter.getItem(it) == "Spam" }, 0)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Picking Spam closes the drawer, and the list, now showing Spam, no longer holds the
        // inbox letter. Back then returns to the inbox.
        assertTrue(await { sheets.findFragmentByTag("folders_drawer") == null && !texts(mail.requireView()).contains("Your order") })
        portal.onBackPressed()
        assertTrue(await { texts(mail.requireView()).contains("Your order") })

        // Each tab TextView carries its app id as its tag, so the calendar tab is found by
        // "Calendar".
        bar.findViewWithTag<TextView>("Calendar").performClick()
        ShadowLooper.idleMainLooper()
        val calendar = portal.supportFragmentManager.findFragmentByTag("Calendar")!!
        // The calendar fragment's root is the WebView. Its last loaded URL must be the one from
        // the configuration.
        assertEquals("http://127.0.0.1:8080/calendar", shadowOf(calendar.requireView() as WebView).lastLoadedUrl)
        assertFalse(mail.isVisible)

        portal.onBackPressed()
        ShadowLooper.idleMainLooper()
        // Back from the calendar returns to the mail tab instead of closing the portal.
        assertTrue(mail.isVisible && !calendar.isVisible && !portal.isFinishing)

        // The letter deleted on the read screen opened from the mail tab (the last: the screen closes) is offered for undo
        // in the tab, and the server gets the move once that is gone.
        val read = openedFromMailbox("Your order", portal).get() as ReadActivity
        assertTrue(await { bodyShown(read, "It has been shipped.") })
        shadowOf(read).clickMenuItem(R.id.toolbar_mailview_action_delete)
        assertTrue(await { read.isFinishing })
        // The finished read screen's result is handed to the portal by hand, as the framework
        // would do on return, so the tab can show the undo bar.
        shadowOf(portal).receiveResult(read.intent, shadowOf(read).resultCode, shadowOf(read).resultIntent)
        assertTrue(await { texts(portal.window.decorView).contains("1 letter moved to trash") })
        // Advancing the main looper's clock by thirty seconds runs the tasks due in that time.
        // This lets the undo offer lapse so the move is sent, after which the letter appears in
        // folder 500002.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertTrue(await { api("messages", JSONObject().put("folder", 500002), token).toString().contains("Your order") })
    }

    @Test
    fun theMailTabsLastLetterScrollsAboveTheBarAndOpensOnATouch() {
        portalMode()
        signIn(server)
        listOf("Piano lesson", "Rehearsal", "Concert tickets", "Tuning").forEach { letterFrom(server, "school@mail.ru", it, "...") }
        // A finger puts the screen in touch mode (the touches below go to the window's view straight): no row holds the focus.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true)
        val portal = next(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()) as MailPortalActivity
        val mail = portal.supportFragmentManager.findFragmentByTag(portal.getString(R.string.mail_app_adapter_id))!!
        pull(mail.requireView().findViewById(R.id.swipe))
        // Tuning is awaited as the sign that the refreshed list holds the server's four letters.
        assertTrue(await { texts(mail.requireView()).contains("Tuning") })
        val list = mail.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Dragged up to its end, and once more past it: the oldest letter lies wholly above the bar and its tabs.
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Piano lesson") } }
        assertEndsAboveAfterDrag(portal, list, portal.findViewById<View>(R.id.coordinator_bottom_app_bar).parent as View, row)
        // A touch on the row must start CommonReadActivity for that letter, which is checked
        // through the header extra of the started intent.
        touch(portal, row())
        val read = shadowOf(portal).nextStartedActivity
        assertEquals(CommonReadActivity::class.java.name, read?.component?.className)
        assertEquals("Piano lesson", read.getParcelableExtra<HeaderInfo>("extra_mail_header_info")?.subject)
    }
}
