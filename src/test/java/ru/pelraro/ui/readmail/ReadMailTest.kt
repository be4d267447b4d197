/*
 * Tests the mail read screens under Robolectric against a local stub mail server. It also provides
 * helpers that other UI tests reuse to seed letters, walk view trees and open a letter from a
 * list. A test signs in, sends letters to the stub through its API under other accounts, reaches
 * the mailbox from the splash screen, refreshes the list and taps a row; the started intent is
 * then built into the next activity by hand. Checks read the screen, through the texts and views
 * walks and the WebView shadows, and the server, through the same API. Lifecycle steps that
 * Android would drive, such as pausing the screen below or returning a result, are replayed
 * explicitly where the behaviour depends on them.
 */
package ru.pelraro.ui.readmail

import android.app.Activity
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.data.entities.MailMessage
import android.content.Intent
import android.app.NotificationManager
import android.content.Context
import androidx.core.os.bundleOf
import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import android.widget.ToggleButton
import ru.pelraro.uikit.view.CheckableImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import ru.pelraro.MailApplication
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.CommonReadActivity
import ru.pelraro.MailAppTest
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.ReadThreadMailsActivity
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.ThreadMessagesActivity
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import java.util.Base64

/** The texts the views under [view] show. */
internal fun texts(view: View): String = when (view) {
    is TextView -> view.text.toString() + "\n"
    is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
    else -> ""
}

/** [view] and the views under it, outer first. */
internal fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

/** A letter with an attachment sent by another account of [server] to the signed-in one; its header intent. */
internal fun receivedLetter(server: MailApiStubServer, token: String, to: String = "user@mail.ru"): Intent {
    // Adds the sending account with the password that tokenOf assumes. The letter is then sent
    // through the API as that account, so it reaches the signed-in inbox as a server letter.
    server.addAccount("shop@mail.ru", "secret")
    val shop = tokenOf("shop@mail.ru")
    // The attachment is the text "total 10", Base64 encoded: eight bytes, which is why the read
    // test expects "8 B".
    api("messages/send", JSONObject().put("to", to).put("subject", "Your order").put("body", "It has been shipped.")
            .put("attaches", JSONArray().put(JSONObject().put("name", "bill.txt").put("content_type", "text/plain")
                    .put("content", Base64.getEncoder().encodeToString("total 10".toByteArray())))), shop)
    // Takes the inbox's first listed letter as the one just sent. In every call here, this letter
    // is the first to reach that inbox.
    val id = api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getJSONArray("messages")
            .getJSONObject(0).getString("id")
    // A local MailMessage carrying only what HeaderInfoBuilder is given here: the server id, the
    // account, inbox folder 0, the sender and the subject.
    val letter = MailMessage().apply { setId(id); setAccountName("user@mail.ru"); setFolderId(0); setFrom("shop@mail.ru"); setSubject("Your order") }
    // The intent targets CommonReadActivity with the header as a Parcelable extra. Callers mostly
    // use it through idOf to recover the server id.
    return Intent(RuntimeEnvironment.getApplication(), CommonReadActivity::class.java)
            .putExtra("extra_mail_header_info", HeaderInfoBuilder.fromMailMessage(letter) as android.os.Parcelable)
}

/** The server id of the letter of [intent]. */
internal fun idOf(intent: Intent): String =
        intent.getParcelableExtra<HeaderInfo>(HeaderInfo.EXTRA_MAIL_HEADER_INFO)!!.mailMessageId

/** From the launcher to the mailbox (signed in). */
internal fun mailboxFromLauncher(): SlideStackActivity {
    // setup takes the splash screen through create, start and resume. The activity it starts next,
    // with its intent, becomes the mailbox.
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
    return Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
}

/**
 * From the launcher to the [mailbox] (signed in), a pull to refresh, and a tap on the row that shows
 * [row]: the screen the tap starts, as the program starts it.
 */
internal fun openFromMailbox(row: String, mailbox: SlideStackActivity = mailboxFromLauncher()): Activity = openedFromMailbox(row, mailbox).get()

/** As [openFromMailbox], the controller of the screen the tap starts, started after [pause] (of the screen below). */
internal fun openedFromMailbox(row: String, mailbox: Activity = mailboxFromLauncher(), pause: () -> Unit = {}): org.robolectric.android.controller.ActivityController<Activity> {
    // mailbox may be any Activity that holds the swipe and recycler ids, which lets the portal's
    // mail tab be passed too.
    val swipe = mailbox.findViewById<SwipeRefreshLayout>(com.my.mail.R.id.swipe)
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    val list = mailbox.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)
    // A lambda, so the lookup is redone after each wait while the list fills after the refresh.
    // Requiring a click listener picks the row itself rather than an inner label.
    val rowView = { views(list).firstOrNull { it.hasOnClickListeners() && texts(it).contains(row) } }
    // On failure, the message is the list's texts, showing which rows were present.
    assertTrue(texts(list), await { rowView() != null })
    rowView()!!.performClick()
    // Under Robolectric the click only records the intent. Nothing runs until it is built below.
    val next = shadowOf(mailbox).nextStartedActivity
    // Runs between the click and the new screen's setup, where Android would pause the screen
    // below. Callers pass the mailbox's pause to keep that order.
    pause()
    // The class comes from the intent's component, so the same helper serves the read, thread and
    // other screens. setup takes the screen to resumed.
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
}

/** Whether a page of the read screen [read] has loaded a body holding [text]. */
internal fun bodyShown(read: Activity, text: String): Boolean = views(read.window.decorView).filterIsInstance<WebView>()
        .any { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains(text) == true }

/** The token of the account [login] of the server (password "secret"), signed in through the API. */
internal fun tokenOf(login: String): String =
        api("auth/token", JSONObject().put("login", login).put("password", "secret")).getJSONObject("body").getString("access_token")

/** A letter [subject] from a new account [from] of [server] to the signed-in one (with an [html] body too, if given). */
internal fun letterFrom(server: MailApiStubServer, from: String, subject: String, body: String, html: String? = null) {
    // Adds the sender account on every call, even when the same address was added before.
    server.addAccount(from, "secret")
    // putOpt leaves body_html out of the request when html is null.
    api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", subject).put("body", body).putOpt("body_html", html), tokenOf(from))
}

@RunWith(RobolectricTestRunner::class)
class ReadMailTest : MailAppTest() {

    /**
     * Each test gets a fresh stub on port 8080, stopped afterwards. Tests that stop it midway
     * restart it on the same port.
     */
    private val server = MailApiStubServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    @Test
    fun aLetterTappedInTheListShowsItsHeaderSenderBodyAndAttachment() {
        val token = signIn(server)
        receivedLetter(server, token)
        letterFrom(server, "anna@mail.ru", "Lunch", "At noon?")
        val read = openFromMailbox("Your order") as ReadActivity
        val shown = { texts(read.window.decorView) }
        // Waits for the subject, the sender and the attachment summary together. On failure, the
        // message shows what the screen held.
        assertTrue(shown(), await { shown().contains("Your order") && shown().contains("shop@mail.ru") && shown().contains("1 attachments count, 8 B") })
        assertTrue(await { bodyShown(read, "It has been shipped.") })
        // The reply menu must be the fragment hosted in the floating menu container.
        assertTrue(read.supportFragmentManager.findFragmentById(com.my.mail.R.id.floating_menu_fragment_container) is ReplyMenuFragment)
        // The folder's other letter is the next page.
        assertTrue(await { read.pagerAdapter.headersCount == 2 })
    }

    @Test
    fun aLetterOpenedFromTheListIsMarkedReadOnTheServerAndInTheList() {
        val token = signIn(server)
        receivedLetter(server, token)
        letterFrom(server, "anna@mail.ru", "Lunch", "At noon?")
        val mailbox = mailboxFromLauncher()
        val read = openFromMailbox("Lunch", mailbox)
        assertTrue(await { bodyShown(read, "At noon?") })
        // Reads a letter's unread flag from the server by its subject. first throws if no letter
        // has that subject.
        val unread = { subject: String -> api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getJSONArray("messages")
                .let { list -> (0 until list.length()).map { list.getJSONObject(it) } }.first { it.getString("subject") == subject }.getBoolean("unread") }
        // Opening Lunch must clear its unread flag on the server.
        assertTrue(await { !unread("Lunch") })
        // The next page, loaded beside it but not opened, stays unread.
        assertTrue(unread("Your order"))
        read.onBackPressed()
        // A list row counts as unread when its subject TextView's typeface style is bold.
        val bold = { subject: String -> views(mailbox.findViewById(com.my.mail.R.id.recycler_view)).filterIsInstance<TextView>().first { it.text == subject }.typeface?.style == android.graphics.Typeface.BOLD }
        assertTrue(await { !bold("Lunch") })
        assertTrue(bold("Your order"))
    }

    @Test
    fun theHeadersReadAndFlagMarksOfAnOpenedLetterTurnBackOnASecondTapAndItsToggleSaysShow() {
        val token = signIn(server)
        receivedLetter(server, token)
        letterFrom(server, "anna@mail.ru", "Lunch", "At noon?")
        val read = openFromMailbox("Lunch") as ReadActivity
        assertTrue(await { bodyShown(read, "At noon?") })
        // Fetches Lunch from the server afresh on each call, so the loop sees every change.
        val letter = { api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getJSONArray("messages")
                .let { list -> (0 until list.length()).map { list.getJSONObject(it) } }.first { it.getString("subject") == "Lunch" } }
        val header = read.currentMailViewFragment!!.requireView()
        val mark = { id: Int -> header.findViewById<CheckableImageView>(id) }
        val readMark = com.my.mail.R.id.mailbox_mailmessage_content_readed
        val flagMark = com.my.mail.R.id.mailbox_mailmessage_content_flagged
        // Opening marks the letter read, so both the server flag and the read mark start off. The
        // loop's expected values rely on this starting state.
        assertTrue(await { !letter().getBoolean("unread") && !mark(readMark).isChecked })
        // Each tap turns the mark, on the server and on screen: unread, read; flagged, not flagged.
        for ((id, field, on) in listOf(Triple(readMark, "unread", true), Triple(readMark, "unread", false), Triple(flagMark, "flagged", true), Triple(flagMark, "flagged", false))) {
            // The triples run in order: read mark on then off, then flag mark on then off. Each
            // click is checked against both the server and the mark before the next click.
            mark(id).performClick()
            assertTrue("$field $on", await { letter().getBoolean(field) == on && mark(id).isChecked == on })
        }
        // The details toggle, never tapped in this test, carries the show label.
        assertEquals(read.getString(com.my.mail.R.string.mailbox_show), header.findViewById<ToggleButton>(com.my.mail.R.id.toggle_btn).text)
    }

    @Test
    fun aLetterDeletedFromTheReadScreenGoesToTheServersTrash() {
        val token = signIn(server)
        receivedLetter(server, token)
        letterFrom(server, "anna@mail.ru", "Lunch", "At noon?")
        // The mailbox is kept as a controller so it can be paused, given a result and resumed
        // later.
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java,
                shadowOf(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()).nextStartedActivity).setup()
        // The mailbox is paused between the tap and the read screen's setup, as Android would do.
        val readScreen = openedFromMailbox("Lunch", mailbox.get()) { mailbox.pause() }
        val read = readScreen.get() as ReadActivity
        assertTrue(await { bodyShown(read, "At noon?") })
        shadowOf(read).clickMenuItem(com.my.mail.R.id.toolbar_mailview_action_delete)
        // Lists a folder's subjects from the server, in the order the API returns them.
        val subjects = { folder: Long -> api("messages", JSONObject().put("folder", folder), token).getJSONObject("body")
                .getJSONArray("messages").let { list -> (0 until list.length()).map { list.getJSONObject(it).getString("subject") } } }
        // The screen moves on to the next letter and offers the undo; the server gets the move once the undo is gone.
        assertTrue(await { read.currentHeader?.subject == "Your order" && texts(read.window.decorView).contains("1 letter moved to trash") })
        // Until the undo lapses, the server still holds both letters in the inbox.
        assertEquals(2, subjects(0).size)
        // Thirty seconds of main-looper time let the undo offer expire, so the move goes to the
        // server.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertTrue(await { subjects(500002) == listOf("Lunch") })
        assertEquals(listOf("Your order"), subjects(0))
        // That one, the last, marked as spam (No first, then Yes) closes the screen; its Undo keeps it in the inbox.
        shadowOf(read).clickMenuItem(com.my.mail.R.id.toolbar_mailview_action_spam)
        // The No button leaves everything unchanged. The dialog is kept so the next one can be
        // told apart from it.
        val no = dialog().apply { getButton(AlertDialog.BUTTON_NEGATIVE).performClick() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // After one second of looper time, the screen is still open on Your order and the inbox is
        // unchanged.
        assertTrue(!read.isFinishing && read.currentHeader?.subject == "Your order" && subjects(0) == listOf("Your order"))
        shadowOf(read).clickMenuItem(com.my.mail.R.id.toolbar_mailview_action_spam)
        // Waits for a new dialog instance rather than the one already dismissed.
        assertTrue(await { ShadowDialog.getLatestDialog() !== no })
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(await { read.isFinishing && texts(read.window.decorView).contains("1 letter moved to spam") })
        // As Android does: the mailbox resumes with the screen's result, then the screen goes; the mailbox offers the undo.
        readScreen.pause()
        shadowOf(mailbox.get()).receiveResult(readScreen.intent, shadowOf(read).resultCode, shadowOf(read).resultIntent)
        mailbox.resume()
        readScreen.stop().destroy()
        // The undo button is the Material snackbar action view, counted only while it is shown.
        val undo = { views(mailbox.get().window.decorView).firstOrNull { it.id == com.google.android.material.R.id.snackbar_action && it.isShown } }
        assertTrue(await { undo() != null && texts(mailbox.get().window.decorView).contains("1 letter moved to spam") })
        undo()!!.performClick()
        // More looper time lets the work queued by the undo run before the folders are read.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertTrue(await { texts(mailbox.get().window.decorView).contains("Your order") })
        assertEquals(listOf("Your order"), subjects(0))
        assertEquals(emptyList<String>(), subjects(950))
    }

    /** The dialog the screen opened. */
    private fun dialog(): AlertDialog {
        // Waits until the latest dialog is an AlertDialog. If it never is, the wait fails.
        assertTrue(await { ShadowDialog.getLatestDialog() is AlertDialog })
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** Picks [name] in the folder chooser the move opened. */
    private fun chooseFolder(name: String) {
        val chooser = dialog()
        // Reads the folder names from the chooser's adapter via toString, again on each call,
        // since the list may fill after the dialog shows.
        val folders = { chooser.listView.let { list -> (0 until list.adapter.count).map { list.adapter.getItem(it).toString() } } }
        assertTrue(folders().toString(), await { folders().contains(name) })
        // Clicks the row at the name's position through the ListView shadow, which runs the item
        // click listener.
        shadowOf(chooser.listView as ListView).performItemClick(folders().indexOf(name))
    }

    @Test
    fun aLetterMovedFromTheReadScreenLandsInTheFolderChosen() {
        // Signs in with the extra folders Work and Trips.
        val token = signIn(server, folders = listOf("Work", "Trips"))
        receivedLetter(server, token)
        letterFrom(server, "anna@mail.ru", "Lunch", "At noon?")
        val read = openFromMailbox("Lunch") as ReadActivity
        assertTrue(await { bodyShown(read, "At noon?") })
        shadowOf(read).clickMenuItem(com.my.mail.R.id.toolbar_mailview_action_move)
        chooseFolder("Trips")
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        // The Trips id is read from the server rather than assumed. first throws if the folder is
        // missing.
        val trips = api("folders", JSONObject(), token).getJSONObject("body").getJSONArray("folders").let { list ->
            (0 until list.length()).map { list.getJSONObject(it) }.first { it.getString("name") == "Trips" }.getLong("id") }
        val subjects = { folder: Long -> api("messages", JSONObject().put("folder", folder), token).getJSONObject("body")
                .getJSONArray("messages").let { list -> (0 until list.length()).map { list.getJSONObject(it).getString("subject") } } }
        assertTrue(await { subjects(trips) == listOf("Lunch") })
        assertEquals(listOf("Your order"), subjects(0))
        // The read screen moves on to the other letter and stays open.
        assertTrue(await { read.currentHeader?.subject == "Your order" && !read.isFinishing })
    }

    @Test
    fun theNotificationOfALetterPushOpensTheLetter() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        // The letter's server id, taken from the intent that receivedLetter returns.
        val id = idOf(receivedLetter(server, signIn(server)))
        // Hands a push payload for that letter straight to the push component, as an incoming push
        // message would.
        app.pushComponent.onMessageReceived(bundleOf("account" to "user@mail.ru", "folder_id" to 0L,
                "message_id" to id, "from" to "shop@mail.ru", "subject" to "Your order"))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification is looked up with the account as tag and the id's hashCode as id. Its
        // content intent's saved intent is what a tap would start.
        val intent = shadowOf(notifications.getNotification("user@mail.ru", id.hashCode()).contentIntent).savedIntent
        // Waits for the data manager to initialize before the read screen is built from the
        // intent.
        await { CommonDataManager.getInstance(app).isInitialized }
        val read = Robolectric.buildActivity(CommonReadActivity::class.java, intent).setup().get()
        assertTrue(await { bodyShown(read, "It has been shipped.") })
        assertTrue(texts(read.window.decorView).contains("shop@mail.ru"))
    }

    /** From the launcher, the screen of the inbox's thread of two letters ("It has been shipped.", "Tomorrow."); "Lunch" is alone. */
    private fun threadOfTwo(): org.robolectric.android.controller.ActivityController<Activity> {
        val token = signIn(server)
        val first = idOf(receivedLetter(server, token))
        // The user replies to the shop's letter, so the shop's inbox receives the question.
        api("messages/reply", JSONObject().put("id", first).put("text", "When will it arrive?"), token)
        val shop = tokenOf("shop@mail.ru")
        // The shop's first inbox letter is that reply, the only letter it has received.
        val question = api("messages", JSONObject().put("folder", 0), shop).getJSONObject("body").getJSONArray("messages").getJSONObject(0).getString("id")
        // The shop's answer, "Tomorrow.", joins the thread in the user's inbox.
        api("messages/reply", JSONObject().put("id", question).put("text", "Tomorrow."), shop)
        letterFrom(server, "anna@mail.ru", "Lunch", "At noon?")
        // The thread's row shows the subject with its letter count. Tapping it opens the thread
        // screen.
        return openedFromMailbox("Re: Your order (2)")
    }

    @Test
    fun aThreadsScreenClosesOnceItsLettersAreMovedToTrashInEditMode() {
        val thread = threadOfTwo().get() as ThreadMessagesActivity
        val list = thread.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)
        // Rows are found by body snippet among long-clickable views. mapNotNull drops rows not yet
        // shown, so the size check waits for both.
        val rows = { listOf("It has been shipped.", "Tomorrow.").mapNotNull { text -> views(list).firstOrNull { it.isLongClickable && texts(it).contains(text) } } }
        assertTrue(texts(list), await { rows().size == 2 })
        // A long click starts edit mode with the first row selected. A plain click then adds the
        // second row.
        rows()[0].performLongClick()
        ShadowLooper.idleMainLooper()
        rows()[1].performClick()
        ShadowLooper.idleMainLooper()
        // performIdentifierAction runs the toolbar's move item and returns whether it was handled.
        assertTrue(thread.findViewById<androidx.appcompat.widget.Toolbar>(com.my.mail.R.id.toolbar).menu.performIdentifierAction(com.my.mail.R.id.toolbar_action_move, 0))
        chooseFolder("Trash")
        // With both letters moved, the thread screen finishes.
        assertTrue(await { thread.isFinishing })
    }

    @Test
    fun aThreadRowOpensTheThreadsListWhoseRowOpensItsLetterPagingThroughTheThread() {
        val threadScreen = threadOfTwo()
        val thread = threadScreen.get() as ThreadMessagesActivity
        val list = thread.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)
        val row = { text: String -> views(list).firstOrNull { it.hasOnClickListeners() && texts(it).contains(text) } }
        assertTrue(texts(list), await { row("Tomorrow.") != null && row("It has been shipped.") != null })
        row("Tomorrow.")!!.performClick()
        // Tapping a letter in the thread starts the thread read screen, which pages through that
        // thread's letters.
        val next = shadowOf(thread).nextStartedActivity
        assertEquals(ReadThreadMailsActivity::class.java.name, next.component!!.className)
        // The thread screen pauses before the read screen's setup, and resumes later only after
        // the read screen pauses.
        threadScreen.pause()
        val readScreen = Robolectric.buildActivity(ReadThreadMailsActivity::class.java, next).setup()
        val read = readScreen.get()
        assertTrue(await { read.pagerAdapter.headersCount == 2 && bodyShown(read, "Tomorrow.") })
        // The two pages are the thread's letters, compared as a set so that page order does not
        // matter.
        assertEquals(setOf("Your order", "Re: Your order"), (0..1).map { read.pagerAdapter.getHeader(it).subject }.toSet())
        // Back on the thread's list, a letter moved to Trash in edit mode leaves it and offers its undo there, and edit mode is left.
        readScreen.pause()
        threadScreen.resume()
        // Enters edit mode again, this time with only the first letter selected before the move.
        views(list).first { it.isLongClickable && texts(it).contains("It has been shipped.") }.performLongClick()
        ShadowLooper.idleMainLooper()
        val toolbar = thread.findViewById<androidx.appcompat.widget.Toolbar>(com.my.mail.R.id.toolbar)
        assertTrue(toolbar.menu.performIdentifierAction(com.my.mail.R.id.toolbar_action_move, 0))
        chooseFolder("Trash")
        // Waits for the undo bar, the row removed, Tomorrow. still listed, and the read action no
        // longer visible, which shows that edit mode was left. A failure prints the screen's
        // texts.
        assertTrue(texts(thread.window.decorView), await { texts(thread.window.decorView).contains("1 letter moved to trash") && row("It has been shipped.") == null
                && row("Tomorrow.") != null && toolbar.menu.findItem(com.my.mail.R.id.toolbar_action_read)?.isVisible != true })
        // Its last letter deleted on the read screen closes the read screen, then the thread's screen.
        row("Tomorrow.")!!.performClick()
        // The thread's remaining letter is opened the same way.
        val last = shadowOf(thread).nextStartedActivity
        threadScreen.pause()
        val lastRead = Robolectric.buildActivity(ReadThreadMailsActivity::class.java, last).setup().get()
        assertTrue(await { bodyShown(lastRead, "Tomorrow.") })
        shadowOf(lastRead).clickMenuItem(com.my.mail.R.id.toolbar_mailview_action_delete)
        assertTrue(await { lastRead.isFinishing })
        // The result goes back to the thread screen under the same intent. On resume, the thread,
        // now empty, finishes.
        shadowOf(thread).receiveResult(last, shadowOf(lastRead).resultCode, shadowOf(lastRead).resultIntent)
        threadScreen.resume()
        assertTrue(await { thread.isFinishing })
    }

    @Test
    fun theReplyBarOffersForwardReplyAndReplyAllToALetterToSeveralPeople() {
        val token = signIn(server)
        server.addAccount("colleague@mail.ru", "secret")
        // The letter is sent to two addresses, so reply-all applies to it.
        receivedLetter(server, token, "user@mail.ru, colleague@mail.ru")
        letterFrom(server, "anna@mail.ru", "Lunch", "At noon?")
        val read = openFromMailbox("Your order") as ReadActivity
        val button = { id: Int -> read.findViewById<View>(com.my.mail.R.id.floating_menu_fragment_container).findViewById<View>(id) }
        // Reply-all must be shown and enabled before the labels are read.
        assertTrue(await { button(com.my.mail.R.id.reply_all).isShown && button(com.my.mail.R.id.reply_all).isEnabled })
        // The floating menu's labels, in view order.
        assertEquals("Forward\nReply\nReply all\n", texts(read.findViewById(com.my.mail.R.id.floating_menu_fragment_container)))
        // Clicks a button and returns the intent it started.
        val tap = { id: Int -> button(id).performClick(); shadowOf(read).nextStartedActivity }
        // Each default passed to getBooleanExtra is the opposite of the expected value, so a
        // missing extra fails the check.
        assertEquals(true, tap(com.my.mail.R.id.reply_all).getBooleanExtra("reply_all", false))
        assertEquals(false, tap(com.my.mail.R.id.reply).getBooleanExtra("reply_all", true))
        // Forward is recognised by the intent's action, which must equal the action_forward
        // string.
        assertEquals(read.getString(com.my.mail.R.string.action_forward), tap(com.my.mail.R.id.forward).action)
        // A letter to one person has no reply-all.
        assertTrue(await { read.pagerAdapter.headersCount == 2 })
        // Switches the pager to the Lunch page, found by its subject rather than by an assumed
        // position.
        read.findViewById<androidx.viewpager.widget.ViewPager>(com.my.mail.R.id.view_pager).currentItem =
                (0..1).first { read.pagerAdapter.getHeader(it).subject == "Lunch" }
        // Lunch went to one person only, so reply-all is hidden while reply stays shown.
        assertTrue(await { bodyShown(read, "At noon?") && !button(com.my.mail.R.id.reply_all).isShown })
        assertTrue(button(com.my.mail.R.id.reply).isShown)
    }

    @Test
    fun aLetterThatCannotBeLoadedShowsTheErrorAndARetryWhereOneCanHelp() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val id = idOf(receivedLetter(server, signIn(server)))
        // Posts a push for the given id and builds the read screen from the notification's intent.
        // The notification id is the letter id's hashCode.
        val open = { letter: String ->
            app.pushComponent.onMessageReceived(bundleOf("account" to "user@mail.ru", "folder_id" to 0L,
                    "message_id" to letter, "from" to "shop@mail.ru", "subject" to "Your order"))
            val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            await { CommonDataManager.getInstance(app).isInitialized }
            Robolectric.buildActivity(CommonReadActivity::class.java,
                    shadowOf(notifications.getNotification("user@mail.ru", letter.hashCode()).contentIntent).savedIntent).setup().get()
        }
        // Whether a view with that id is present and shown on the screen.
        val shown = { read: Activity, view: Int -> views(read.window.decorView).any { it.id == view && it.isShown } }
        // The server cannot be reached: the error with a retry, which loads the letter once it can.
        server.stop()
        // Opened while the stub is down, the load fails and shows both the error and a retry.
        val read = open(id)
        assertTrue(await { shown(read, com.my.mail.R.id.unable_to_load_message) && shown(read, com.my.mail.R.id.retry) })
        // Restarted on the same port so the retry reaches it.
        server.start(8080)
        views(read.window.decorView).first { it.id == com.my.mail.R.id.retry && it.isShown }.performClick()
        assertTrue(await { bodyShown(read, "It has been shipped.") && !shown(read, com.my.mail.R.id.unable_to_load_message) })
        // The server holds no such letter: the error, with no retry.
        val gone = open("404404")
        assertTrue(await { shown(gone, com.my.mail.R.id.unable_to_load_message) })
        assertTrue(!shown(gone, com.my.mail.R.id.retry))
    }

    @Test
    fun aListedLetterNeverOpenedShowsItsBodyWithTheServerStoppedPastOneGoneFromTheServer() {
        val token = signIn(server)
        letterFrom(server, "anna@mail.ru", "Lunch", "At noon?")
        letterFrom(server, "oleg@mail.ru", "Invoice", "Due Friday.")
        val mailbox = mailboxFromLauncher()
        val list = mailbox.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)
        val row = { views(list).firstOrNull { it.hasOnClickListeners() && texts(it).contains("Lunch") } }
        // Both letters must be listed before Invoice is removed on the server.
        assertTrue(await { row() != null && texts(list).contains("Invoice") })
        // The listed Invoice, fetched ahead first, is deleted on the server meanwhile: it is skipped.
        val invoice = api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getJSONArray("messages").getJSONObject(0).getString("id")
        // Moving the letter to folder 500002 and then clearing that folder removes it from the
        // server.
        api("messages/move", JSONObject().put("folder", 500002L).put("ids", JSONArray().put(invoice)), token)
        api("folders/clear", JSONObject().put("id", 500002L), token)
        // A finger moves the list a little; it stays shown past the configured prefetch delay, then the server goes.
        ru.pelraro.ui.touch(mailbox, list, up = 100f)
        // 150 rounds of 20 ms looper time plus a 20 ms real sleep keep the list shown for 3
        // seconds on both clocks, so delayed work scheduled on either clock gets to run.
        repeat(150) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(20) }
        // From here on, the body can come only from what was fetched before the stop.
        server.stop()
        ru.pelraro.ui.touch(mailbox, row()!!)
        // The tap's intent is built into CommonReadActivity by hand.
        val read = Robolectric.buildActivity(CommonReadActivity::class.java, shadowOf(mailbox).nextStartedActivity).setup().get()
        assertTrue(texts(read.window.decorView), await { bodyShown(read, "At noon?") })
    }

    @Test
    fun aPhishingLetterShowsTheWarningWithTheSecurityLettersLinkAndItsSenderHighlighted() {
        // Installs a browser package for ACTION_VIEW links to resolve to. Its name is compared
        // below.
        val browser = ru.pelraro.ui.options.installBrowser()
        // Turns on the phishing plate with the fraudulent text variant and the sender's email
        // shown.
        server.setConfig(com.google.gson.JsonParser.parseString("""{"config": {"phishing_config": {"plate_enabled": true,
            "plate_text_variant": "fraudulent", "show_sender_email": true}}}""").asJsonObject)
        signIn(server)
        letterFrom(server, "anna@mail.ru", "Lunch", "At noon?")
        server.addAccount("bank@mail.ru", "secret")
        // maybe_phishing marks this letter as suspected on the server side.
        api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "Card blocked").put("body", "Send the code.")
                .put("maybe_phishing", true), tokenOf("bank@mail.ru"))
        val app = RuntimeEnvironment.getApplication()
        // Waits for the app's configuration to see the plate enabled before any letter is opened.
        assertTrue(await { ru.pelraro.config.ConfigurationRepository.from(app).configuration.phishingConfig.isPlateEnabled })
        val warning = app.getString(com.my.mail.R.string.phishing_plate_fraudulent)
        // The root view of the current letter fragment, reached through the screen's
        // CurrentMailViewFragmentInterface.
        val letter = { read: Activity -> (read as ru.pelraro.ui.CurrentMailViewFragmentInterface).currentMailViewFragment!!.requireView() }
        // A letter the server does not flag: no warning, its sender as usual.
        val lunch = openFromMailbox("Lunch")
        assertTrue(await { bodyShown(lunch, "At noon?") })
        assertTrue(ru.pelraro.logic.plates.viewWithText(letter(lunch), warning) == null)
        val read = openFromMailbox("Card blocked")
        // The ARGB colour the highlighted sender's text must have. toInt keeps the same 32 bits as
        // a signed Int.
        val negative = 0xFFE64646.toInt()
        // The TextView showing exactly the sender's address.
        val sender = { views(letter(read)).filterIsInstance<TextView>().firstOrNull { it.text.toString() == "bank@mail.ru" } }
        assertTrue(texts(letter(read)), await { bodyShown(read, "Send the code.") && ru.pelraro.logic.plates.viewWithText(letter(read), warning) != null && sender()?.currentTextColor == negative })
        // Taps the link text inside the warning plate.
        ru.pelraro.ui.dialogs.tapText(letter(read), app.getString(com.my.mail.R.string.phishing_plate_link))
        val opened = shadowOf(read).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://localhost:8080/security-letters", opened.dataString)
        // Only the installed browser resolves the link.
        assertEquals(listOf(browser), read.packageManager.queryIntentActivities(opened, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY)
                .map { it.activityInfo.packageName })
        // Fetches the link's page from the stub to check that it serves the security letters page.
        assertTrue(java.net.URL(opened.dataString).readText().contains("<h1>Security letters</h1>"))
        // The user knows the sender: the warning goes, and the sender is no longer highlighted.
        ru.pelraro.ui.dialogs.tapText(letter(read), app.getString(com.my.mail.R.string.phishing_plate_safe))
        assertTrue(await { ru.pelraro.logic.plates.viewWithText(letter(read), warning) == null && sender()?.currentTextColor != negative })
    }

    @Test
    fun anOpenLetterStillShowsWhenTheDarkThemeRecreatesItsScreen() {
        receivedLetter(server, signIn(server))
        val read = openedFromMailbox("Your order")
        assertTrue(await { bodyShown(read.get(), "It has been shipped.") })
        // Choosing the dark theme makes the open screens again, as this does.
        read.recreate()
        // The same controller still shows the body after recreate.
        assertTrue(await { bodyShown(read.get(), "It has been shipped.") })
    }

    @Test
    fun theHeadersShowRevealsTheLettersToAndCcAndHideTucksThemAway() {
        signIn(server)
        server.addAccount("anna@mail.ru", "secret")
        // Two To addresses and one Cc give the details block something to show.
        api("messages/send", JSONObject().put("to", "user@mail.ru, colleague@mail.ru").put("cc", "boss@mail.ru")
                .put("subject", "Lunch").put("body", "At noon?"), tokenOf("anna@mail.ru"))
        val read = openFromMailbox("Lunch") as ReadActivity
        val header = read.currentMailViewFragment!!.requireView()
        val toggle = header.findViewById<ToggleButton>(com.my.mail.R.id.toggle_btn)
        val details = header.findViewById<View>(com.my.mail.R.id.hidden_block)
        // The toggle is enabled once the letter has loaded, and the details start hidden.
        assertTrue(await { bodyShown(read, "At noon?") && toggle.isEnabled })
        assertTrue(!details.isShown)
        toggle.performClick()
        // Runs the main looper for one second after the tap before the details are checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(texts(details), await { details.isShown && texts(details).contains("colleague") && texts(details).contains("boss") })
        assertEquals(read.getString(com.my.mail.R.string.mailbox_hide), toggle.text)
        toggle.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(await { !details.isShown })
        assertEquals(read.getString(com.my.mail.R.string.mailbox_show), toggle.text)
    }

    /**
     * Runs with a 900dp screen-height qualifier, set through Robolectric's Config.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp")
    fun aCategoryChosenInTheMenuReachesTheServerForTheSendersLettersAndMuteShowsOnTheSender() {
        // Enables category change, with the plate view for both existing and added categories.
        server.setConfig(com.google.gson.JsonParser.parseString("""{"config": {"category_change": {"enabled": true,
            "existing_category_view_types": ["plate"], "add_category_view_types": ["plate"]}}}""").asJsonObject)
        val token = signIn(server)
        // Waits until the app's configuration sees category change enabled.
        assertTrue(await { ru.pelraro.config.ConfigurationRepository.from(RuntimeEnvironment.getApplication()).configuration.categoryChangeBehavior.isEnabled })
        // Two letters from Lida and one from Oleg, so a change applied to the sender's letters can
        // be checked per sender.
        letterFrom(server, "lida@mail.ru", "Hotel booking", "Room 12.")
        letterFrom(server, "oleg@mail.ru", "Invoice", "Due Friday.")
        letterFrom(server, "lida@mail.ru", "Train times", "At 9:40.")
        val mailbox = mailboxFromLauncher()
        val row = { views(mailbox.findViewById(com.my.mail.R.id.recycler_view)).firstOrNull { it.hasOnClickListeners() && texts(it).contains("Train times") } }
        assertTrue(await { row() != null })
        // The row is touched rather than clicked, so the tap goes through the row's touch
        // handling.
        ru.pelraro.ui.touch(mailbox, row()!!)
        val next = shadowOf(mailbox).nextStartedActivity
        val read = Robolectric.buildActivity(CommonReadActivity::class.java, next).setup().get()
        assertTrue(await { bodyShown(read, "At 9:40.") })
        // Opens the overflow menu through its button, found by class simple name, then touches the
        // item with the given title in the topmost window.
        val menu = { title: String ->
            ru.pelraro.ui.touch(read, views(read.window.decorView).first { it.javaClass.simpleName == "OverflowMenuButton" && it.isShown })
            ru.pelraro.ui.touchInTopWindow(title)
        }
        // Change category, "for the sender's letters" ticked, then travel: both of Lida's letters, not Oleg's.
        menu("Change cat")
        ru.pelraro.ui.touchInTopWindow(read.getString(com.my.mail.R.string.mail_category_for_sender_letters))
        ru.pelraro.ui.touchInTopWindow(read.getString(com.my.mail.R.string.transaction_category_travel))
        // Maps each subject to its server category. optString gives an empty string when a letter
        // has no category.
        val categories = { api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getJSONArray("messages")
                .let { list -> (0 until list.length()).map { list.getJSONObject(it) } }.associate { it.getString("subject") to it.optString("category") } }
        // Both of Lida's letters must share the same non-empty category. A failure prints the map.
        assertTrue(categories().toString(), await { categories()["Train times"]!!.isNotEmpty() && categories()["Hotel booking"] == categories()["Train times"] })
        // Invoice must still have no category.
        assertEquals("", categories()["Invoice"])
        // The plate is the shown view tagged CHANGE_CATEGORY_DLG. Its trimmed texts are the
        // category label.
        val plate = { views(read.window.decorView).firstOrNull { it.tag == "CHANGE_CATEGORY_DLG" && it.isShown }?.let { texts(it).trim() } }
        assertTrue(plate().toString(), await { plate() == read.getString(com.my.mail.R.string.transaction_category_travel) })
        // Mute: the sender shows muted and the menu offers Unmute only; Unmute turns both back.
        val muted = { views(read.window.decorView).any { it.id == com.my.mail.R.id.mute_icon && it.isShown } }
        // Whether a toolbar item is present and visible.
        val offered = { id: Int -> read.findViewById<androidx.appcompat.widget.Toolbar>(com.my.mail.R.id.toolbar).menu.findItem(id)?.isVisible == true }
        // Before muting, Mute is offered and Unmute is not.
        assertTrue(!muted() && offered(com.my.mail.R.id.toolbar_mailview_action_mute) && !offered(com.my.mail.R.id.toolbar_mailview_action_unmute))
        menu("Mute")
        assertTrue(await { muted() && offered(com.my.mail.R.id.toolbar_mailview_action_unmute) && !offered(com.my.mail.R.id.toolbar_mailview_action_mute) })
        menu("Unmute")
        assertTrue(await { !muted() && offered(com.my.mail.R.id.toolbar_mailview_action_mute) })
    }
}
