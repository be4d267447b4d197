package ru.pelraro.ui.fragments.mailbox

import android.view.MotionEvent
import android.view.View
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.my.tracker.MyTracker
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.pull
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.readmail.letterFrom
import ru.pelraro.ui.readmail.mailboxFromLauncher
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.readmail.tokenOf
import ru.pelraro.ui.readmail.views
import ru.pelraro.ui.fragments.settings.next
import ru.pelraro.ui.touch
import java.util.concurrent.TimeUnit
import com.my.mail.R

/**
 * The mailbox on a tablet in landscape, opened from the launcher: a letter touched in the list is
 * read in the pane beside it, and its Delete there acts on it.
 */
@RunWith(RobolectricTestRunner::class)
class TwoPaneTest : MailAppTest() {

    private val server = MailApiStubServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    /** A finger on [view] of the popup window [root] (the toolbar's overflow menu). */
    /** The letters of the server's [folder] for the account of [token]. */
    private fun onServer(token: String, folder: Long) = api("messages", JSONObject().put("folder", folder), token).getJSONObject("body").getJSONArray("messages")
            .let { list -> (0 until list.length()).map { list.getJSONObject(it) } }

    private fun touchIn(root: View, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        (0..12).forEach { i ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 12 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            root.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * A finger on the letter [subject] in the list of [mailbox] until the pane's page holds [text]; then, after each new
     * load of a page carrying the body's script, the script's reports through the bridge the page was given (the web
     * engine's part), 10 rounds. The pages so loaded.
     */
    private fun read(mailbox: SlideStackActivity, subject: String, text: String): Int {
        val list = mailbox.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(texts(list), await { texts(list).contains(subject) })
        touch(mailbox, views(list).first { it.hasOnClickListeners() && texts(it).contains(subject) })
        val shown = { mailbox.supportFragmentManager.findFragmentByTag("MAILVIEWFRAGMENT") as MailViewFragment? }
        val web = { shown()!!.messageContainer.webView }
        assertTrue(await { shown()?.state == MailViewFragment.State.RENDERED && shadowOf(web()).lastLoadDataWithBaseURL?.data?.contains(text) == true })
        val bridge = shadowOf(web()).getJavascriptInterface(MessageRenderJsBridge.INTERFACE_NAME) as MessageRenderJsBridge
        var page: Any? = null
        var loads = 0
        repeat(10) {
            val load = shadowOf(web()).lastLoadDataWithBaseURL
            if (load !== page && load.data.contains(MessageRenderJsBridge.INTERFACE_NAME)) {
                page = load
                loads++
                bridge.onRendered()
                bridge.onContentReady()
                bridge.onContentHeightChanged(1400)
                bridge.onWebViewHeightChanged(1400)
            }
            ShadowLooper.idleMainLooper()
        }
        return loads
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land")
    fun lettersTouchedInTheListAreReadInThePaneBesideItAndDeletedFromThere() {
        val token = signIn(server)
        letterFrom(server, "yarn@mail.ru", "Yarn order", "Two skeins of wool.")
        letterFrom(server, "loom@mail.ru", "Loom parts", "The shuttle is on its way.")
        letterFrom(server, "dye@mail.ru", "Dye samples", "Indigo and madder.")
        val onServer = { folder: Long -> onServer(token, folder) }
        val unread = { subject: String -> onServer(0).first { it.getString("subject") == subject }.getBoolean("unread") }
        val mailbox = mailboxFromLauncher()
        val list = mailbox.findViewById<RecyclerView>(R.id.recycler_view)
        val row = { subject: String -> views(list).first { it.hasOnClickListeners() && texts(it).contains(subject) } }
        assertTrue(texts(list), await { texts(list).contains("Dye samples") })
        // The list keeps its landscape width; the pane lies beside it.
        val pane = mailbox.findViewById<View>(R.id.mail_view_fragment_container)
        assertEquals(mailbox.resources.getDimensionPixelSize(R.dimen.slide_stack_landscape_width), list.width)
        assertEquals(list.width, IntArray(2).also { pane.getLocationInWindow(it) }[0])
        val shown = { mailbox.supportFragmentManager.findFragmentByTag("MAILVIEWFRAGMENT") as MailViewFragment? }
        val body = { views(pane).filterIsInstance<WebView>().mapNotNull { shadowOf(it).lastLoadDataWithBaseURL?.data }.joinToString() }
        var first: MailViewFragment? = null
        for ((subject, text) in listOf("Yarn order" to "Two skeins of wool.", "Loom parts" to "The shuttle is on its way.")) {
            touch(mailbox, row(subject))
            // No screen opens: the letter replaces the one in the pane, its body shown, and it is read on the server.
            assertNull(shadowOf(mailbox).nextStartedActivity)
            assertTrue(body(), await { shown()?.mailHeaderInfo?.subject == subject && body().contains(text) })
            assertTrue(subject, await { !unread(subject) })
            assertTrue(first !== shown() && mailbox.supportFragmentManager.fragments.filterIsInstance<MailViewFragment>().size == 1)
            first = shown()
        }
        // A second touch on the letter shown keeps it as it is.
        touch(mailbox, row("Loom parts"))
        assertSame(first, shown())
        assertTrue(unread("Dye samples"))
        // Delete in the toolbar's menu of the letter: the list loses it, the pane shows the next one.
        touch(mailbox, views(mailbox.findViewById(R.id.toolbar)).first { it.contentDescription == "More options" })
        val menu = WindowManagerGlobal.getInstance().windowViews.last()
        touchIn(menu, views(menu).first { texts(it) == "Delete\n" })
        assertTrue(texts(list), await { !texts(list).contains("Loom parts") && shown()?.mailHeaderInfo?.subject == "Yarn order" && body().contains("Two skeins of wool.") })
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertTrue(await { onServer(500002).map { it.getString("subject") } == listOf("Loom parts") })
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land")
    fun theLastLetterArchivedOrDeletedInThePaneClosesItAndLeavesItsUndoToTheList() {
        val token = signIn(server)
        letterFrom(server, "yarn@mail.ru", "Yarn order", "Two skeins of wool.")
        letterFrom(server, "loom@mail.ru", "Loom parts", "The shuttle is on its way.")
        val onServer = { folder: Long -> onServer(token, folder).map { it.getString("subject") } }
        val mailbox = mailboxFromLauncher()
        val list = mailbox.findViewById<RecyclerView>(R.id.recycler_view)
        val shown = { mailbox.supportFragmentManager.findFragmentByTag("MAILVIEWFRAGMENT") as MailViewFragment? }
        val choose = { item: String ->
            touch(mailbox, views(mailbox.findViewById(R.id.toolbar)).first { it.contentDescription == "More options" && it.isShown })
            val menu = WindowManagerGlobal.getInstance().windowViews.last()
            touchIn(menu, views(menu).firstOrNull { it is TextView && it.text.toString() == item } ?: throw AssertionError(texts(menu)))
        }
        val row = { subject: String -> views(list).first { it.hasOnClickListeners() && texts(it).contains(subject) } }
        // Yarn order, the list's last letter, read in the pane and taken out of the list from the pane's menu.
        val takeOut = { action: String, message: String ->
            assertTrue(texts(list), await { texts(list).contains("Yarn order") })
            touch(mailbox, row("Yarn order"))
            assertTrue(await { shown()?.state == MailViewFragment.State.RENDERED })
            choose(action)
            // The pane closes; the list loses the letter and offers its undo.
            assertTrue(texts(mailbox.window.decorView), await { shown() == null && !texts(list).contains("Yarn order") && texts(mailbox.window.decorView).contains(message) })
        }
        takeOut("Archive", "1 letter moved to Archive")
        touch(mailbox, mailbox.findViewById(com.google.android.material.R.id.snackbar_action))
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertEquals(listOf("Loom parts", "Yarn order"), onServer(0))
        takeOut("Delete", "1 letter moved to trash")
        // Loom parts marked as spam in the list's edit mode (a finger held on it): the list, which took the undo over, offers this one's too.
        val at = IntArray(2).also { row("Loom parts").getLocationInWindow(it) }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            mailbox.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0] + row("Loom parts").width / 2f, at[1] + 20f, 0))
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        choose("Spam")
        (ShadowDialog.getLatestDialog() as AlertDialog).let { touchIn(it.window!!.decorView, it.getButton(AlertDialog.BUTTON_POSITIVE)) }
        assertTrue(texts(mailbox.window.decorView), await { texts(mailbox.window.decorView).contains("1 letter moved to spam") })
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertTrue(await { onServer(500002) == listOf("Yarn order") && onServer(950) == listOf("Loom parts") && onServer(0).isEmpty() })
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land")
    fun theListsFirstRowAndTheLettersHeaderStartRightUnderTheToolbar() {
        signIn(server)
        letterFrom(server, "yarn@mail.ru", "Yarn order", "Two skeins of wool.")
        letterFrom(server, "loom@mail.ru", "Loom parts", "The shuttle is on its way.")
        val mailbox = mailboxFromLauncher()
        val list = mailbox.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(texts(list), await { texts(list).contains("Yarn order") })
        touch(mailbox, views(list).first { it.hasOnClickListeners() && texts(it).contains("Yarn order") })
        val from = { mailbox.findViewById<View>(R.id.mail_view_fragment_container).findViewById<View>(R.id.from_addr_block) }
        assertTrue(await { from()?.isShown == true })
        // The toolbar ends with its shadow line; the list's first row and the letter's From start there, with no band between.
        val top = { view: View -> IntArray(2).also { view.getLocationInWindow(it) }[1] }
        val shadow = mailbox.findViewById<View>(R.id.toolbar_shadow)
        val under = top(mailbox.findViewById(R.id.toolbar)) + mailbox.findViewById<View>(R.id.toolbar).height + shadow.height
        assertEquals(under, top(list.getChildAt(0)))
        assertEquals(under, top(from()!!))
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land")
    fun aLetterWhoseBodyReportsOnEachLoadIsLoadedTwiceCountedAsViewedAndEachStretchOfItsReadingIsSentOnTheReturnToTheMailbox() {
        signIn(server)
        letterFrom(server, "yarn@mail.ru", "Yarn order", "Two skeins of wool.", "<html><head></head><body>Two skeins of wool.</body></html>")
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java,
                shadowOf(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()).nextStartedActivity).setup()
        val events = MyTracker.getTrackedEvents().size.let { before -> { MyTracker.getTrackedEvents().drop(before) } }
        val loads = read(mailbox.get(), "Yarn order", "Two skeins of wool.")
        // Rendered, the body is loaded once more and then stays; a view is counted for each page.
        assertEquals(2, loads)
        assertEquals(events().toString(), 2, events().count { it.startsWith("MessageViewEvent ") })
        // Read for six seconds, the mailbox left for three and come back to; read for four more, left and come back to again.
        listOf(6L, 4L).forEach { seconds ->
            ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)
            mailbox.pause().stop()
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            mailbox.restart().resume()
        }
        // Each return sends the reading since the one before.
        val read = events().filter { it.startsWith("MessageLeave ") }.map { it.substringAfter("readDuration=").substringBefore("}") }
        assertEquals(events().toString(), listOf("6000", "4000"), read)
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land")
    fun aLetterWrittenInTheAppAndALetterKeptAsPlainTextAreShownAsWrittenCountedAsViewedAndTheirReadTimeIsSentOnTheReturn() {
        val ivan = signIn(server).let { server.addAccount("ivan@mail.ru", "secret"); tokenOf("ivan@mail.ru") }
        letterFrom(server, "bakery@mail.ru", "Bread order", "Rye loaf: 2\nBaguette: 3\nPay <cash> & card at the counter.")
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java,
                shadowOf(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()).nextStartedActivity).setup()
        // Written in the app; Send before any recipient is typed is refused, then it goes to ivan and to herself.
        touch(mailbox.get(), mailbox.get().findViewById(R.id.toolbar_action_new))
        val write = next(mailbox.get())
        mailbox.pause().stop()
        write.findViewById<EditText>(R.id.subject).setText("Seed swap")
        write.findViewById<EditText>(R.id.mailbox_create_new_body).setText("Swap is on Sunday.\nBring tomato seeds & labels <3")
        touch(write, write.findViewById(R.id.toolbar_action_send))
        assertTrue(texts(write.window.decorView).contains(write.getString(R.string.new_mail_no_recipients)))
        write.findViewById<CompoundLetterView>(R.id.to).inputView().setText("ivan@mail.ru, user@mail.ru,")
        touch(write, write.findViewById(R.id.toolbar_action_send))
        assertTrue(await { onServer(ivan, 0).any { it.getString("subject") == "Seed swap" } })
        mailbox.restart().resume()
        val events = MyTracker.getTrackedEvents().size.let { before -> { MyTracker.getTrackedEvents().drop(before) } }
        // Pulled to refresh (the layout's listener, as the end of the pull calls it); each letter is opened by a finger,
        // shown as written, counted as viewed; read, the mailbox left for Home and come back to.
        pull(mailbox.get().findViewById(R.id.swipe))
        listOf("Seed swap" to "Swap is on Sunday.<br>Bring tomato seeds &amp; labels &lt;3",
                "Bread order" to "Rye loaf: 2<br>Baguette: 3<br>Pay &lt;cash&gt; &amp; card at the counter.").forEach { (subject, text) ->
            assertEquals(subject, 2, read(mailbox.get(), subject, text))
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            mailbox.pause().stop()
            mailbox.restart().resume()
        }
        assertEquals(events().toString(), 4, events().count { it.startsWith("MessageViewEvent ") })
        val read = events().filter { it.startsWith("MessageLeave ") }.map { it.substringAfter("readDuration=").substringBefore("}") }
        assertEquals(events().toString(), listOf("5000", "5000"), read)
    }
}
