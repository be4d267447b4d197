/*
 * Drives the compose screen end to end under Robolectric against a stub mail server, from every
 * place it opens: the mailbox toolbar, a read letter's reply, reply-all, forward and redirect
 * actions, a drafts entry, a share or mailto intent from another app, and the feedback screen.
 * Each test signs in, creates the other accounts it needs and keeps their tokens. It then types,
 * picks files, chooses a schedule or edits signatures the way a user would, and sends through the
 * toolbar. Results are checked on the server side: the recipients' folders are queried through the
 * API, and their JSON text is searched for subjects, bodies, attachment names and header
 * fragments. started() turns the intent one screen recorded into the next running screen, which is
 * how the tests chain mailbox, read and compose screens. Sending and syncing finish later, so
 * every check on them is wrapped in await.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import android.app.Activity
import android.app.TimePickerDialog
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonParser
import com.my.mail.R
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import ru.pelraro.MailAppTest
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CommonReadActivity
import ru.pelraro.ui.CurrentMailViewFragmentInterface
import ru.pelraro.ui.FoldersFragmentListener
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.logic.plates.viewWithText
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment
import ru.pelraro.ui.touch
import ru.pelraro.ui.touchRow
import ru.pelraro.ui.readmail.receivedLetter
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.readmail.views
import ru.pelraro.ui.writemail.FeedbackActivity
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.utils.Locator

@RunWith(RobolectricTestRunner::class)
class ComposeTest : MailAppTest() {

    /**
     * A new server for each test, since JUnit makes a new instance per test method; it is started
     * on 8080 before the test and stopped after it.
     */
    private val server = MailApiStubServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    /** Another account of the server; its token. */
    private fun account(login: String): String {
        // Every helper account uses the password "pass", and the token comes from
        // body.access_token; tests use it to read that account's folders.
        server.addAccount(login, "pass")
        return api("auth/token", JSONObject().put("login", login).put("password", "pass")).getJSONObject("body").getString("access_token")
    }

    /** The letters of a folder of the account of [token], each with its text and attachments. */
    private fun letters(token: String, folder: Long): String {
        // Lists the ids in the folder, then fetches each message in full and joins their JSON
        // texts with newlines; an empty folder gives "". Tests match substrings of this text, e.g.
        // "\"cc\":\"<...>\"" or an attachment's file name.
        val list = api("messages", JSONObject().put("folder", folder), token).getJSONObject("body").getJSONArray("messages")
        return (0 until list.length()).joinToString("\n") { api("message", JSONObject().put("id", list.getJSONObject(it).getString("id")), token).toString() }
    }

    /** The screen that [from] started, started as the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun started(from: Activity): FragmentActivity {
        // Robolectric records an intent instead of starting the screen; if nothing was started
        // this is null and the !! on its component throws.
        val intent = shadowOf(from).nextStartedActivity
        // Loads the target class by name so that any screen can be built; setup() runs it through
        // create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()
    }

    /** The launcher for the signed-in account: the mailbox. */
    private fun mailbox(): FragmentActivity = started(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get())

    /**
     * Throws ClassCastException when the screen holds no fragment under this tag.
     */
    private fun letter(screen: FragmentActivity) = screen.supportFragmentManager.findFragmentByTag("new_mail_fragment") as NewMailFragment

    /** Types into the letter of [screen] as a user would: recipients (a comma ends each), subject, text. */
    private fun type(screen: FragmentActivity, to: String, subject: String? = null, body: String? = null) {
        val view = letter(screen).requireView()
        // setText fills the inner input of the To field directly, so only a trailing comma turns
        // the last address into a bubble; an address without one stays as typed text.
        view.findViewById<CompoundLetterView>(R.id.to).inputView().setText(to)
        // A null subject or body leaves that field as the screen filled it, which is how replies
        // and forwards keep their prefilled text.
        subject?.let { view.findViewById<EditText>(R.id.subject).setText(it) }
        body?.let { view.findViewById<EditText>(R.id.mailbox_create_new_body).setText(it) }
    }

    /**
     * The text of every view in the window, used both as the condition and as the failure message
     * in assertions.
     */
    private fun shown(screen: Activity) = texts(screen.window.decorView)

    /** The attach button, the picker's row, then the system's picker answers [result] with [files] of the device. */
    private fun pick(write: FragmentActivity, result: Int, vararg files: String) {
        write.findViewById<View>(R.id.add_attach_btn).performClick()
        assertTrue(await { write.supportFragmentManager.findFragmentByTag("PICKER_DIALOG") != null })
        val list = ((write.supportFragmentManager.findFragmentByTag("PICKER_DIALOG") as DialogFragment).dialog as AlertDialog).listView
        // Picks the first row of the picker dialog, the row that starts the system picker for a
        // result.
        list.performItemClick(list.getChildAt(0), 0, 0)
        ShadowLooper.idleMainLooper() // the user takes a while in the system's picker
        // Each file is written into the screen's cache dir with the content "the <name>" and
        // passed as a file URI; at least one name is needed, or uris[0] throws.
        val uris = files.map { Uri.fromFile(File(write.cacheDir, it).apply { writeText("the $it") }) }
        // The first URI starts the ClipData and each later one is added as an item; for
        // "menu.txt", "map.txt" the clip holds two items in that order.
        val clip = uris.drop(1).fold(ClipData.newRawUri("", uris[0])) { clip, uri -> clip.apply { addItem(ClipData.Item(uri)) } }
        // The answer goes to the intent the screen started for a result, with the given code; with
        // RESULT_CANCELED the clip is still sent, and the screen must ignore it.
        shadowOf(write).receiveResult(shadowOf(write).nextStartedActivityForResult.intent, result, Intent().apply { clipData = clip })
        // Waiting for the dialog to close makes sure the result has been handled before the caller
        // checks for attachments.
        assertTrue(await { write.supportFragmentManager.findFragmentByTag("PICKER_DIALOG") == null })
    }

    /** A finger on [view] of a dialog's [window]: down, held, lifted; then the screen settles. */
    private fun touchIn(window: Window, view: View) {
        // Dialogs have their own window, so the point is the view's centre in that window and the
        // events go to that window's decor view.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // Down, move and up all at the same point, at 0, 20 and 40 ms after a down time of 0, so
        // the gesture reads as a tap and not a drag.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        ShadowLooper.idleMainLooper()
    }

    /** The compose screen that the mailbox toolbar's Compose opens. */
    private fun compose(mailbox: FragmentActivity): FragmentActivity {
        // A touch on the toolbar button, unlike clickMenuItem in the older tests, goes through the
        // view as a finger would.
        touch(mailbox, mailbox.findViewById(R.id.toolbar_action_new))
        return started(mailbox)
    }

    private fun send(write: FragmentActivity) = touch(write, write.findViewById(R.id.toolbar_action_send))

    /** Options > Mailbox settings > Signature, from the bottom bar's account button. */
    private fun signatures(mailbox: FragmentActivity): FragmentActivity {
        touch(mailbox, mailbox.findViewById(R.id.bottom_app_bar_account))
        val menu = mailbox.findViewById<ListView>(R.id.options_list)
        // Finds the options row by its title text; first throws NoSuchElementException if no row
        // is titled "Mailbox settings".
        touchRow(mailbox, menu, (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as? OptionsAdapter.OptionItemInfo)?.title == "Mailbox settings" })
        val settings = started(mailbox)
        // Settings and Signature each open as a new screen, so every step takes the screen the one
        // before it started.
        touch(settings, viewWithText(settings.window.decorView, "Signature")!!)
        return started(settings)
    }

    /** The signature field of [login] on the Signature screen. */
    private fun signature(screen: Activity, login: String): EditText =
            (viewWithText(screen.window.decorView, login)!!.parent as View).findViewById(R.id.subscript_text)

    private fun body(write: FragmentActivity) = write.findViewById<EditText>(R.id.mailbox_create_new_body).text.toString()

    @Test
    fun aLetterWrittenFromTheMailboxReachesBothRecipients() {
        val token = signIn(server)
        val friend = account("friend@mail.ru")
        val colleague = account("colleague@mail.ru")
        val mailbox = mailbox()
        // Opens compose through the menu item's handler rather than by a touch on the view.
        shadowOf(mailbox).clickMenuItem(R.id.toolbar_action_new)
        val write = started(mailbox)
        // Both addresses end with a comma, so both become recipients before the picks.
        type(write, "friend@mail.ru, colleague@mail.ru,", "Lunch", "See you at noon")
        // Two files of the device; a pick cancelled first attaches nothing.
        pick(write, Activity.RESULT_CANCELED, "menu.txt")
        // The text of the screen is the failure message; after the cancelled pick no attachment
        // count may show at all.
        assertFalse(shown(write), shown(write).contains("attachments count"))
        pick(write, Activity.RESULT_OK, "menu.txt", "map.txt")
        assertTrue(shown(write), await { shown(write).contains("2 attachments count") })
        assertTrue(shown(write), shown(write).contains("friend@mail.ru") && shown(write).contains("colleague@mail.ru"))
        shadowOf(write).clickMenuItem(R.id.toolbar_action_send)
        // Both recipients must get the letter: the body is checked in one copy and the subject in
        // the other.
        assertTrue(await { letters(friend, 0).contains("See you at noon") && letters(colleague, 0).contains("Lunch") })
        assertTrue(letters(friend, 0), letters(friend, 0).contains("menu.txt") && letters(friend, 0).contains("map.txt"))
        // The sender's own folder 500000 keeps a copy too, and the screen closes after the send.
        assertTrue(letters(token, 500000).contains("Lunch"))
        assertTrue(write.isFinishing)
    }

    @Test
    fun aLetterToAnInvalidAddressIsRefused() {
        val token = signIn(server)
        val mailbox = mailbox()
        shadowOf(mailbox).clickMenuItem(R.id.toolbar_action_new)
        val write = started(mailbox)
        // "friend@" has no domain and no trailing comma, so it stays as typed text in To.
        type(write, "friend@", "Lunch")
        shadowOf(write).clickMenuItem(R.id.toolbar_action_send)
        assertTrue(shown(write), await { shown(write).contains(write.getString(R.string.new_mail_invalid_email)) })
        // The refused letter keeps the screen open, and nothing reaches the sender's folder
        // 500000.
        assertFalse(write.isFinishing)
        assertFalse(letters(token, 500000).contains("Lunch"))
    }

    @Test
    fun backSavesTheDraftOnTheServerAndTheDraftOpensAgainAndIsSent() {
        val token = signIn(server)
        val friend = account("friend@mail.ru")
        val mailbox = mailbox()
        shadowOf(mailbox).clickMenuItem(R.id.toolbar_action_new)
        val write = started(mailbox)
        type(write, "friend@mail.ru,", "Plans", "Cinema at eight")
        // Back with text typed asks whether to save, through a dialog fragment tagged
        // "save_draft".
        write.onBackPressed()
        val ask = await { write.supportFragmentManager.findFragmentByTag("save_draft") != null }
        assertTrue(ask)
        ((write.supportFragmentManager.findFragmentByTag("save_draft") as DialogFragment).dialog as AlertDialog)
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(await { letters(token, 500001).contains("Plans") })
        // Saved once, the screen closes.
        assertTrue(write.isFinishing)
        // Counts the quoted subject in the folder's JSON: one saved draft splits the text into 2
        // parts, giving 1; a second save would give 2.
        assertEquals(1, letters(token, 500001).split("\"Plans\"").size - 1)

        // The Drafts folder of the mailbox lists it; opening it goes on with the draft.
        (mailbox as FoldersFragmentListener).onFolderSelected(500001)
        // Pull to refresh (the layout's listener, as the end of the pull calls it).
        val swipe = mailbox.findViewById<SwipeRefreshLayout>(R.id.swipe)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The list fragment of the mailbox; its adapter's items are the folder's letters.
        val mails = mailbox.supportFragmentManager.findFragmentByTag("navigation_drawer_mails") as MailsAbstractFragment
        assertTrue(await { shown(mailbox).contains("Plans") })
        (mailbox as BaseMailActivity).openMessage(HeaderInfoBuilder.fromMailMessage(mails.adapter.getItem(0) as MailMessage), null)
        // A draft opens in compose rather than in a read screen, with its recipients, text and
        // subject restored.
        val draft = started(mailbox)
        assertTrue(shown(draft), await { shown(draft).contains("friend@mail.ru") && shown(draft).contains("Cinema at eight") })
        assertEquals("Plans", draft.findViewById<EditText>(R.id.subject).text.toString())
        // Sent, the draft leaves Drafts.
        shadowOf(draft).clickMenuItem(R.id.toolbar_action_send)
        assertTrue(await { letters(friend, 0).contains("Cinema at eight") })
        // After the send the draft is no longer in folder 500001.
        assertFalse(letters(token, 500001).contains("Plans"))
    }

    @Test
    fun aReplyGoesToTheSenderAReplyToAllAlsoToTheOthersAndAForwardToTheChosenRecipient() {
        val token = signIn(server)
        val colleague = account("colleague@mail.ru")
        // receivedLetter returns the intent of a read screen for a letter to the two given
        // addresses; its sender is signed in below by password, not made with account().
        val intent = receivedLetter(server, token, "user@mail.ru, colleague@mail.ru")
        val shop = api("auth/token", JSONObject().put("login", "shop@mail.ru").put("password", "secret")).getJSONObject("body").getString("access_token")
        val friend = account("friend@mail.ru")
        // The read screen is built directly, without the mailbox, so the test first waits for the
        // data manager to be ready.
        await { CommonDataManager.getInstance(RuntimeEnvironment.getApplication()).isInitialized }
        val read = Robolectric.buildActivity(CommonReadActivity::class.java, intent).setup().get()
        assertTrue(await { shown(read).contains("Your order") })
        // The reply and forward actions of the letter on screen, as its reply menu calls them.
        val letter = (read as CurrentMailViewFragmentInterface).currentMailViewFragment!!

        letter.replyToMail()
        val reply = started(read)
        // The reply goes only to the sender, quotes the text with "> " and adds "Re: " to the
        // subject; the other recipient is left out.
        assertTrue(shown(reply), await { shown(reply).contains("shop@mail.ru") && shown(reply).contains("> It has been shipped.") })
        assertFalse(shown(reply).contains("colleague@mail.ru"))
        assertEquals("Re: Your order", reply.findViewById<EditText>(R.id.subject).text.toString())
        shadowOf(reply).clickMenuItem(R.id.toolbar_action_send)
        assertTrue(await { letters(shop, 0).contains("Re: Your order") })

        letter.replyAllToMail()
        val all = started(read)
        // Reply-all adds the letter's other recipient next to the sender.
        assertTrue(shown(all), await { shown(all).contains("shop@mail.ru") && shown(all).contains("colleague@mail.ru") })
        shadowOf(all).clickMenuItem(R.id.toolbar_action_send)
        assertTrue(await { letters(colleague, 0).contains("Re: Your order") })

        letter.forward()
        val forward = started(read)
        // The forward keeps the text and the letter's one attachment and has no recipients, so one
        // is typed.
        assertTrue(shown(forward), await { shown(forward).contains("It has been shipped.") && shown(forward).contains("1 attachments count") })
        type(forward, "friend@mail.ru,")
        shadowOf(forward).clickMenuItem(R.id.toolbar_action_send)
        // The forwarded copy has "Fwd: " before the subject and carries the attachment.
        assertTrue(await { letters(friend, 0).contains("Fwd: Your order") && letters(friend, 0).contains("bill.txt") })

        // Redirected, the letter goes on as it is, with its attachment.
        val boss = account("boss@mail.ru")
        letter.redirectMessage()
        val redirect = started(read)
        assertTrue(shown(redirect), await { shown(redirect).contains("It has been shipped.") })
        type(redirect, "boss@mail.ru,")
        shadowOf(redirect).clickMenuItem(R.id.toolbar_action_send)
        // The redirected copy keeps the original subject and attachment.
        assertTrue(await { letters(boss, 0).contains("Your order") && letters(boss, 0).contains("bill.txt") })
    }

    @Test
    fun aTextSharedByAnotherAppBecomesANewLetter() {
        signIn(server)
        val friend = account("friend@mail.ru")
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "A recipe").putExtra(Intent.EXTRA_TEXT, "Two eggs, some flour")
        // Asks the package manager which of the app's screens handles a plain-text ACTION_SEND, so
        // the test follows the manifest rather than naming a class.
        val handler = RuntimeEnvironment.getApplication().packageManager.resolveActivity(share, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val write = Robolectric.buildActivity(Class.forName(handler.name) as Class<FragmentActivity>, share).setup().get()
        // EXTRA_TEXT becomes the body and EXTRA_SUBJECT the subject.
        assertTrue(shown(write), shown(write).contains("Two eggs, some flour"))
        assertEquals("A recipe", write.findViewById<EditText>(R.id.subject).text.toString())
        type(write, "friend@mail.ru,")
        shadowOf(write).clickMenuItem(R.id.toolbar_action_send)
        assertTrue(await { letters(friend, 0).contains("A recipe") && letters(friend, 0).contains("Two eggs") })
    }

    @Test
    fun aMailtoLinkOfAnotherAppFillsTheAddressesSubjectAndText() {
        signIn(server)
        val desk = account("desk@mail.ru")
        val boss = account("boss@mail.ru")
        // A mailto URI with a To address and cc, subject and body parameters; %20 decodes to a
        // space.
        val link = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:desk@mail.ru?cc=boss@mail.ru&subject=Late%20arrival&body=Around%20ten%20tonight"))
        val handler = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val write = Robolectric.buildActivity(Class.forName(handler.name) as Class<FragmentActivity>, link).setup().get()
        assertEquals("Late arrival", write.findViewById<EditText>(R.id.subject).text.toString())
        // The body must start with the link's text, while the cc address shows in its own field.
        assertTrue(shown(write), body(write).startsWith("Around ten tonight") && shown(write).contains("boss@mail.ru"))
        send(write)
        // The To address gets the body and the cc address gets the subject, so both fields were
        // used.
        assertTrue(await { letters(desk, 0).contains("Around ten tonight") && letters(boss, 0).contains("Late arrival") })
    }

    @Test
    fun eachAddressOfAMailtoLinkIsABubbleThatATouchRemovesAndTheAttachRowSaysSo() {
        signIn(server)
        // The first address has a display name in angle-bracket form, encoded as %20, %3C and %3E;
        // the comma separates it from the second, bare address.
        val link = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:Anna%20Petrova%20%3Canna@mail.ru%3E,boris@mail.ru"))
        val handler = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val write = Robolectric.buildActivity(Class.forName(handler.name) as Class<FragmentActivity>, link).setup().get()
        val to = write.findViewById<CompoundLetterView>(R.id.to)
        val bubbles = { views(to).filter { it is BubbleView }.map { texts(it) } }
        // A named address shows its name in the bubble, and a bare one shows the address.
        assertEquals(listOf("Anna Petrova\n", "boris@mail.ru\n"), bubbles())
        // A touch on a bubble removes it, and with it the address from the field's address list.
        touch(write, views(to).first { it is BubbleView })
        assertEquals(listOf("boris@mail.ru\n"), bubbles())
        assertEquals(listOf("boris@mail.ru"), to.addresses.map { it.address })
        touch(write, write.findViewById(R.id.add_attach_btn))
        assertTrue(await { write.supportFragmentManager.findFragmentByTag("PICKER_DIALOG") != null })
        val rows = ((write.supportFragmentManager.findFragmentByTag("PICKER_DIALOG") as DialogFragment).dialog as AlertDialog).listView
        // The picker dialog here holds a single row, the attach-file string.
        assertEquals(write.getString(R.string.attach_file) + "\n", texts(rows))
    }

    @Test
    @Config(qualifiers = "h640dp") // the tile's remove button on the screen
    fun theCountGoesWithTheLastAttachmentRemoved() {
        signIn(server)
        val write = compose(mailbox())
        pick(write, Activity.RESULT_OK, "menu.txt")
        val count = write.findViewById<TextView>(R.id.mailbox_attach_count_label)
        // The count label shows once the pick is handled, as "1 attachments count".
        assertTrue(shown(write), await { count.isShown && count.text.startsWith("1 attachments count") })
        // The tile's remove button is found by id among the shown views.
        touch(write, views(write.window.decorView).first { it.id == R.id.attach_delete && it.isShown })
        // With the last attachment removed, the gallery and the count label both hide.
        assertTrue(await { !write.findViewById<View>(R.id.attachments_gallery).isShown })
        assertFalse(count.text.toString(), count.isShown)
    }

    @Test
    fun feedbackGoesToTheSupportAddressWithTheReportAndTheDebugArchive() {
        // The support address comes from the server config, which is set before anyone signs in.
        server.setConfig(JsonParser.parseString("""{"config": {"support_email": "support@mail.ru"}}""").asJsonObject)
        signIn(server, "second@mail.ru")
        // Two accounts signed in; the feedback report states the account count, so the text shown
        // must contain the report label followed by 2.
        signIn(server)
        val support = account("support@mail.ru")
        await { CommonDataManager.getInstance(RuntimeEnvironment.getApplication()).isInitialized }
        // The screen reads the address from the configuration once; the user opens it after the configuration came.
        assertTrue(await { ConfigurationRepository.from(RuntimeEnvironment.getApplication()).getConfiguration().getSupportEmail() == "support@mail.ru" })
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val report = feedback.getString(R.string.feedback_accounts_count)
        assertTrue(shown(feedback), await { shown(feedback).contains("support@mail.ru") && shown(feedback).contains(report + "2") })
        // The sender spinner names the sender; the other account picked sends it. The debug archive is attached.
        val spinner = letter(feedback).accountSpinner!!
        assertEquals("user@mail.ru", (spinner.selectedView as TextView).text.toString())
        // Row 1 is the other account; picking it must also bring the debug archive as one
        // attachment.
        spinner.setSelection(1)
        assertTrue(shown(feedback), await { shown(feedback).contains("1 attachments count") })
        // The empty To leaves the prefilled support address as it is, and only the subject is
        // typed.
        type(feedback, "", "Crash on start")
        shadowOf(feedback).clickMenuItem(R.id.toolbar_action_send)
        assertTrue(await { letters(support, 0).contains("Crash on start") && letters(support, 0).contains(report) })
        // The archive's name begins "debug_information_", and the letter's "from" is the account
        // picked in the spinner.
        assertTrue(letters(support, 0), letters(support, 0).contains("debug_information_") && letters(support, 0).contains("\"from\":\"second@mail.ru\""))
    }

    @Test
    fun aScheduledLetterShowsItsTimeAndReachesTheRecipientAtThatTimeAndNotBefore() {
        signIn(server)
        val friend = account("friend@mail.ru")
        val write = compose(mailbox())
        type(write, "friend@mail.ru,", "Birthday", "Happy birthday!")
        // Three minutes ahead, as the picker gives it: a day, then the hour and minute.
        val at = Calendar.getInstance().apply { add(Calendar.MINUTE, 3); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        touch(write, write.findViewById(R.id.schedule_btn))
        val picker = write.supportFragmentManager.findFragmentByTag("DATE_TIME_PICKER_DIALOG") as DialogFragment
        // The day cell is the enabled, fully opaque text view whose label is the day of the month
        // of at.
        val day = views(picker.requireView()).first { it is TextView && it.isEnabled && it.alpha == 1f && it.text == at.get(Calendar.DAY_OF_MONTH).toString() }
        touchIn(picker.dialog!!.window!!, day)
        // Touching a day opens a time picker as a plain dialog, so it is taken as the latest
        // dialog.
        val time = ShadowDialog.getLatestDialog() as TimePickerDialog
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE))
        touchIn(time.window!!, time.getButton(DialogInterface.BUTTON_POSITIVE))
        val label = write.findViewById<TextView>(R.id.schedule_time_label)
        // The label shows at formatted as "dd MMMM h:mm a" with every dot removed from the result.
        assertTrue(shown(write), label.isShown && label.text.toString() == SimpleDateFormat("dd MMMM h:mm a").format(at.time).replace(".", ""))
        send(write)
        // Waits until the screen is closing and no request is still running, so that nothing left
        // over is sent before the server's time is moved.
        assertTrue(await { write.isFinishing && !Locator.locate(write, RequestArbiter::class.java).hasActiveRequests() })
        // The server holds it until then.
        assertFalse(letters(friend, 0), letters(friend, 0).contains("Birthday"))
        // After one minute of server time the letter is still held; after three more, four in all,
        // it is past the scheduled minute.
        server.passTime(60_000L)
        assertFalse(letters(friend, 0), letters(friend, 0).contains("Birthday"))
        server.passTime(3 * 60_000L)
        // The send leaves the screen before its request goes (a queue, then the database): the letter is let arrive.
        assertTrue(letters(friend, 0), await { letters(friend, 0).contains("Happy birthday!") && letters(friend, 0).contains("\"date\":${at.timeInMillis}") })
    }

    @Test
    fun aLetterReachesItsCcAndBccRecipientsAndNoCopyNamesTheBcc() {
        val token = signIn(server)
        val friend = account("friend@mail.ru")
        val colleague = account("colleague@mail.ru")
        val tom = account("tom@mail.ru")
        val write = compose(mailbox())
        type(write, "friend@mail.ru", "Party", "Saturday at six")
        // The keyboard's action key on To is Next, and makes the address a bubble.
        val to = write.findViewById<CompoundLetterView>(R.id.to)
        touch(write, to.inputView())
        val info = EditorInfo()
        // Creating the input connection fills info with the field's IME options, which the
        // assertion below reads.
        val keyboard = to.inputView().onCreateInputConnection(info)!!
        // Masking with the action bits and the no-enter-action flag requires the action to be Next
        // with that flag clear.
        assertEquals(EditorInfo.IME_ACTION_NEXT, info.imeOptions and (EditorInfo.IME_MASK_ACTION or EditorInfo.IME_FLAG_NO_ENTER_ACTION))
        keyboard.performEditorAction(EditorInfo.IME_ACTION_NEXT)
        assertEquals(listOf("friend@mail.ru\n"), views(to).filter { it is BubbleView }.map { texts(it) })
        // A touch on "Cc, Bcc" opens Cc and Bcc, each beside its label.
        touch(write, viewWithText(write.window.decorView, "Cc, Bcc")!!)
        val cc = write.findViewById<CompoundLetterView>(R.id.copy)
        val bcc = write.findViewById<CompoundLetterView>(R.id.blind_copy)
        // A view's vertical span in its window, from its top to its top plus its height.
        val rows = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1].let { it..it + v.height } }
        val middle = { label: String -> viewWithText(write.window.decorView, label)!!.let { rows(it).first + it.height / 2 } }
        // Each label's vertical centre must lie within its own field's span, and the combined "Cc,
        // Bcc" line must be gone.
        assertTrue(middle("Cc") in rows(cc) && middle("Bcc") in rows(bcc) && viewWithText(write.window.decorView, "Cc, Bcc") == null)
        // Enter of a hardware keyboard in Cc makes a bubble too.
        touch(write, cc.inputView())
        cc.inputView().setText("colleague@mail.ru")
        // Key down then key up of Enter through the decor view reach the focused Cc input.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { write.window.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_ENTER)) }
        assertEquals(listOf("colleague@mail.ru\n"), views(cc).filter { it is BubbleView }.map { texts(it) })
        // "tom@" in Bcc must block the send with the invalid-address error and keep the screen
        // open.
        bcc.inputView().setText("tom@")
        send(write)
        assertTrue(shown(write), await { shown(write).contains(write.getString(R.string.new_mail_invalid_email)) })
        assertFalse(write.isFinishing)
        write.findViewById<CompoundLetterView>(R.id.blind_copy).inputView().setText("tom@mail.ru")
        send(write)
        assertTrue(await { letters(tom, 0).contains("Saturday at six") })
        assertTrue(await { letters(friend, 0).contains("Party") && letters(colleague, 0).contains("Party") })
        for (copy in listOf(letters(friend, 0), letters(colleague, 0), letters(tom, 0))) {
            // Every copy, the Bcc one too, has exactly this To and Cc and no mention of the Bcc
            // address.
            assertTrue(copy, copy.contains("\"to\":\"<friend@mail.ru>\",\"cc\":\"<colleague@mail.ru>\"") && !copy.contains("tom@"))
        }
        assertTrue(letters(token, 500000).contains("Party"))
    }

    @Test
    fun aTouchOnTheClosedCcBccLinesInputOpensCcAndBccAndWhatIsTypedNextGoesInCc() {
        signIn(server)
        val mark = account("mark@mail.ru")
        val petr = account("petr@mail.ru")
        val anna = account("anna@mail.ru")
        val write = compose(mailbox())
        type(write, "mark@mail.ru", "Report", "Figures for May")
        // The touch lands on the closed combined Cc/Bcc line's input, not on a label.
        touch(write, write.findViewById<CompoundLetterView>(R.id.copy_blind_copy).inputView())
        assertTrue(shown(write), viewWithText(write.window.decorView, "Cc, Bcc") == null)
        (write.window.decorView.findFocus() as EditText).setText("petr@mail.ru")
        // An invalid Bcc blocks the first send; the second send goes once it is completed.
        val bcc = write.findViewById<CompoundLetterView>(R.id.blind_copy).inputView().apply { setText("anna@") }
        send(write)
        assertTrue(shown(write), await { shown(write).contains(write.getString(R.string.new_mail_invalid_email)) })
        bcc.setText("anna@mail.ru")
        send(write)
        assertTrue(await { letters(anna, 0).contains("Figures for May") && letters(petr, 0).contains("Report") })
        assertTrue(letters(mark, 0), letters(mark, 0).contains("\"to\":\"<mark@mail.ru>\",\"cc\":\"<petr@mail.ru>\""))
    }

    @Test
    fun aTouchOnABubbleOfTheClosedCcBccLinesOfAReplyToAllOpensCcAndBccAndACcAddressRemovedThereGetsNoLetter() {
        signIn(server)
        val petr = account("petr@mail.ru")
        val rita = account("rita@mail.ru")
        // The user's letter lists two cc addresses, so a reply-all to it fills the closed Cc/Bcc
        // line with both as bubbles.
        api("messages/send", JSONObject().put("to", "user@mail.ru").put("cc", "petr@mail.ru, rita@mail.ru").put("subject", "Garden party").put("body", "Sunday at two"), account("mark@mail.ru"))
        val mailbox = mailbox()
        val list = mailbox.findViewById<View>(R.id.recycler_view)
        assertTrue(texts(list), await { texts(list).contains("Garden party") })
        // Opens the letter by touching the first clickable view of the list that contains its
        // subject.
        touch(mailbox, views(list).first { it.hasOnClickListeners() && texts(it).contains("Garden party") })
        val read = started(mailbox)
        assertTrue(await { read.findViewById<View>(R.id.reply_all)?.isShown == true })
        touch(read, read.findViewById(R.id.reply_all))
        val write = started(read)
        // Finds the first bubble in a field whose text is exactly the address followed by a
        // newline; throws NoSuchElementException if none matches.
        val bubble = { field: Int, address: String -> views(write.findViewById(field)).first { it is BubbleView && texts(it) == "$address\n" } }
        assertTrue(shown(write), await { shown(write).contains("rita@mail.ru") })
        // A touch on a bubble in the closed line opens Cc and Bcc, puts the focus in Cc and does
        // not remove the touched address.
        touch(write, bubble(R.id.copy_blind_copy, "petr@mail.ru"))
        val cc = write.findViewById<CompoundLetterView>(R.id.copy)
        assertTrue(shown(write), cc.isShown && viewWithText(write.window.decorView, "Cc, Bcc") == null && write.window.decorView.findFocus() == cc.inputView())
        // In the opened Cc a touch on a bubble removes that address.
        touch(write, bubble(R.id.copy, "rita@mail.ru"))
        assertEquals(listOf("petr@mail.ru"), cc.addresses.map { it.address })
        send(write)
        assertTrue(await { letters(petr, 0).contains("Re: Garden party") })
        // Checked after the other cc recipient's copy came, so the send has finished when this
        // copy is found missing.
        assertFalse(letters(rita, 0).contains("Re: Garden party"))
    }

    @Test
    fun aReplyToAllToALetterHadInBccFromAnAddressThatHoldsTheAccountsGoesToItsSender() {
        signIn(server)
        account("petr@mail.ru")
        account("rita@mail.ru")
        val newUser = account("newuser@mail.ru")
        // The user has this letter only in Bcc; the other two accounts are in To and Cc.
        api("messages/send", JSONObject().put("to", "petr@mail.ru").put("cc", "rita@mail.ru").put("bcc", "user@mail.ru").put("subject", "Garden party").put("body", "Sunday at two"), newUser)
        val mailbox = mailbox()
        val list = mailbox.findViewById<View>(R.id.recycler_view)
        assertTrue(texts(list), await { texts(list).contains("Garden party") })
        touch(mailbox, views(list).first { it.hasOnClickListeners() && texts(it).contains("Garden party") })
        val read = started(mailbox)
        assertTrue(await { read.findViewById<View>(R.id.reply_all)?.isShown == true })
        touch(read, read.findViewById(R.id.reply_all))
        val write = started(read)
        // Reply-all here puts the sender in the recipients, and the sender receives the reply.
        assertTrue(shown(write), await { shown(write).contains("newuser@mail.ru") })
        send(write)
        assertTrue(await { letters(newUser, 0).contains("Re: Garden party") })
    }

    @Test
    fun theSignatureScreenKeepsEachAccountsSignatureAndANewLetterFromThatAccountStartsWithIt() {
        signIn(server, "ann@mail.ru")
        signIn(server)
        val mailbox = mailbox()
        var screen = signatures(mailbox)
        assertTrue(shown(screen), shown(screen).contains("user@mail.ru") && shown(screen).contains("ann@mail.ru"))
        // No save step: the text set here is what the next compose screen reads.
        signature(screen, "user@mail.ru").setText("Best regards, User")
        // Blanks only count as no signature.
        signature(screen, "ann@mail.ru").setText("   ")
        // A signature is put after two empty lines and a "--" line: "\n\n--\n" followed by the
        // signature.
        assertEquals("\n\n--\nBest regards, User", body(compose(mailbox)))
        // The accounts in the bottom bar's drawer: Ann's.
        touch(mailbox, mailbox.findViewById(R.id.bottom_app_bar_account))
        val accounts = mailbox.findViewById<ListView>(R.id.accounts_list)
        // Switches the mailbox to the other account by touching its row in the accounts list.
        touchRow(mailbox, accounts, (0 until accounts.adapter.count).first { accounts.adapter.getItem(it) == "ann@mail.ru" })
        // That account's signature is only blanks, so the body starts empty, without the
        // separator.
        assertEquals("", body(compose(mailbox)))
        screen = signatures(mailbox)
        // Each account's signature is kept on its own after switching and reopening the screen.
        assertEquals("Best regards, User", signature(screen, "user@mail.ru").text.toString())
        signature(screen, "ann@mail.ru").setText("Ann\nGarden club")
        // A signature of several lines is put in whole, after the same separator.
        assertEquals("\n\n--\nAnn\nGarden club", body(compose(mailbox)))
    }
}
