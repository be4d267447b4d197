/*
 * Drives the search screen end to end under Robolectric against a stub mail server on port 8080.
 * Each test signs in, has a second shop account send letters to the user through the stub's API,
 * then opens the mailbox from the splash screen and pulls it so the letters are loaded. It then
 * opens SearchActivity from the mailbox's search area and types queries into the toolbar's field,
 * submitting each with the keyboard's search action. Results arrive asynchronously, so every check
 * polls the texts of the result list with await. The tests cover device and server results, tabs,
 * filters, recent searches and where the read screen goes after a found letter is deleted.
 */
package ru.pelraro.ui

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.my.mail.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.pelraro.MailAppTest
import ru.pelraro.data.entities.RecentMailboxSearch
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.readmail.ReadActivity
import ru.pelraro.ui.readmail.mailboxFromLauncher
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.readmail.tokenOf
import ru.pelraro.ui.readmail.views
import java.util.Base64

/** Pulls the list of the swipe layout to refresh, as the end of a pull calls its listener. */
internal fun pull(swipe: SwipeRefreshLayout) =
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

/**
 * JUnit builds a new instance for each test method, so each test gets its own stub server. It is
 * started before the test and stopped after it even when an assertion fails, which frees port 8080
 * for the next test.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest : MailAppTest() {

    private val server = MailApiStubServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    // Sends one letter from the account whose token is [shop] to the signed-in user, always with
    // the body "Dear customer.", so a search for "customer" matches every letter sent this way.
    // With [attach] it carries one text attachment, bill.txt, with its content Base64-encoded in
    // the JSON; that letter is the only one the with-attachments filter keeps.
    private fun send(shop: String, subject: String, attach: Boolean = false) {
        val letter = JSONObject().put("to", "user@mail.ru").put("subject", subject).put("body", "Dear customer.")
        if (attach) {
            letter.put("attaches", JSONArray().put(JSONObject().put("name", "bill.txt").put("content_type", "text/plain")
                .put("content", Base64.getEncoder().encodeToString("total 10".toByteArray()))))
        }
        api("messages/send", letter, shop)
    }

    @Test
    fun theSearchFindsTheLettersOnTheDeviceThenOnTheServerAndByItsFilters() {
        // The user's account gets a Work folder, which the folder filter picks at the end; no
        // letter is ever moved into it.
        signIn(server, folders = listOf("Work"))
        server.addAccount("shop@mail.ru", "secret")
        // The shop's access token is read from body.access_token of the auth/token reply and used
        // to send as the shop.
        val shop = api("auth/token", JSONObject().put("login", "shop@mail.ru").put("password", "secret")).getJSONObject("body").getString("access_token")
        send(shop, "Invoice for March")
        send(shop, "Holiday photos")
        // The mailbox is built from the intent the splash screen started, so it is reached the way
        // the launcher reaches it.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // The pull and the wait put both letters on the device before the first search, which the
        // device-only result below relies on.
        pull(mailbox.findViewById(R.id.swipe))
        assertTrue(await { texts(mailbox.window.decorView).contains("Holiday photos") })

        mailbox.findViewById<View>(R.id.search_tap_area).performClick()
        val next = shadowOf(mailbox).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component!!.className)
        // visible() attaches the screen to a window, so its views are laid out and shown.
        val search = Robolectric.buildActivity(SearchActivity::class.java, next).setup().visible().get()
        // A lambda, so each check reads the list as it is at that moment.
        val shown = { texts(search.findViewById(R.id.recycler_view)) }
        val field = search.findViewById<CustomSearchToolbar>(R.id.toolbar).searchEditText
        // A query that matches nothing comes first, so the list is known to hold neither letter
        // before the real query.
        field.setText("no such words")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(await { !shown().contains("Invoice") && !shown().contains("Holiday") })

        // On the device: the letter loaded.
        field.setText("invoice")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Only the letter already on the device matches "invoice"; the list's text is the
        // assertion message, shown if the check fails.
        assertTrue(shown(), await { shown().contains("Invoice for March") })
        assertFalse(shown().contains("Holiday photos"))
        // A letter that came after the device's search (a sync in the background may load it too).
        send(shop, "Second invoice", attach = true)
        // On the server: a pull brings the letter found there.
        pull(search.findViewById(R.id.swipe))
        // The server's new letter and the device's earlier result must both be listed.
        assertTrue(shown(), await { shown().contains("Second invoice") && shown().contains("Invoice for March") })
        // The tabs: the word in the sender only, then anywhere (a word of the letters' text).
        val tab = { title: Int -> ArrayList<View>().also { search.findViewById<View>(R.id.tabs).findViewsWithText(it, search.getString(title), View.FIND_VIEWS_WITH_TEXT) }[0].parent as View }
        field.setText("shop")
        tab(R.string.tab_from).performClick()
        // "shop" is in the sender's address and in no subject, so only the From tab can bring
        // Holiday photos.
        assertTrue(shown(), await { shown().contains("Holiday photos") })
        field.setText("customer")
        tab(R.string.tab_all).performClick()
        // The advanced filters: only letters with attachments (the word is in every letter's text).
        search.findViewById<View>(R.id.advanced_search).performClick()
        search.findViewById<CheckBox>(R.id.with_attachments).isChecked = true
        // Of the three letters, only Second invoice was sent with attach = true.
        assertTrue(shown(), await { shown().contains("Second invoice") && !shown().contains("Invoice for March") })
        // The folder filter: the folder picked in the picker the filters open (its result goes back to the search).
        search.findViewById<View>(R.id.folder_layout).performClick()
        // The folder row starts the picker; its intent is taken here to build the picker and later
        // to route its result.
        val pick = shadowOf(search).nextStartedActivity
        val picker = Robolectric.buildActivity(AdvancedFiltersPickersActivity::class.java, pick).setup().get()
        // The picker shows its folders in the latest AlertDialog; Work is clicked by its index
        // among the adapter's items, so the folders' order does not matter.
        val chooser = ShadowDialog.getLatestDialog() as AlertDialog
        val folders = (0 until chooser.listView.adapter.count).map { chooser.listView.adapter.getItem(it).toString() }
        shadowOf(chooser.listView as ListView).performItemClick(folders.indexOf("Work"))
        // Robolectric does not pass results between activities, so the picker's result intent is
        // handed to the search screen by hand.
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertEquals("Work", search.findViewById<TextView>(R.id.folder).text.toString())
        // No letter was moved into Work, so Second invoice leaves the list.
        assertTrue(shown(), await { !shown().contains("Second invoice") })
    }

    @Test
    fun aWordWithAQuoteIsFoundAndKeptAndANewSearchOffersTheRecentSearchesNewestFirst() {
        signIn(server)
        server.addAccount("shop@mail.ru", "secret")
        val shop = api("auth/token", JSONObject().put("login", "shop@mail.ru").put("password", "secret")).getJSONObject("body").getString("access_token")
        send(shop, "Invoice for March")
        // A subject with an apostrophe, which a query holding the quote must find as plain text.
        send(shop, "Lunch with O'Malley")
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        pull(mailbox.findViewById(R.id.swipe))
        assertTrue(await { texts(mailbox.window.decorView).contains("Lunch with O'Malley") })
        // Each call taps the search area again and builds a fresh SearchActivity from the intent
        // that tap starts.
        val searchScreen = {
            mailbox.findViewById<View>(R.id.search_tap_area).performClick()
            Robolectric.buildActivity(SearchActivity::class.java, shadowOf(mailbox).nextStartedActivity).setup().visible().get()
        }
        val search = searchScreen()
        val shown = { texts(search.findViewById(R.id.recycler_view)) }
        val field = search.findViewById<CustomSearchToolbar>(R.id.toolbar).searchEditText
        field.setText("invoice")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(shown(), await { shown().contains("Invoice for March") })
        field.setText("O'Malley")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(shown(), await { shown().contains("Lunch with O'Malley") && !shown().contains("Invoice") })
        // The first screen is finished, so the check below sees a newly opened screen.
        search.finish()
        // A new search screen offers both searches under its field, the newest first.
        val next = searchScreen().findViewById<CustomSearchToolbar>(R.id.toolbar).searchEditText
        // The field's suggestions: each adapter item that is a RecentMailboxSearch gives its
        // query, other items are skipped, and a missing adapter counts as no items.
        val offered = { (0 until (next.adapter?.count ?: 0)).mapNotNull { (next.adapter.getItem(it) as? RecentMailboxSearch)?.query } }
        // "O'Malley" was searched after "invoice", so newest first puts it in front; the popup
        // must also be showing.
        assertTrue(offered().toString(), await { next.isPopupShowing && offered() == listOf("O'Malley", "invoice") })
    }

    @Test
    fun aFoundLetterDeletedOnTheReadScreenMovesOnToTheNextFoundLetter() {
        signIn(server)
        server.addAccount("shop@mail.ru", "secret")
        // Two subjects hold "Sail"; Harbour permit, sent between them, never matches the search.
        listOf("Sail repair quote", "Harbour permit", "Sail loft open day").forEach { send(tokenOf("shop@mail.ru"), it) }
        val mailbox = mailboxFromLauncher()
        pull(mailbox.findViewById(R.id.swipe))
        assertTrue(await { texts(mailbox.window.decorView).contains("Harbour permit") })
        mailbox.findViewById<View>(R.id.search_tap_area).performClick()
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(mailbox).nextStartedActivity).setup().visible().get()
        val list = search.findViewById<View>(R.id.recycler_view)
        search.findViewById<CustomSearchToolbar>(R.id.toolbar).searchEditText.apply { setText("sail") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The row is the clickable view holding the subject, not its inner text view, so the click
        // reaches the row's listener.
        val row = { views(list).firstOrNull { it.hasOnClickListeners() && texts(it).contains("Sail loft open day") } }
        assertTrue(texts(list), await { row() != null && !texts(list).contains("Harbour") })
        row()!!.performClick()
        val next = shadowOf(search).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val read = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<ReadActivity>, next).setup().get()
        assertTrue(await { read.currentHeader?.subject == "Sail loft open day" })
        shadowOf(read).clickMenuItem(R.id.toolbar_mailview_action_delete)
        // After the delete the read screen moves to the other found letter and skips Harbour
        // permit, which the search never listed.
        assertTrue(read.currentHeader?.subject, await { read.currentHeader?.subject == "Sail repair quote" })
    }
}
