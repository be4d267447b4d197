/*
 * Drives the mailbox list under Robolectric against a local MailApiStubServer, acting through real
 * views and then checking the server's own state through its API. Before each test the server gets
 * a mass-operations config, starts, signs the user in, and receives one letter from each of two
 * other accounts. The test then waits for the app's configuration and opens the mailbox the way
 * the splash screen starts it. The helpers find laid-out rows, enter edit mode or swipe a row
 * open, and tap toolbar or quick actions. Most tests make an edit, let the snackbar run out with
 * snackbarExpires, and only then poll the server, since the edit is sent after that.
 */
package ru.pelraro.ui.fragments.mailbox

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonParser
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.dao.MailUriMapper
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.logic.karma.DeleteActionEntity
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.touch
import ru.pelraro.ui.touchRow
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.dialogs.tapText
import ru.pelraro.ui.assertEndsAboveAfterDrag
import ru.pelraro.ui.pull
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.readmail.tokenOf
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.util.reporter.AppReporter
import java.util.concurrent.TimeUnit
import com.my.mail.R

/**
 * The mailbox list of a signed-in account with a letter from each of two senders and a folder of
 * its own, opened from the launcher: the edits of edit mode and of a swipe reach the server.
 */
@RunWith(RobolectricTestRunner::class)
class MailListActionsTest : MailAppTest() {

    /**
     * A fresh stub for each test instance: it is started in openMailbox and stopped in stopServer,
     * and the failed-refresh test stops and restarts it on the same port in the middle of a test.
     */
    private val server = MailApiStubServer()
    /**
     * The signed-in user's access token, passed to api by onServer and by every call that acts as
     * the user rather than as a sender.
     */
    private lateinit var token: String
    /**
     * Set only after the configuration listener has fired, so every helper that reads views must
     * run after openMailbox.
     */
    private lateinit var mailbox: SlideStackActivity

    /**
     * The config is set before the server starts, and both letters are sent before the mailbox
     * opens, so the first load can already show them both.
     */
    @Before
    fun openMailbox() {
        // Mass operations in any folder: with unread letters "mark all read", and mute or unmute the folder's pushes.
        server.setConfig(JsonParser.parseString("""{"config": {"links_enabled": true, "mass_operations_any_folder": {"enabled": true,
            "actions": {"has_unread_mail": {"main": "mark_all_read", "overflow": ["mute_unmute_notifications"]},
            "no_unread_mail": {"main": "mute_unmute_notifications"}}}}}""").asJsonObject)
        // The same port is used again when the failed-refresh test brings the server back.
        server.start(8080)
        // The account gets an extra folder named Work, which several tests later look up by name
        // to get its id.
        token = signIn(server, folders = listOf("Work"))
        // Each pair is a sender's login and a subject: a new account is made for the sender, and
        // it sends one letter to the user, so the two letters come from different senders.
        for ((sender, subject) in listOf("shop@mail.ru" to "Your order", "news@mail.ru" to "Weekly news")) {
            server.addAccount(sender, "secret")
            // This token belongs to the sender and is used only for the send just below it.
            val other = api("auth/token", JSONObject().put("login", sender).put("password", "secret"))
                    .getJSONObject("body").getString("access_token")
            api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", subject).put("body", "..."), other)
        }
        // The listener sets the flag, and await polls it until it is true, so the activities below
        // are built only after the configuration has loaded.
        var configured = false
        InitConfigurationRepoManager.from(RuntimeEnvironment.getApplication()).addListener { configured = true }
        assertTrue(await { configured })
        // The splash activity is set up first, and the intent it starts opens the mailbox. The
        // mailbox therefore gets the same intent it would get from the launcher.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        mailbox = Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // The message argument is the screen's text, so a failed wait reports what was actually
        // shown.
        assertTrue(shown(), await { shown().contains("Your order") && shown().contains("Weekly news") })
    }

    /**
     * Stopping here frees the port for the next test's server.
     */
    @After
    fun stopServer() = server.stop()

    /**
     * texts joins the window's texts into one string with a newline after each, so contains is a
     * substring match over everything on screen, snackbar included.
     */
    private fun shown() = texts(mailbox.window.decorView)

    /** The subjects of the server's letters in the folder. */
    private fun onServer(folder: Long) = api("messages", JSONObject().put("folder", folder), token)
            .getJSONObject("body").getJSONArray("messages").let { list -> (0 until list.length()).map { list.getJSONObject(it) } }

    /**
     * Only rows that are currently laid out are searched. first throws if the subject has not been
     * scrolled into view.
     */
    private fun row(subject: String): QuickActionView {
        val list = mailbox.findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) as QuickActionView }.first { texts(it).contains(subject) }
    }

    /** Long press on the letter's row (edit mode), then the toolbar's action. */
    private fun editMode(subject: String, action: Int) {
        // The long press goes to the row's contentView, the part that starts edit mode. Idling the
        // looper lets the toolbar switch to its edit menu before the action is looked up.
        row(subject).contentView.performLongClick()
        ShadowLooper.idleMainLooper()
        toolbarAction(action)
    }

    /**
     * performIdentifierAction returns false when the menu has no handled item with that id, so the
     * assert fails if edit mode is not showing that action.
     */
    private fun toolbarAction(action: Int) {
        assertTrue(mailbox.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(action, 0))
        ShadowLooper.idleMainLooper()
    }

    /** A swipe to the left or the right across the letter's row: its quick actions open (outside edit mode). */
    private fun swipe(subject: String, left: Boolean): QuickActionView {
        // touch takes a horizontal offset: +120 for a left swipe, -120 for a right one.
        val row = row(subject)
        // The offset is passed to the test helper touch as a finger drag.
        touch(mailbox, row, left = if (left) 120f else -120f)
        return row
    }

    /** The buttons of the row's opened quick actions. */
    private fun actions(row: QuickActionView): List<TextView> =
        (0 until row.childCount).map { row.getChildAt(it) }.filter { it != row.contentView }.filterIsInstance<ViewGroup>()
                .flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.filterIsInstance<TextView>().filter { it.isShown }

    /**
     * Fails at once if the swipe did not open the row. Otherwise it touches the first visible
     * button whose text equals the string resource, and throws if there is none.
     */
    private fun tapAction(row: QuickActionView, title: Int) {
        assertTrue(row.isOpened)
        actions(row).first { it.text == mailbox.getString(title) }.let { touch(mailbox, it) }
    }

    /** The delete records of the newsletter clean-up (the database may hold those of the tests before). */
    private fun recordedDeletes() = OrmContentProvider.getDataBaseHelper(mailbox, MailUriMapper.AUTHORITY)
            .getDao(DeleteActionEntity::class.java).queryForAll().map { it.account + " " + it.sender }

    /** The snackbar's time runs out: the edit is done for good. */
    private fun snackbarExpires() = ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)

    @Test
    fun aLetterDeletedInEditModeComesBackOnUndoAndOtherwiseGoesToTheServersTrash() {
        // A snapshot, so that only the delete made in this test is counted at the end.
        val before = recordedDeletes()
        editMode("Your order", R.id.toolbar_action_delete)
        assertTrue(shown(), await { !shown().contains("Your order") && shown().contains("1 letter moved to trash") })
        // The undo is clicked directly here; theUndoOfADeleteStandsAboveTheBarAndTakesATouch
        // checks the same undo with a real touch.
        mailbox.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(shown(), await { shown().contains("Your order") })
        snackbarExpires()
        // The undone delete never reached the server, so folder 0 still lists both letters, in the
        // order the server returns them.
        assertEquals(listOf("Weekly news", "Your order"), onServer(0).map { it.getString("subject") })

        // The same letter is deleted again, and this time it is not undone.
        editMode("Your order", R.id.toolbar_action_delete)
        // A pull to refresh under the undo brings a new letter; the list, to its end, not the one the server's inbox still has.
        api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "Note to self").put("body", "..."), token)
        pull(mailbox.findViewById<SwipeRefreshLayout>(R.id.swipe))
        assertTrue(shown(), await { shown().contains("Note to self") && shown().contains("1 letter moved to trash") })
        // shown() sees only views that exist, so scrolling to the last item lays out the list's
        // tail, and the check below covers the far end too.
        mailbox.findViewById<RecyclerView>(R.id.recycler_view).run { scrollToPosition(adapter!!.itemCount - 1) }
        ShadowLooper.idleMainLooper()
        // The server still holds the letter at this point, so its absence shows that the refresh
        // did not bring the pending delete back.
        assertFalse(shown(), shown().contains("Your order"))
        snackbarExpires()
        // The move is sent asynchronously after the snackbar ends, so the server is polled until
        // folder 500002 holds the letter.
        assertTrue(await { onServer(500002).map { it.getString("subject") } == listOf("Your order") })
        assertFalse(shown().contains("Your order"))
        assertEquals(listOf("Note to self", "Weekly news"), onServer(0).map { it.getString("subject") })
        // The delete done for good counts for the newsletter clean-up; the undone one does not.
        assertTrue(recordedDeletes().toString(), await { recordedDeletes() == before + "user@mail.ru shop@mail.ru" })
    }

    @Test
    fun aLetterDeletedInEditModeGoesToTheServerOnceAnotherMessageTakesTheUndosPlace() {
        // No snackbarExpires in this test: the server's copy can only move because another message
        // has taken the snackbar's place.
        editMode("Your order", R.id.toolbar_action_delete)
        assertTrue(shown(), await { shown().contains("1 letter moved to trash") })
        // The cast needs the activity to implement SnackbarUpdater; the reporter then shows its
        // message through the mailbox's own snackbar.
        AppReporter.from(mailbox).builder().withSnackbarUpdater(mailbox as SnackbarUpdater).withMessageText("Folder created").show()
        assertTrue(await { shown().contains("Folder created") && onServer(500002).map { it.getString("subject") } == listOf("Your order") })
    }

    @Test
    fun aLetterMovedInEditModeGoesToTheFolderChosenNotOfferingItsOwn() {
        editMode("Weekly news", R.id.toolbar_action_move)
        // The move dialog is the latest dialog shown. Its folder names come from the list
        // adapter's items through toString.
        val chooser = ShadowDialog.getLatestDialog() as AlertDialog
        val folders = { chooser.listView.let { list -> (0 until list.adapter.count).map { list.adapter.getItem(it).toString() } } }
        // Awaited, because the folder list may fill in after the dialog opens.
        assertTrue(folders().toString(), await { folders().contains("Work") })
        assertFalse(folders().toString(), folders().contains("Inbox"))
        // The item is clicked by the index of Work in the current adapter list.
        shadowOf(chooser.listView as ListView).performItemClick(folders().indexOf("Work"))
        assertTrue(shown(), await { !shown().contains("Weekly news") && shown().contains("1 letter moved to Work") })
        snackbarExpires()
        // The Work folder's id is found by name on the server; first throws if the server has no
        // such folder.
        val work = api("folders", JSONObject(), token).getJSONObject("body").getJSONArray("folders").let { list ->
            (0 until list.length()).map { list.getJSONObject(it) }.first { it.getString("name") == "Work" }.getLong("id")
        }
        assertTrue(await { onServer(work).map { it.getString("subject") } == listOf("Weekly news") })
        // Folder 0 keeps only the letter that was not moved.
        assertEquals(listOf("Your order"), onServer(0).map { it.getString("subject") })
        // Each edit done leaves edit mode, the other letter's marked as spam (Yes) too.
        val editing = { mailbox.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.toolbar_action_read)?.isVisible == true }
        assertFalse(editing())
        // This works only because the move above left edit mode; otherwise the long press would
        // act on the edit already under way.
        editMode("Your order", R.id.toolbar_action_spam)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(await { shown().contains("1 letter moved to spam") && !editing() })
    }

    @Test
    fun aSwipedLetterMarkedAsSpamAfterTheConfirmationGoesToTheServersSpam() {
        // A left swipe on the newsletter, a touch on its Spam action, and the confirmation dialog
        // that this opens.
        fun swipeSpam(): AlertDialog {
            tapAction(swipe("Weekly news", left = true), R.string.quick_action_spam)
            return ShadowDialog.getLatestDialog() as AlertDialog
        }
        val ask = swipeSpam()
        // The confirmation names the letter's sender.
        assertEquals("Messages will move to spam news@mail.ru", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The clock is run forward after the refusal as well, so a spam move could not still be
        // pending when the two checks below run.
        snackbarExpires()
        assertTrue(shown().contains("Weekly news"))
        // Both letters are still on the server after the refusal.
        assertEquals(2, onServer(0).size)

        swipeSpam().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(shown(), await { !shown().contains("Weekly news") && shown().contains("1 letter moved to spam") })
        snackbarExpires()
        // Only the confirmed spam reaches the server: folder 950 then holds the newsletter alone.
        assertTrue(await { onServer(950).map { it.getString("subject") } == listOf("Weekly news") })
    }

    @Test
    fun aLetterMarkedReadAndFlaggedInEditModeIsSoOnTheServer() {
        editMode("Your order", R.id.toolbar_action_read)
        // The lambda queries the server again on each call, so the await below sees fresh flags.
        val letter = { onServer(0).first { it.getString("subject") == "Your order" } }
        assertTrue(await { !letter().getBoolean("unread") })
        // The toolbar is still in edit mode after the read action, so its flag action can be used
        // straight away.
        toolbarAction(R.id.toolbar_action_flag)
        assertTrue(await { letter().getBoolean("flagged") })
        // Still in edit mode: a swipe opens no quick actions.
        assertFalse(swipe("Your order", left = true).isOpened)
        // The row's text is polled, because the row is redrawn only after the flag has been
        // stored.
        assertTrue(shown(), await { texts(row("Your order")).contains("\u2691") })
        // Only the selected letter was touched: the other letter stays unread.
        assertTrue(onServer(0).first { it.getString("subject") == "Weekly news" }.getBoolean("unread"))
    }

    @Test
    fun theRightSwipeOffersTheQuickActionChosenInItsSettings() {
        // With no setting saved yet, the right swipe offers the quick-action settings.
        tapAction(swipe("Your order", left = false), R.string.quick_action_settings)
        // Closed without saving: the right swipe still offers the settings.
        mailbox.findViewById<View>(R.id.button_close).performClick()
        // The save label disappearing is the sign that the settings screen has closed.
        assertTrue(shown(), await { !shown().contains(mailbox.getString(R.string.quick_action_save)) })
        tapAction(swipe("Your order", left = false), R.string.quick_action_settings)
        assertTrue(shown(), listOf(R.string.quick_action_read, R.string.quick_action_delete, R.string.quick_action_save)
                .all { shown().contains(mailbox.getString(it)) })
        // Delete is chosen as the right swipe's action and saved.
        mailbox.findViewById<View>(R.id.option_delete).performClick()
        mailbox.findViewById<View>(R.id.button_save).performClick()
        // The message of the save, above the bar over the list's foot, is gone before the next swipe.
        snackbarExpires()
        // The same right swipe now offers Delete instead of the settings.
        tapAction(swipe("Your order", left = false), R.string.quick_action_delete)
        assertTrue(shown(), await { !shown().contains("Your order") && shown().contains("1 letter moved to trash") })
        snackbarExpires()
        // The swipe's delete follows the same snackbar-then-server path as the one in edit mode.
        assertTrue(await { onServer(500002).map { it.getString("subject") } == listOf("Your order") })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSwipesActionsShowTheirWholeLabels() {
        // NATIVE graphics mode gives real text measurement, so the label widths and ellipsizing
        // below come from actual layout.
        val row = swipe("Weekly news", left = true)
        assertTrue(row.isOpened)
        // One second of looper time lets the opening animation finish before the labels are
        // measured.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val labels = actions(row)
        assertEquals(listOf("Delete", "Read", "Flag", "Spam", "Move"), labels.map { it.text.toString() })
        assertTrue(labels.map { "${it.text} ${it.width} px" }.toString(), labels.all { it.layout != null && it.layout.getEllipsisCount(0) == 0 })
    }

    @Test
    fun theLastLetterOfALongListScrollsAboveTheBottomBarAndItsSwipeActs() {
        // Ten more letters from the newsletter account push the first letter down past the
        // screen's first page.
        repeat(10) { api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "News ${it + 1}").put("body", "..."), tokenOf("news@mail.ru")) }
        pull(mailbox.findViewById<SwipeRefreshLayout>(R.id.swipe))
        // The newest letter is awaited so that the whole refreshed list is in place before the
        // drag.
        assertTrue(shown(), await { shown().contains("News 10") })
        val list = mailbox.findViewById<RecyclerView>(R.id.recycler_view)
        // Dragged up to its end, and once more past it: the oldest letter lies wholly above the bar.
        assertEndsAboveAfterDrag(mailbox, list, mailbox.findViewById(R.id.coordinator_bottom_app_bar)) { row("Your order") }
        // The row is found again so the swipe acts on the view that is laid out now.
        tapAction(swipe("Your order", left = true), R.string.quick_action_delete)
        assertTrue(shown(), await { !shown().contains("Your order") && shown().contains("1 letter moved to trash") })
    }

    @Test
    fun theListRunsUnderTheToolbarWhichSlidesAwayOnADragLeavingItsPlaceToTheRows() {
        val list = mailbox.findViewById<RecyclerView>(R.id.recycler_view)
        val toolbar = mailbox.findViewById<View>(R.id.toolbar)
        // Gives a view's y position in the window.
        val top = { view: View -> IntArray(2).also { view.getLocationInWindow(it) }[1] }
        // At rest the first row starts right under the toolbar and its shadow line.
        val under = top(toolbar) + toolbar.height + mailbox.findViewById<View>(R.id.toolbar_shadow).height
        assertEquals(under, top(list.getChildAt(0)))
        // Twenty letters make the list longer than the screen, so it can be dragged.
        repeat(20) { api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "News ${it + 1}").put("body", "..."), tokenOf("news@mail.ru")) }
        pull(mailbox.findViewById<SwipeRefreshLayout>(R.id.swipe))
        assertTrue(shown(), await { shown().contains("News 20") })
        // A finger draws the list up: the toolbar slides away and rows show where it was.
        repeat(2) { touch(mailbox, list, up = list.height / 2f) }
        // A translation of minus the toolbar's height means the toolbar has slid fully out of
        // view.
        assertEquals(-toolbar.height.toFloat(), mailbox.findViewById<View>(R.id.toolbar_layout).translationY)
        // The band sits halfway down where the rows began. For example, a toolbar at 0 that is 56
        // px tall with a 4 px shadow gives under = 60 and band = 30, and some row must then span y
        // = 30.
        val band = under / 2
        assertTrue("list at ${top(list)}", top(list) <= band && (0 until list.childCount).map { list.getChildAt(it) }.any { top(it) <= band && band < top(it) + it.height })
    }

    /** The folders drawer, opened by a touch on the bottom bar's menu button, and a touch on the folder [name]. */
    private fun openFolder(name: String) {
        // The drawer is a fragment tagged folders_drawer; its view is awaited because it is added
        // asynchronously.
        touch(mailbox, mailbox.findViewById(R.id.bottom_app_bar_nav))
        assertTrue(await { mailbox.supportFragmentManager.findFragmentByTag("folders_drawer")?.view != null })
        val list = mailbox.supportFragmentManager.findFragmentByTag("folders_drawer")!!.requireView().findViewById<ListView>(R.id.folders_list)
        val names = { (0 until list.adapter.count).map { list.adapter.getItem(it).toString() } }
        // The folder names may load after the drawer opens, so the name is awaited before its
        // index is used.
        assertTrue(names().toString(), await { names().contains(name) })
        touchRow(mailbox, list, names().indexOf(name))
        // The drawer is removed once a folder is picked, so its tag lookup returns null.
        assertTrue(await { mailbox.supportFragmentManager.findFragmentByTag("folders_drawer") == null })
    }

    /** The Back key, pressed and let go, through the window. */
    private fun back() {
        // Down then up is sent to the window's root view, as a real key press would arrive; one
        // second of looper time lets the screen change finish.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { mailbox.window.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun backInAFolderReturnsToTheInboxAndBackInTheInboxLeaves() {
        // The Work folder's id, found by name as in the move test.
        val work = api("folders", JSONObject(), token).getJSONObject("body").getJSONArray("folders").let { list ->
            (0 until list.length()).map { list.getJSONObject(it) }.first { it.getString("name") == "Work" }.getLong("id")
        }
        api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "Club rules").put("body", "..."), tokenOf("news@mail.ru"))
        val rules = onServer(0).first { it.getString("subject") == "Club rules" }.getString("id")
        // The letter is moved into Work through the API, so the app sees it only when it opens
        // that folder.
        api("messages/move", JSONObject().put("folder", work).put("ids", JSONArray().put(rules)), token)
        // The unread virtual folder is found by its localized label, which is also its name in the
        // drawer.
        val unread = mailbox.getString(R.string.virtual_folder_unread)
        // Each pair is a folder to open and a letter that only that folder's list shows.
        for ((folder, letter) in listOf("Work" to "Club rules", unread to "Weekly news")) {
            openFolder(folder)
            assertTrue(shown(), await { shown().contains(folder) && shown().contains(letter) })
            back()
            // Back returns to the Incoming list, and the folder's name is no longer shown; this is
            // a substring check over the whole screen.
            assertTrue(shown(), await { shown().contains("Incoming") && shown().contains("Your order") && !shown().contains(folder) })
            assertFalse(mailbox.isFinishing)
        }
        // Back in the inbox leaves the mailbox.
        back()
        // A second Back in the inbox finishes the activity.
        assertTrue(mailbox.isFinishing)
    }

    /** The snackbar shown stands whole above the bottom bar, as high as its text, covering none of the bar. */
    private fun assertSnackbarAboveTheBar() {
        // One second of looper time lets the snackbar's entry animation settle before positions
        // are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val text = mailbox.findViewById<View>(com.google.android.material.R.id.snackbar_text)
        // The search climbs from the text's parents up to the SnackbarLayout, and throws if the
        // text is not inside one.
        val snackbar = generateSequence(text) { it.parent as? View }.first { it is Snackbar.SnackbarLayout }
        val at = IntArray(2).also { snackbar.getLocationInWindow(it) }
        val bar = IntArray(2).also { mailbox.findViewById<View>(R.id.coordinator_bottom_app_bar).getLocationInWindow(it) }[1]
        // The text must have height, the snackbar must be at least as tall, and its top must sit
        // below the window's top edge. Its bottom must not pass the bar's top: a snackbar at 1650
        // that is 120 tall passes over a bar at 1800, because 1770 ≤ 1800.
        assertTrue("snackbar ${at[1]}+${snackbar.height}, text ${text.height}, bar at $bar",
                text.height > 0 && snackbar.height >= text.height && at[1] > 0 && at[1] + snackbar.height <= bar)
    }

    @Test
    fun theUndoOfADeleteStandsAboveTheBarAndTakesATouch() {
        tapAction(swipe("Your order", left = true), R.string.quick_action_delete)
        assertTrue(shown(), await { !shown().contains("Your order") && shown().contains("1 letter moved to trash") })
        assertSnackbarAboveTheBar()
        val undo = mailbox.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        assertEquals("Undo", undo.text.toString())
        // A real touch, not performClick, so it also shows that nothing covers the undo button.
        touch(mailbox, undo)
        assertTrue(shown(), await { shown().contains("Your order") })
        snackbarExpires()
        // After the undo, the snackbar's timeout leaves both letters in folder 0 on the server.
        assertEquals(listOf("Weekly news", "Your order"), onServer(0).map { it.getString("subject") })
    }

    /** The footer's Retry button, while the list shows it. */
    private fun retry(): Button? = mailbox.findViewById<RecyclerView>(R.id.recycler_view).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ViewGroup>()
                .flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.filterIsInstance<Button>().firstOrNull { it.isShown }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFailedRefreshShowsItsErrorAboveTheBarAndRetryBringsTheNewestLetters() {
        // The loop runs once for Incoming and once for the unread virtual folder, each time with a
        // new letter that Retry must bring.
        val unread = mailbox.getString(R.string.virtual_folder_unread)
        for ((folder, letter) in listOf("Incoming" to "Publisher reply", unread to "Ink order")) {
            // The unread folder has to be opened first; Incoming is already showing.
            if (folder == unread) {
                openFolder(unread)
                assertTrue(shown(), await { shown().contains(unread) && shown().contains("Weekly news") })
            }
            // A pull to refresh while the server is away fails (once each request has been tried three times).
            server.stop()
            pull(mailbox.findViewById<SwipeRefreshLayout>(R.id.swipe))
            // Up to three waits are allowed for the error text to appear.
            assertTrue(shown(), (1..3).any { await { shown().contains("Checknew completed with error") } })
            assertSnackbarAboveTheBar()
            // The app reaches the restarted server again at the same port.
            server.start(8080)
            // The letter is sent only after the failure, so seeing it after Retry proves that
            // Retry reloaded the list.
            api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", letter).put("body", "..."), tokenOf("news@mail.ru"))
            // Once the message is gone, the list drawn up to its end shows Retry above the bar.
            snackbarExpires()
            assertEndsAboveAfterDrag(mailbox, mailbox.findViewById(R.id.recycler_view), mailbox.findViewById(R.id.coordinator_bottom_app_bar)) { retry()!! }
            // The footer's button gets a real touch, after the drag has brought it above the bar.
            touch(mailbox, retry()!!)
            // The new letter appears, the folder's title still shows, and the Retry footer has
            // gone from the list.
            assertTrue(shown(), await { shown().contains(letter) && shown().contains(folder) && retry() == null })
        }
    }
}
