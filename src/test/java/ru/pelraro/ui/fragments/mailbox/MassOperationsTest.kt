package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.my.mail.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.dialogs.tapIn
import ru.pelraro.ui.readmail.ReadActivity
import ru.pelraro.ui.readmail.letterFrom
import ru.pelraro.ui.readmail.mailboxFromLauncher
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.readmail.views
import ru.pelraro.ui.pull
import ru.pelraro.ui.touch
import ru.pelraro.ui.touchRow
import java.util.concurrent.TimeUnit

/**
 * The mailbox of a signed-in account with a letter from each of two senders, opened from the
 * launcher, with the configuration's mass operations (main Mark all read; Mute, Select all and
 * Delete all behind the bar's menu) and Archive: the folder-wide and archive edits by touch.
 */
@RunWith(RobolectricTestRunner::class)
class MassOperationsTest : MailAppTest() {

    private val server = MailApiStubServer()
    private lateinit var token: String
    private lateinit var mailbox: SlideStackActivity

    @Before
    fun openMailbox() {
        server.setConfig(JsonParser.parseString("""{"config": {"links_enabled": true, "notification_filter_enabled": true, "mass_operations_any_folder": {"enabled": true,
            "actions": {"has_unread_mail": {"main": "mark_all_read", "overflow": ["mute_unmute_notifications", "select_all", "delete_all"]},
            "no_unread_mail": {"main": "mute_unmute_notifications", "overflow": ["select_all", "delete_all"]}}}}}""").asJsonObject)
        server.start(8080)
        token = signIn(server, folders = listOf("Work"))
        letterFrom(server, "shop@mail.ru", "Your order", "Shipped.")
        letterFrom(server, "news@mail.ru", "Weekly news", "News.")
        var configured = false
        InitConfigurationRepoManager.from(RuntimeEnvironment.getApplication()).addListener { configured = true }
        assertTrue(await { configured })
        mailbox = mailboxFromLauncher()
        assertTrue(shown(), await { shown().contains("Your order") && shown().contains("Weekly news") })
    }

    @After
    fun stopServer() = server.stop()

    private fun shown() = texts(mailbox.window.decorView)

    /** The subjects of the server's letters in the folder. */
    private fun onServer(folder: Long) = api("messages", JSONObject().put("folder", folder), token).getJSONObject("body")
            .getJSONArray("messages").let { list -> (0 until list.length()).map { list.getJSONObject(it) } }

    private fun subjects(folder: Long) = onServer(folder).map { it.getString("subject") }.sorted()

    /** The roots of the windows on the screen, the one opened last at the end. */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).toList()
    }

    /** A touch on [opener] opens a menu window: its root. */
    private fun open(activity: Activity, opener: View): View {
        touch(activity, opener)
        return windows().last()
    }

    /** A touch on the item [item] of the menu window [menu]. */
    private fun tap(menu: View, item: String) = tapIn(menu, views(menu).first { it is TextView && it.text.toString() == item })

    /** A touch on [opener] opens a menu window; then a touch on its item [item]. */
    private fun choose(activity: Activity, opener: View, item: String) = tap(open(activity, opener), item)

    /**
     * The menu of the bar's more button once it offers [item]: the bar is built anew when a change
     * is stored, so a menu opened before then is closed by the Back key and opened again.
     */
    private fun menuOffering(more: () -> View, item: String): View {
        repeat(20) {
            val menu = open(mailbox, more())
            if (texts(menu).contains(item)) return menu
            if (menu !== mailbox.window.decorView) {
                listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { menu.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            }
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        }
        throw AssertionError("no menu offering $item")
    }

    /** The toolbar's overflow button of [activity]. */
    private fun overflow(activity: Activity) = views(activity.window.decorView).first { it.javaClass.simpleName == "OverflowMenuButton" && it.isShown }

    /** A finger held on [view] (a long press). */
    private fun longPress(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val root = mailbox.window.decorView
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        root.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        ShadowLooper.idleMainLooper()
    }

    private fun row(subject: String): View {
        val list = mailbox.findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(subject) }
    }

    private fun selected() = (mailbox.supportFragmentManager.findFragmentByTag("navigation_drawer_mails") as MailsAbstractFragment).messagesAdapter.getSelectedCount()

    /** The folders drawer, opened by the bottom bar's menu button; a touch on the folder [name]. */
    private fun openFolder(name: String) {
        touch(mailbox, mailbox.findViewById(R.id.bottom_app_bar_nav))
        assertTrue(await { mailbox.supportFragmentManager.findFragmentByTag("folders_drawer")?.view != null })
        val list = mailbox.supportFragmentManager.findFragmentByTag("folders_drawer")!!.requireView().findViewById<ListView>(R.id.folders_list)
        touchRow(mailbox, list, (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == name })
        assertTrue(await { mailbox.supportFragmentManager.findFragmentByTag("folders_drawer") == null })
    }

    @Test
    fun theBarsMainOperationAndItsMenusOnesMarkMuteSelectAndEmptyTheFolder() {
        val bar = mailbox.findViewById<ViewGroup>(R.id.bottom_app_bar_mass_operations)
        val more = { bar.getChildAt(bar.childCount - 1) }
        // The main operation in the bar with its whole label, the others behind its more button.
        val main = { bar.getChildAt(0) as TextView }
        assertTrue(texts(bar), await { texts(bar) == "Mark all read\n" && bar.childCount == 2 })
        assertTrue(views(bar).map { "${it.width}x${it.height}" }.toString(),
                await { main().width >= main().paint.measureText("Mark all read") && more().width >= 48 && more().height > 0 })
        // Mute, from the menu: the menu offers Unmute then. Its Select all selects both letters, once more none.
        choose(mailbox, more(), "Mute")
        val menu = menuOffering(more, "Unmute")
        assertTrue(texts(menu), texts(menu).contains("Delete all"))
        tap(menu, "Select all")
        assertEquals(2, selected())
        choose(mailbox, more(), "Select all")
        assertEquals(0, selected())
        // The bar's own Mark all read.
        touch(mailbox, main())
        assertTrue(await { onServer(0).none { it.getBoolean("unread") } })
        // Delete all: the letters go to the server's Trash, and the list is empty.
        choose(mailbox, more(), "Delete all")
        assertTrue(await { subjects(0).isEmpty() && subjects(500002) == listOf("Weekly news", "Your order") })
        assertTrue(shown(), await { !shown().contains("Your order") && !shown().contains("Weekly news") })
        // In Trash, Delete all deletes them for good.
        openFolder("Trash")
        assertTrue(shown(), await { shown().contains("Your order") && shown().contains("Weekly news") })
        choose(mailbox, more(), "Delete all")
        assertTrue(await { subjects(500002).isEmpty() })
        assertTrue(shown(), await { !shown().contains("Your order") && !shown().contains("Weekly news") })
    }

    @Test
    fun archiveFromEditModeAndFromTheReadScreenMovesTheLettersToTheArchive() {
        // In edit mode: undone first, the letter stays in the inbox; archived again, it goes.
        val archive = {
            longPress(row("Weekly news"))
            choose(mailbox, overflow(mailbox), "Archive")
            assertTrue(shown(), await { shown().contains("1 letter moved to Archive") && !shown().contains("Weekly news") })
        }
        archive()
        touch(mailbox, mailbox.findViewById(com.google.android.material.R.id.snackbar_action))
        assertTrue(shown(), await { shown().contains("Weekly news") })
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertEquals(listOf("Weekly news", "Your order"), subjects(0))
        archive()
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertTrue(await { subjects(500010) == listOf("Weekly news") })
        // A new letter, pulled into the list; Archive in the read screen's menu goes on to the next letter.
        letterFrom(server, "club@mail.ru", "Choir rota", "On Thursday.")
        pull(mailbox.findViewById(R.id.swipe))
        assertTrue(shown(), await { shown().contains("Choir rota") })
        touch(mailbox, row("Choir rota"))
        val intent = shadowOf(mailbox).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val read = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get() as ReadActivity
        assertTrue(await { texts(read.window.decorView).contains("Choir rota") })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        choose(read, overflow(read), "Archive")
        assertTrue(await { read.currentHeader?.subject == "Your order" && !read.isFinishing && texts(read.window.decorView).contains("1 letter moved to Archive") })
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertTrue(await { subjects(500010) == listOf("Choir rota", "Weekly news") && subjects(0) == listOf("Your order") })
    }

    @Test
    fun editModesSelectAllSelectsEveryLetterOfTheList() {
        val work = api("folders", JSONObject(), token).getJSONObject("body").getJSONArray("folders").let { list ->
            (0 until list.length()).map { list.getJSONObject(it) }.first { it.getString("name") == "Work" }.getLong("id")
        }
        api("messages/move", JSONObject().put("ids", JSONArray(onServer(0).map { it.getString("id") })).put("folder", work), token)
        openFolder("Work")
        assertTrue(shown(), await { shown().contains("Your order") && shown().contains("Weekly news") })
        longPress(row("Weekly news"))
        assertEquals(1, selected())
        choose(mailbox, overflow(mailbox), "Select all")
        assertEquals(2, selected())
        assertTrue(shown(), texts(mailbox.findViewById(R.id.toolbar)).startsWith("Mark read\n2\n"))
        // Once more, it selects none.
        choose(mailbox, overflow(mailbox), "Select all")
        assertEquals(0, selected())
    }
}
