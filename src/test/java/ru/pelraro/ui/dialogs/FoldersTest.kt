package ru.pelraro.ui.dialogs

import android.accounts.Account
import android.accounts.AccountManager
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.dao.MailUriMapper
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.readmail.mailboxFromLauncher
import ru.pelraro.ui.readmail.tokenOf
import ru.pelraro.ui.touch
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.fragments.settings.mailbox.MailSettingsActivity
import ru.pelraro.ui.settings.FoldersSettingsActivity
import ru.pelraro.utils.Locator
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** A call of the stand-in server's mail API, as the app makes it; the answer's JSON. */
internal fun api(method: String, params: JSONObject, token: String? = null): JSONObject {
    // doOutput true makes HttpURLConnection send a POST, so every call is a POST with the JSON
    // params as its body, even an empty "{}".
    val connection = URL("http://127.0.0.1:8080/api/v1/$method").openConnection() as HttpURLConnection
    connection.doOutput = true
    // With a null token no Authorization header is sent, as for auth/token itself.
    token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
    connection.outputStream.use { it.write(params.toString().toByteArray()) }
    // For status 400 and above inputStream throws, so the error body is read from errorStream
    // instead; either way the body must be JSON, or JSONObject throws.
    val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
    return JSONObject(stream.reader().readText())
}

/** The account [login] of the server (with its own [folders]), signed in on this device as the sign-in leaves it; its token. */
internal fun signIn(server: MailApiStubServer, login: String = "user@mail.ru", folders: List<String> = emptyList()): String {
    // Every account made here has the password "secret", the same one the device account and
    // profile get below.
    server.addAccount(login, "secret")
    // Throws a JSONException if the answer has no body.access_token, for example when the login
    // fails.
    val token = api("auth/token", JSONObject().put("login", login).put("password", "secret"))
            .getJSONObject("body").getString("access_token")
    // Folders are created in list order, so listOf("Receipts", "Travel") leaves Receipts before
    // Travel on the server, the order the drawer test expects.
    folders.forEach { api("folders/create", JSONObject().put("name", it), token) }
    val app = RuntimeEnvironment.getApplication()
    // The token is stored under "ru.pelraro.oauth2.access" on an account of type "com.my.mail";
    // the registration test reads the same key back.
    AccountManager.get(app).addAccountExplicitly(Account(login, "com.my.mail"), "secret",
            Bundle().apply { putString("ru.pelraro.oauth2.access", token) })
    val profile = MailboxProfile(login, "secret")
    CommonDataManager.getInstance(app).apply { saveProfile(profile); setProfileHidden(profile, true) }
    // The returned token lets a test call api as this user, for example to read its folders.
    return token
}

/** Taps the row (or button) that shows [text] under [root]. */
internal fun tapText(root: View, text: String) {
    // The elvis throws AssertionError, so a missing text fails the test with the text named
    // instead of a NullPointerException.
    var view: View? = root.findViewWithText(text) ?: throw AssertionError("No \"$text\" shown")
    // Climbs to the nearest clickable ancestor, because the text usually sits in a non-clickable
    // TextView inside a clickable row; if no ancestor is clickable, view ends null and the !!
    // throws.
    while (view != null && !view.isClickable) view = view.parent as? View
    view!!.performClick()
}

/**
 * Searches depth-first, children in index order, and returns the first exact match of the whole
 * text; visibility is not checked, so a hidden view can match.
 */
private fun View.findViewWithText(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findViewWithText(text) }.firstOrNull()
    else -> null
}

/** A finger's tap on [view] of the window whose root is [root] (a dialog's, a popup menu's). */
internal fun tapIn(root: View, view: View) {
    // Takes the view's top-left in window coordinates and aims at its centre: a 100×40 button at
    // (20, 300) is touched at (70, 320).
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    // Down, move and up at one point with event times 0, 20 and 40 ms, dispatched to the window's
    // root so its own touch handling routes them, unlike performClick.
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
        root.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    }
    // Runs what the tap posted to the main thread, covering up to one second of looper time.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
}

/** Idles the main looper until [done] holds (the data manager's commands run on their own threads). */
internal fun await(done: () -> Boolean): Boolean {
    // At most 500 polls 20 ms apart: about ten seconds of wall time before giving up.
    for (i in 1..500) {
        // Runs posted main-thread tasks first, so results handed over by background threads are
        // applied before done is checked.
        ShadowLooper.idleMainLooper()
        if (done()) return true
        Thread.sleep(20)
    }
    // Returns false instead of throwing, so the caller's assertTrue can attach its own message,
    // such as the texts shown.
    return false
}

@RunWith(RobolectricTestRunner::class)
class FoldersTest : MailAppTest() {

    /**
     * Returns the folder array as a JSON string; callers test names with their quotes, so
     * "\"Work\"" does not match a folder named "Workshop".
     */
    private fun serverFolders(token: String): String =
        api("folders", JSONObject(), token).getJSONObject("body").getJSONArray("folders").toString()

    /** Types [name] into the dialog the app asks a folder name with and confirms it. */
    private fun answer(name: String) {
        // Assumes the name prompt is the newest AlertDialog and that its custom view is the
        // EditText itself; the cast throws otherwise.
        val ask = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (shadowOf(ask).view as EditText).setText(name)
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun theFolderSettingsListTheServersFoldersAndCreateRenameAndDeleteThem() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            val token = signIn(server)
            api("folders/create", JSONObject().put("name", "Travel"), token)
            api("folders/create", JSONObject().put("name", "Receipts"), token)
            // Robolectric records activities that are started but does not create them, so each
            // next screen is built by hand from the recorded intent.
            val settings = Robolectric.buildActivity(MailSettingsActivity::class.java).setup().get()
            tapText(settings.window.decorView, settings.getString(com.my.mail.R.string.settings_item_folders))
            val next = shadowOf(settings).nextStartedActivity
            assertEquals(FoldersSettingsActivity::class.java.name, next.component!!.className)
            val screen = Robolectric.buildActivity(FoldersSettingsActivity::class.java, next).setup().get()
            // The lambdas look the list up again on each call, because rows may be rebuilt after
            // every load.
            val list = { findList(screen.findViewById(android.R.id.content)) }
            val shown = { texts(list()!!) }
            // The first argument is the failure message: the texts shown at that moment.
            assertTrue(shown(), await { shown().contains("Travel") && shown().contains("Receipts") })
            // A system folder offers no rename (nor delete); a folder of the user does.
            val row = { name: String -> list()!!.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.first { texts(it).contains(name) } } }
            assertEquals(View.GONE, row("Spam").findViewById<View>(com.my.mail.R.id.edit).visibility)
            assertEquals(View.VISIBLE, row("Travel").findViewById<View>(com.my.mail.R.id.edit).visibility)

            tapText(screen.window.decorView, screen.getString(com.my.mail.R.string.folder_create))
            answer("Work")
            // Waits for both the server and the screen, so the folder must have gone through the
            // API and not only into the list.
            assertTrue(shown(), await { serverFolders(token).contains("\"Work\"") && shown().contains("Work") })

            row("Travel").findViewById<View>(com.my.mail.R.id.edit).performClick()
            answer("Trips")
            // After a rename the new name must show and the old one must be gone.
            assertTrue(shown(), await { serverFolders(token).contains("\"Trips\"") && shown().contains("Trips") && !shown().contains("Travel") })

            row("Receipts").findViewById<View>(com.my.mail.R.id.delete).performClick()
            assertTrue(shown(), await { !serverFolders(token).contains("\"Receipts\"") && !shown().contains("Receipts") })
        } finally {
            server.stop()
        }
    }

    @Test
    fun theFoldersDrawerAndTheFoldersSettingsListTheFoldersInTheServersOrderAlsoAfterOneIsCreatedRenamedAndDeleted() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            // Receipts is created before Travel, so the drawer must list them in that order after
            // the system folders.
            val token = signIn(server, folders = listOf("Receipts", "Travel"))
            val mailbox = mailboxFromLauncher()
            // Reads the data manager's folder cache, not a screen.
            val cached = { name: String -> CommonDataManager.getInstance(mailbox).mailCache.folderCache.all.any { it.name == name } }
            // The folders the drawer lists (before the virtual ones), opened by a touch on the bottom bar's menu button; a touch above it closes it.
            val drawer = { size: Int ->
                touch(mailbox, mailbox.findViewById(com.my.mail.R.id.bottom_app_bar_nav))
                assertTrue(await { mailbox.supportFragmentManager.findFragmentByTag("folders_drawer")?.view != null })
                val list = mailbox.supportFragmentManager.findFragmentByTag("folders_drawer")!!.requireView().findViewById<ListView>(com.my.mail.R.id.folders_list)
                (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }.take(size).also { touch(mailbox, mailbox.window.decorView, y = 100f) }
            }
            // Travel was created after Receipts, so its arrival in the cache is the signal that
            // both have synced.
            assertTrue(await { cached("Travel") })
            // Six system folders come first, then the user's folders in server order; take(8)
            // drops the entries listed after them.
            assertEquals(listOf("Incoming", "Spam", "Sent", "Drafts", "Trash", "Archive", "Receipts", "Travel"), drawer(8))
            // On the folders settings screen a blank name makes no folder, Seeds is made and Travel renamed Trips.
            val settings = Robolectric.buildActivity(MailSettingsActivity::class.java).setup().get()
            tapText(settings.window.decorView, settings.getString(com.my.mail.R.string.settings_item_folders))
            val screen = Robolectric.buildActivity(FoldersSettingsActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
            // The blank "  " answer comes first; the nine-name list checked below would show any
            // folder it made.
            listOf("  ", "Seeds").forEach { tapText(screen.window.decorView, screen.getString(com.my.mail.R.string.folder_create)); answer(it) }
            assertTrue(await { cached("Seeds") })
            // The list is looked up once here; row still reads its current children on each call.
            val list = findList(screen.findViewById(android.R.id.content))!!
            val row = { name: String -> (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) } }
            // A real touch through the window, not performClick, so the row's touch handling is
            // exercised.
            tapIn(screen.window.decorView, row("Travel").findViewById(com.my.mail.R.id.edit))
            answer("Trips")
            assertTrue(await { cached("Trips") && !cached("Travel") })
            // The renamed folder keeps Travel's place, and the new Seeds comes last.
            assertEquals(listOf("Incoming", "Spam", "Sent", "Drafts", "Trash", "Archive", "Receipts", "Trips", "Seeds"), drawer(9))
            // The settings screen lists them in that order too, also after Receipts is deleted there.
            val names = { (0 until list.adapter.count).map { texts(list.adapter.getView(it, null, list)).substringBefore("\n") } }
            tapIn(screen.window.decorView, row("Receipts").findViewById(com.my.mail.R.id.delete))
            // names builds a view for every adapter position, so it also covers rows that are not
            // attached, and keeps each row's text up to its first newline.
            assertTrue(await { !cached("Receipts") && "Receipts" !in names() })
            assertEquals(listOf("Incoming", "Spam", "Sent", "Drafts", "Trash", "Archive", "Trips", "Seeds"), names())
        } finally {
            server.stop()
        }
    }

    @Test
    fun aLinkRuleOpensTheFoldersOfTheAccountThatIsNotTheCurrentOne() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            // The rule pairs a URL pattern with FoldersSettingsActivity and maps the link's login
            // parameter to account_login; the server already runs, so the app must reload its
            // configuration.
            server.setConfig(JsonParser.parseString("""{"config": {"mail_app_deep_links": [{"pattern": "https://e\\.pelraro\\.ru/settings/folders.*",
                "component": "ru.pelraro.ui.settings.FoldersSettingsActivity", "params_mapping": {"login": "account_login"},
                "rules_name": "folders"}]}}""").asJsonObject)
            // Waits until the deep-link rules are loaded, so the link is handled with the rule in
            // place.
            assertTrue(await { ConfigurationRepository.from(RuntimeEnvironment.getApplication()).configuration.mailAppDeepLinks.isNotEmpty() })
            val token = signIn(server, "ann@mail.ru", listOf("Garden", "Bills"))
            signIn(server)
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://e.pelraro.ru/settings/folders?login=ann@mail.ru"))
            // The splash screen takes the link; the intent it starts is built as the folders
            // screen.
            val next = shadowOf(Robolectric.buildActivity(SplashScreenActivity::class.java, link).setup().get()).nextStartedActivity
            val screen = Robolectric.buildActivity(FoldersSettingsActivity::class.java, next).setup().get()
            val list = { findList(screen.findViewById(android.R.id.content))!! }
            val shown = { texts(list()) }
            val row = { name: String -> (0 until list().childCount).map { list().getChildAt(it) }.first { texts(it).contains(name) } }
            assertTrue(shown(), await { shown().contains("Garden") && shown().contains("Bills") })
            val arbiter = Locator.locate(screen, RequestArbiter::class.java)
            // Fails with the given message if requests stay active or the main looper keeps
            // getting tasks after the folders show.
            assertTrue("loads its folders again and again", await { !arbiter.hasActiveRequests() && shadowOf(Looper.getMainLooper()).isIdle })
            tapText(screen.window.decorView, screen.getString(com.my.mail.R.string.folder_create))
            answer("Seeds")
            // serverFolders(token) uses Ann's token, so each change is checked in her mailbox on
            // the server.
            assertTrue(shown(), await { serverFolders(token).contains("\"Seeds\"") && shown().contains("Seeds") })
            row("Garden").findViewById<View>(com.my.mail.R.id.edit).performClick()
            answer("Yard")
            assertTrue(shown(), await { serverFolders(token).contains("\"Yard\"") && shown().contains("Yard") && !shown().contains("Garden") })
            row("Bills").findViewById<View>(com.my.mail.R.id.delete).performClick()
            assertTrue(shown(), await { !serverFolders(token).contains("\"Bills\"") && !shown().contains("Bills") })
        } finally {
            server.stop()
        }
    }

    /** The subjects of the letters that wait in the outbox. */
    private fun waiting() = OrmContentProvider.getDataBaseHelper(RuntimeEnvironment.getApplication(), MailUriMapper.AUTHORITY)
        .getDao(SendMessagePersistParamsImpl::class.java).queryForAll().map { it.subject }

    /** The letter screen [intent] starts: the recipient [to] typed, sent by a touch; it closes and the letter waits in the outbox. */
    private fun write(intent: Intent, to: String, subject: String) {
        val app = RuntimeEnvironment.getApplication()
        // Uses the explicit component when the intent has one; otherwise resolves the implicit
        // intent, such as the ACTION_SEND text below.
        val type = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val write = Robolectric.buildActivity(Class.forName(type) as Class<FragmentActivity>, intent).setup().get()
        val letter = write.supportFragmentManager.findFragmentByTag("new_mail_fragment")!!.requireView()
        letter.findViewById<CompoundLetterView>(com.my.mail.R.id.to).inputView().setText("$to,")
        letter.findViewById<EditText>(com.my.mail.R.id.subject).setText(subject)
        touch(write, write.findViewById(com.my.mail.R.id.toolbar_action_send))
        // Both conditions must hold: the screen closes, and the subject lands in the outbox table.
        assertTrue(await { write.isFinishing && subject in waiting() })
    }

    @Test
    fun lettersThatCouldNotLeaveWaitAndTheDialogCountsThemAndSendsThemOnSend() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            signIn(server)
            val pavel = run { server.addAccount("pavel@mail.ru", "secret"); tokenOf("pavel@mail.ru") }
            val lena = run { server.addAccount("lena@mail.ru", "secret"); tokenOf("lena@mail.ru") }
            // The messages of folder 0 for a given token, as a JSON string checked by substring.
            val inbox = { token: String -> api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getJSONArray("messages").toString() }
            val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            // The controller is kept, so the mailbox's lifecycle can be driven below.
            val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
            // Null while no dialog with that tag is shown.
            val dialog = { (mailbox.get().supportFragmentManager.findFragmentByTag("outdated_mails_dialog") as DialogFragment?)?.dialog as androidx.appcompat.app.AlertDialog? }
            val message = { dialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
            // With the server stopped, sending fails and the letters stay in the outbox.
            server.stop()
            // Written from the mailbox while the server is away, the letter to Pavel waits; back on the mailbox the dialog tells of it.
            touch(mailbox.get(), mailbox.get().findViewById(com.my.mail.R.id.toolbar_action_new))
            // Pausing and stopping the mailbox mimics the letter screen covering it; the dialog is
            // checked only after restart and resume.
            mailbox.pause().stop()
            write(shadowOf(mailbox.get()).nextStartedActivity, "pavel@mail.ru", "Garden tools")
            mailbox.restart().resume()
            assertTrue(message(), await { message() == "1 outdated sending mails" })
            // Away from the app with the dialog still open, a text shared from another app goes to Lena: back, the dialog counts both.
            mailbox.pause().stop()
            // This intent has no component, so write resolves it to the app's share target.
            write(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Thursday at six"), "lena@mail.ru", "Book club")
            mailbox.restart().resume()
            assertTrue(message(), await { message() == "2 outdated sending mails" })
            // "Later" (the server still away): they wait on.
            tapIn(dialog()!!.window!!.decorView, dialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE))
            // After "Later" no dialog is left under that tag.
            assertEquals(null, dialog())
            // Both letters are still in the outbox, in the order they were written.
            assertEquals(listOf("Garden tools", "Book club"), waiting())
            // The server back, the mailbox shown again asks once more; "send" sends both.
            server.start(8080)
            // A full pause, stop, restart and resume cycle brings the dialog back.
            mailbox.pause().stop().restart().resume()
            assertTrue(message(), await { message() == "2 outdated sending mails" })
            tapIn(dialog()!!.window!!.decorView, dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE))
            // Both letters must reach their recipients' mailboxes and leave the outbox empty.
            assertTrue(await { inbox(pavel).contains("Garden tools") && inbox(lena).contains("Book club") && waiting().isEmpty() })
        } finally {
            server.stop()
        }
    }

    /**
     * Searches depth-first and returns the view itself when it is a ListView, else the first
     * ListView among its descendants, or null.
     */
    private fun findList(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findList(group.getChildAt(it)) } }
}
