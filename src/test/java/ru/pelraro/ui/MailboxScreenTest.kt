package ru.pelraro.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.fragments.view.CounterDrawable
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.settings.next
import ru.pelraro.ui.readmail.letterFrom
import ru.pelraro.ui.readmail.receivedLetter
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.readmail.views
import ru.pelraro.ui.readmail.tokenOf
import java.util.concurrent.TimeUnit

/**
 * A finger on the screen: down at the view's centre (or at [y] in the window), moved up by [up] px and left by [left] px,
 * lifted; then the screen settles.
 */
internal fun touch(activity: Activity, view: View, up: Float = 0f, y: Float? = null, left: Float = 0f) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val x = at[0] + view.width / 2f
    val from = y ?: (at[1] + view.height / 2f)
    (0..12).forEach { i ->
        val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 12 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
        val part = (i - 1).coerceIn(0, 10) / 10f
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, x - left * part, from - up * part, 0))
    }
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
}

/** Touches the row at [position] of a drawer's list, drawing the list up with a finger while the row lies below the screen. */
internal fun touchRow(activity: Activity, list: ListView, position: Int) {
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    val bottom = activity.window.decorView.height
    repeat(10) {
        val row = list.getChildAt(position - list.firstVisiblePosition)
        val at = IntArray(2).also { list.getLocationInWindow(it) }
        if (row != null && at[1] + row.bottom <= bottom) return touch(activity, row)
        touch(activity, list, bottom / 3f, (at[1] + minOf(at[1] + list.height, bottom)) / 2f)
    }
    fail("row $position of ${list.count} stays below the screen")
}

/** Draws [list] up to its end with a finger, and once more past it; then the [row] shown last ends at or above the top of [bar]. */
internal fun assertEndsAboveAfterDrag(activity: Activity, list: View, bar: View, row: () -> View) {
    repeat(10) { if (list.canScrollVertically(1)) touch(activity, list, up = list.height / 2f) }
    touch(activity, list, up = list.height / 2f)
    val top = IntArray(2).also { bar.getLocationInWindow(it) }[1]
    val last = row().let { shown -> IntArray(2).also { shown.getLocationInWindow(it) }[1] + shown.height }
    assertTrue("last row ends at $last, bar at $top", last <= top)
}

/** A finger's tap on the text [text] in the window opened last (a drop-down, a popup menu, a dialog), once it shows it; then the screen settles. */
internal fun touchInTopWindow(text: String) {
    val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
    @Suppress("UNCHECKED_CAST")
    val top = { (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).last() }
    val shown = { views(top()).firstOrNull { it is TextView && it.text.toString() == text && it.isShown } }
    assertTrue(text, await { shown() != null })
    val view = shown()!!
    val window = view.rootView
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
        window.dispatchTouchEvent(MotionEvent.obtain(0, i * 50L, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    }
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
}

@RunWith(RobolectricTestRunner::class)
class MailboxScreenTest : MailAppTest() {

    private val server = MailApiStubServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    @Test
    fun theSplashOpensTheMailboxWithTheServersLettersAndAPullBringsTheNewOnesAndTheNewFolders() {
        val token = signIn(server, folders = listOf("Garden"))
        receivedLetter(server, token)
        server.addAccount("news@mail.ru", "secret")
        val news = api("auth/token", JSONObject().put("login", "news@mail.ru").put("password", "secret"))
                .getJSONObject("body").getString("access_token")
        api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "Weekly news").put("body", "..."), news)
        // A letter of a category this app does not know is listed with the others.
        val order = api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getJSONArray("messages")
                .getJSONObject(1).getString("id")
        api("messages/category", JSONObject().put("id", order).put("category", "loans"), token)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(SlideStackActivity::class.java.name, next.component!!.className)
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java, next).setup().get()
        // The inbox loads as it opens; the letter sent, in the Sent folder, is not among them.
        val shown = { texts(mailbox.window.decorView) }
        assertTrue(shown(), await { shown().contains("Your order") && shown().contains("Weekly news") })
        // A folder made on the server once the account's folders are on the device.
        val folders = CommonDataManager.getInstance(mailbox).mailCache.folderCache
        assertTrue(await { folders.all.any { it.name == "Garden" } })
        api("folders/create", JSONObject().put("name", "Invoices"), token)
        api("messages/send", JSONObject().put("to", "shop@mail.ru").put("subject", "Thanks").put("body", "..."), token)
        api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "More news").put("body", "..."), news)
        // Pull to refresh (the layout's listener, as the end of the pull calls it): the new letter comes from the server.
        val swipe = mailbox.findViewById<SwipeRefreshLayout>(com.my.mail.R.id.swipe)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(shown(), await { shown().contains("More news") })
        assertFalse(shown().contains("Thanks"))
        // The pull brings the folder made on the server: the folders drawer lists it.
        assertTrue(await { folders.all.any { it.name == "Invoices" } })
        assertTrue(folderNames(mailbox).contains("Invoices"))
        // A touch on the screen above the sheet closes the drawer.
        touch(mailbox, mailbox.window.decorView, y = 100f)
        assertEquals(null, mailbox.supportFragmentManager.findFragmentByTag("folders_drawer"))
    }

    /** The folders that the drawer, opened by a touch on the bottom bar's menu button, lists. */
    private fun folderNames(mailbox: SlideStackActivity): List<String> {
        touch(mailbox, mailbox.findViewById(com.my.mail.R.id.bottom_app_bar_nav))
        assertTrue(await { mailbox.supportFragmentManager.findFragmentByTag("folders_drawer")?.view != null })
        val list = folderList(mailbox)
        return (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
    }

    private fun folderList(mailbox: SlideStackActivity) =
            mailbox.supportFragmentManager.findFragmentByTag("folders_drawer")!!.requireView().findViewById<ListView>(com.my.mail.R.id.folders_list)

    /** Signs in user@mail.ru with the folder Garden, "Your order" in the inbox and "Tulip bulbs" moved to Garden. */
    private fun tulipBulbsInGarden(): String {
        val token = signIn(server, folders = listOf("Garden"))
        letterFrom(server, "shop@mail.ru", "Your order", "It has been shipped.")
        letterFrom(server, "seeds@mail.ru", "Tulip bulbs", "Plant them in autumn.")
        val folders = api("folders", JSONObject(), token).getJSONObject("body").getJSONArray("folders")
        val garden = (0 until folders.length()).map { folders.getJSONObject(it) }.first { it.getString("name") == "Garden" }.getLong("id")
        val letters = api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getJSONArray("messages")
        val tulips = (0 until letters.length()).map { letters.getJSONObject(it) }.first { it.getString("subject") == "Tulip bulbs" }.getString("id")
        api("messages/move", JSONObject().put("folder", garden).put("ids", JSONArray().put(tulips)), token)
        return token
    }

    @Test
    fun aSecondSignInAndEachSwitchOfAccountLeaveTheFoldersDrawerAndTheMailboxToTheNewAccount() {
        tulipBulbsInGarden()
        server.addAccount("rower@mail.ru", "secret")
        api("folders/create", JSONObject().put("name", "Rowing"), tokenOf("rower@mail.ru"))
        api("messages/send", JSONObject().put("to", "rower@mail.ru").put("subject", "Regatta").put("body", "..."), tokenOf("shop@mail.ru"))
        val mailbox = next(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()) as SlideStackActivity
        val shown = { texts(mailbox.window.decorView) }
        assertTrue(shown(), await { shown().contains("Your order") })
        // The second account signs in on the sign-in screen, a wrong password first.
        val login = Robolectric.buildActivity(MailRuLoginActivity::class.java).setup().get()
        login.findViewById<EditText>(com.my.mail.R.id.login).setText("rower@mail.ru")
        val password = login.findViewById<EditText>(com.my.mail.R.id.password)
        password.setText("wrong")
        login.findViewById<View>(com.my.mail.R.id.sign_in).performClick()
        assertTrue(await { login.findViewById<View>(com.my.mail.R.id.login_error).visibility == View.VISIBLE })
        password.setText("secret")
        login.findViewById<View>(com.my.mail.R.id.sign_in).performClick()
        assertTrue(await { login.isFinishing })
        // Then a switch back in the accounts drawer (its account button) and one more, each followed at once by the folders drawer.
        for ((account, own, other, inbox) in listOf(listOf("", "Rowing", "Garden", "Regatta"),
                listOf("user@mail.ru", "Garden", "Rowing", "Your order"), listOf("rower@mail.ru", "Rowing", "Garden", "Regatta"))) {
            // A slow server: it answers (the account's folders too) only once the folders drawer is open.
            synchronized(server) {
                if (account.isNotEmpty()) {
                    touch(mailbox, mailbox.findViewById(com.my.mail.R.id.bottom_app_bar_account))
                    assertTrue(await { mailbox.supportFragmentManager.findFragmentByTag("account_drawer")?.view != null })
                    val accounts = mailbox.supportFragmentManager.findFragmentByTag("account_drawer")!!.requireView().findViewById<ListView>(com.my.mail.R.id.accounts_list)
                    touchRow(mailbox, accounts, (0 until accounts.adapter.count).first { accounts.adapter.getItem(it) == account })
                }
                // The folders drawer, opened at once, lists the account's folders as they come, and only these.
                folderNames(mailbox)
            }
            val names = { folderList(mailbox).adapter.run { (0 until count).map { getItem(it).toString() } } }
            assertTrue(names().toString(), await { names().contains(own) && !names().contains(other) })
            // The mailbox shows the new account's inbox, also after a folder of the other account was open.
            val swipe = mailbox.findViewById<SwipeRefreshLayout>(com.my.mail.R.id.swipe)
            assertTrue(shown(), await { shown().contains(inbox) && !swipe.isRefreshing })
            assertFalse(shown(), shown().contains("Checknew completed with error"))
            // Left idle (after Garden's letter was listed under the other account), the mailbox asks for the folders no more.
            val login = CommonDataManager.getInstance(mailbox).mailboxContext.profile!!.login
            repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
            val asked = server.foldersAsked(login)
            repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
            assertEquals(login, asked, server.foldersAsked(login))
            // A tap on the account's own folder opens it and closes the drawer.
            touchRow(mailbox, folderList(mailbox), names().indexOf(own))
            assertTrue(await { mailbox.supportFragmentManager.findFragmentByTag("folders_drawer") == null })
        }
    }

    @Test
    fun theMenuButtonListsTheFoldersAndTheOneTappedOpens() {
        tulipBulbsInGarden()
        val mailbox = next(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()) as SlideStackActivity
        val shown = { texts(mailbox.window.decorView) }
        assertTrue(shown(), await { shown().contains("Your order") })
        assertFalse(shown().contains("Tulip bulbs"))
        // The bottom bar's menu button opens the folders drawer: the system folders and the user's own.
        val names = folderNames(mailbox)
        assertTrue(names.toString(), names.containsAll(listOf("Spam", "Garden")))
        touchRow(mailbox, folderList(mailbox), names.indexOf("Garden"))
        assertTrue(shown(), await { shown().contains("Tulip bulbs") && !shown().contains("Your order") })
        assertEquals(null, mailbox.supportFragmentManager.findFragmentByTag("folders_drawer"))
    }

    @Test
    fun theUnreadVirtualFolderListsTheUnreadLettersOfEveryFolderUnderItsName() {
        val token = tulipBulbsInGarden()
        val inbox = api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getJSONArray("messages")
        api("messages/flag", JSONObject().put("ids", JSONArray().put(inbox.getJSONObject(0).getString("id"))).put("unread", false), token)
        val mailbox = next(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()) as SlideStackActivity
        val shown = { texts(mailbox.window.decorView) }
        assertTrue(shown(), await { shown().contains("Your order") })
        // The drawer lists the virtual folders after the real ones; the unread one shows the account's unread letters
        // (Garden's, not yet on the device, among them) under its name, not the read one.
        val unread = mailbox.getString(com.my.mail.R.string.virtual_folder_unread)
        val names = folderNames(mailbox)
        touchRow(mailbox, folderList(mailbox), names.indexOf(unread))
        assertTrue(shown(), await { shown().contains("Tulip bulbs") && !shown().contains("Your order") && shown().contains(unread) })
        // Going on to Garden: its letters under its name alone.
        folderNames(mailbox)
        touchRow(mailbox, folderList(mailbox), names.indexOf("Garden"))
        assertTrue(shown(), await { shown().contains("Garden") && !shown().contains(unread) })
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp")
    fun eachFilterOfTheToolbarListsTheFoldersLettersWithItsMarkReadOrNot() {
        val token = signIn(server)
        receivedLetter(server, token)
        letterFrom(server, "seeds@mail.ru", "Seed catalogue", "Spring offers.")
        letterFrom(server, "paint@mail.ru", "Fence paint", "Two coats.")
        val letters = api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getJSONArray("messages")
        val id = { subject: String -> (0 until letters.length()).map { letters.getJSONObject(it) }.first { it.getString("subject") == subject }.getString("id") }
        // "Your order" unread with an attachment, "Seed catalogue" unread and flagged, "Fence paint" read and flagged.
        api("messages/flag", JSONObject().put("ids", JSONArray().put(id("Seed catalogue"))).put("flagged", true), token)
        api("messages/flag", JSONObject().put("ids", JSONArray().put(id("Fence paint"))).put("flagged", true).put("unread", false), token)
        val mailbox = next(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()) as SlideStackActivity
        val list = { texts(mailbox.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)) }
        val all = listOf("Your order", "Seed catalogue", "Fence paint")
        assertTrue(list(), await { all.all { list().contains(it) } })
        for ((choice, listed) in listOf(com.my.mail.R.string.mail_list_filter_unread to listOf("Your order", "Seed catalogue"),
                com.my.mail.R.string.mail_list_filter_flagged to listOf("Seed catalogue", "Fence paint"),
                com.my.mail.R.string.mail_list_filter_with_attachments to listOf("Your order"), com.my.mail.R.string.mail_list_filter_all to all)) {
            // A touch on the folder's name opens the filters' drop-down, in a window of its own; a touch there chooses one.
            touch(mailbox, mailbox.findViewById(com.my.mail.R.id.filter_tap_area))
            touchInTopWindow(mailbox.getString(choice))
            assertTrue("${mailbox.getString(choice)}: ${list()}", await { all.all { list().contains(it) == it in listed } })
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun theNavigationIconIsTheDrawersWithTheOrangeCounterOfTheOtherFoldersUnreadLettersAndItsTouchOpensTheDrawer() {
        val token = tulipBulbsInGarden()
        letterFrom(server, "paint@mail.ru", "Fence paint", "Two coats.")
        letterFrom(server, "tools@mail.ru", "Spade", "In stock.")
        val mailbox = next(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()) as SlideStackActivity
        val toolbar = mailbox.findViewById<Toolbar>(com.my.mail.R.id.toolbar)
        val list = mailbox.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)
        // The icon drawn as the drawer's icon with CounterDrawable's badge of [count] on it.
        val shows = { count: Int -> (toolbar.navigationIcon as? LayerDrawable)?.let { icon ->
            val drawn = { d: Drawable -> Bitmap.createBitmap(icon.bounds.width(), icon.bounds.height(), Bitmap.Config.ARGB_8888).also { d.draw(Canvas(it)) } }
            drawn(icon).sameAs(drawn(LayerDrawable(arrayOf(icon.getDrawable(0), CounterDrawable(mailbox).apply { setCounter(count.toLong()) })).apply { bounds = icon.bounds })) } == true }
        // The inbox's three unread letters: its icon counts the other folders' unread letters, Garden's one.
        assertTrue(texts(list), await { texts(list).contains("Spade") && shows(1) })
        // One read (a touch on its row opens it) and the inbox back: still Garden's one, whichever part refreshed it last.
        touch(mailbox, views(list).first { it.hasOnClickListeners() && texts(it).contains("Spade") })
        val read = next(mailbox)
        val letters = { api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getJSONArray("messages").let { l -> (0 until l.length()).map { l.getJSONObject(it) } } }
        assertTrue(await { texts(read.window.decorView).contains("Spade") && !letters().first { it.getString("subject") == "Spade" }.getBoolean("unread") })
        read.finish()
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertTrue(await { shows(1) })
        // Garden chosen in the drawer (a touch on the icon opens it): the inbox's two unread letters.
        touch(mailbox, views(toolbar).first { it is ImageButton && it.drawable === toolbar.navigationIcon })
        assertTrue(await { mailbox.supportFragmentManager.findFragmentByTag("folders_drawer")?.view != null })
        folderList(mailbox).let { rows -> touchRow(mailbox, rows, (0 until rows.adapter.count).first { rows.adapter.getItem(it).toString() == "Garden" }) }
        assertTrue(texts(mailbox.window.decorView), await { texts(list).contains("Tulip bulbs") && shows(2) })
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertTrue(shows(2))
    }
}
