/*
 * Robolectric tests that drive the mail filter screens against a local stub mail API server and
 * check both what the screens show and what the server stores. Before each test the server gets a
 * configuration whose contact card offers adding a filter, is started and signed into. Tests seed
 * filters through the API, open each screen from the intent the previous activity started, then
 * poll with await until the UI and the server's filter list agree. The flows covered are listing,
 * editing and deleting; adding from the list's button; and adding from a contact card, including a
 * rejected address and a duplicate.
 */
package ru.pelraro.ui.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonParser
import com.my.mail.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.pelraro.MailAppTest
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.addressbook.card.ContactActivity
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.dialogs.tapText
import ru.pelraro.logic.plates.viewWithText
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.fragments.settings.next
import ru.pelraro.ui.fragments.settings.mailbox.MailSettingsActivity
import ru.pelraro.ui.readmail.mailboxFromLauncher
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.readmail.views
import ru.pelraro.ui.touch
import ru.pelraro.ui.touchInTopWindow
import ru.pelraro.ui.touchRow

@RunWith(RobolectricTestRunner::class)
class FiltersTest : MailAppTest() {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own server,
     * which is stopped in stopServer.
     */
    private val server = MailApiStubServer()
    /**
     * Set in startServer and passed to every API call; reading it before signIn has run throws.
     */
    private lateinit var token: String

    @Before
    fun startServer() {
        // The contact card's actions, as the remote configuration gives them.
        server.setConfig(JsonParser.parseString("""{"config": {"contact_card": {"contact_card_actions": {"main": "write", "secondary": "add_filter"}}}}""").asJsonObject)
        // Started before signIn because signIn talks to this server.
        server.start(8080)
        token = signIn(server)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Gives the body's filters array as JSON text, which tests search for substrings, parse again,
     * or use as the assertion message.
     */
    private fun serverFilters(): String = api("filters", JSONObject(), token).getJSONObject("body").getJSONArray("filters").toString()

    /**
     * Seeds a filter with one sender, a folder id and markAsRead false, so the edit test can check
     * that toggling sets it to true.
     */
    private fun addFilter(from: String, folder: Long) = api("filters/add", JSONObject().put("filter",
        JSONObject().put("fromEmails", JSONArray().put(from)).put("moveFolderId", folder).put("markAsRead", false)), token)

    /** The screen the activity started (an intent of the app's own action resolved as the device would). */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        // This call removes the intent from the shadow's queue, so a later call sees the next
        // started intent or null.
        val intent = shadowOf(from).nextStartedActivity
        // An intent without a component is resolved through the package manager; if nothing
        // resolves, the !! throws and the test fails.
        val component = intent.component ?: RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!
            .activityInfo.let { android.content.ComponentName(it.packageName, it.name) }
        // Fails here if the previous screen opened some other activity.
        assertEquals(type.name, component.className)
        // The copy carries an explicit component so Robolectric can build the activity, and setup
        // runs its lifecycle up to resumed.
        return Robolectric.buildActivity(type, Intent(intent).setComponent(component)).setup().get()
    }

    private fun rowOf(screen: Activity, text: String): View {
        // single() throws unless the window holds exactly one ListView.
        val list = views(screen.window.decorView).filterIsInstance<ListView>().single()
        // Only rows currently attached as children are searched; first throws if no row shows the
        // text.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
    }

    @Test
    fun theFilterSettingsListTheServersFiltersAndChangeAndDeleteThem() {
        addFilter("shop@mail.ru", 950L)
        addFilter("news@mail.ru", 500002L)
        val settings = Robolectric.buildActivity(MailSettingsActivity::class.java).setup().get()
        tapText(settings.window.decorView, settings.getString(R.string.push_settings_filters))
        val screen = opened(settings, FiltersSettingsActivity::class.java)
        val shown = { texts(screen.window.decorView) }
        // The shown texts serve as the failure message.
        assertTrue(shown(), await { shown().contains("shop@mail.ru") && shown().contains("news@mail.ru") })

        rowOf(screen, "shop@mail.ru").findViewById<View>(R.id.edit).performClick()
        val edit = opened(screen, NewFilterActivity::class.java)
        assertTrue(texts(edit.window.decorView).contains("Spam"))
        // The seeded filter has markAsRead false, so this click turns it on.
        edit.findViewById<View>(R.id.mark_as_read_container).performClick()
        shadowOf(edit).clickMenuItem(R.id.toolbar_action_save_filter)
        // The server reports the flag as "read", so the check needs an entry with the sender and
        // read true.
        assertTrue(serverFilters(), await { JSONArray(serverFilters()).let { (0 until it.length()).any { i -> it.getJSONObject(i).toString().contains("shop@mail.ru") && it.getJSONObject(i).getBoolean("read") } } })
        assertTrue(await { edit.isFinishing })

        rowOf(screen, "news@mail.ru").findViewById<View>(R.id.delete).performClick()
        // After the delete the list must still show the mark-as-read text, the setting of the
        // edited filter that remains.
        assertTrue(shown(), await { !serverFilters().contains("news@mail.ru") && !shown().contains("news@mail.ru")
            && shown().contains(screen.getString(R.string.mark_as_read)) })
    }

    @Test
    fun theFiltersScreensAddButtonMakesAFilterOfATypedSenderThatTheListShowsOnReturn() {
        // Options > Mailbox settings > Filters, from the mailbox the launcher opens.
        val mailbox = mailboxFromLauncher()
        touch(mailbox, mailbox.findViewById(R.id.bottom_app_bar_account))
        // The options list appears asynchronously after the tap, so it is polled before use.
        assertTrue(await { mailbox.findViewById<ListView>(R.id.options_list) != null })
        val menu = mailbox.findViewById<ListView>(R.id.options_list)
        // The row is chosen by its adapter item's title, not by position; items of other types are
        // skipped by the safe cast.
        touchRow(mailbox, menu, (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as? OptionsAdapter.OptionItemInfo)?.title == "Mailbox settings" })
        val settings = next(mailbox)
        touch(settings, viewWithText(settings.window.decorView, settings.getString(R.string.push_settings_filters))!!)
        // Kept as a controller so the test can pause and later resume the list around the
        // new-filter screen.
        val filters = Robolectric.buildActivity(FiltersSettingsActivity::class.java, shadowOf(settings).nextStartedActivity).setup()
        touch(filters.get(), viewWithText(filters.get().window.decorView, filters.get().getString(R.string.add_filter))!!)
        // Pausing stands for the list going to the background while the new-filter screen is open.
        filters.pause()
        // The new-filter screen with no sender: one typed, Spam picked, saved.
        val screen = opened(filters.get(), NewFilterActivity::class.java)
        val from = screen.findViewById<CompoundLetterView>(R.id.from)
        // The screen opens with no sender bubble.
        assertEquals(0, from.bubblesCount())
        from.inputView().setText("shop@mail.ru")
        // The Next action turns the typed text into a sender entry.
        from.inputView().onEditorAction(EditorInfo.IME_ACTION_NEXT)
        touch(screen, screen.findViewById(R.id.moveTo))
        // The folder picker is a dialog fragment under this tag; it counts only once its dialog is
        // showing.
        assertTrue(await { (screen.supportFragmentManager.findFragmentByTag("FOLDER_SELECTION_DIALOG") as DialogFragment?)?.dialog?.isShowing == true })
        // The picker is its own window, so the tap goes to the top window.
        touchInTopWindow("Spam")
        assertTrue(await { texts(screen.window.decorView).contains("Spam") })
        touch(screen, screen.findViewById(R.id.toolbar_action_save_filter))
        // The server stores the destination folder by name, so "Spam" must appear in its JSON.
        assertTrue(serverFilters(), await { serverFilters().contains("shop@mail.ru") && serverFilters().contains("\"destFolderName\":\"Spam\"") && screen.isFinishing })
        // After resume the list is expected to show the new sender.
        filters.resume()
        assertTrue(await { texts(filters.get().window.decorView).contains("shop@mail.ru") })
    }

    @Test
    fun theContactCardAddsAFilterOfTheAddressAndRefusesAnInvalidOne() {
        val app = RuntimeEnvironment.getApplication()
        // The folder list of the account, as the data manager loads it at the start.
        assertTrue(await { CommonDataManager.getInstance(app).mailCache.folderCache.folders.any { it.id == 950L } })
        // The card's actions are those of the configuration loaded at the start.
        assertTrue(await { ConfigurationRepository.from(app).configuration.contactCardConfig.actionsConfig.secondaryAction == Action.AddFilter })
        val intent = Intent(app, ContactActivity::class.java)
            .putExtra("contactInfo", ContactInfo("anna@mail.ru", "Anna Petrova")).putExtra("from", "MailView")
        val card = Robolectric.buildActivity(ContactActivity::class.java, intent).setup().get()
        // This await's result is not asserted; the tap below needs the text to be on screen.
        await { texts(card.window.decorView).contains(card.getString(R.string.add_filter)) }
        tapText(card.window.decorView, card.getString(R.string.add_filter))
        // Peek leaves the intent in the queue for opened to take.
        assertTrue(await { shadowOf(card).peekNextStartedActivity() != null })
        val screen = opened(card, NewFilterActivity::class.java)
        // The new-filter screen opens with the contact's address filled in.
        assertTrue(texts(screen.window.decorView).contains("anna@mail.ru"))

        // An address that is none is refused.
        val from = screen.findViewById<CompoundLetterView>(R.id.from)
        from.inputView().setText("anna@@mail")
        from.inputView().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_NEXT)
        // The toast text is formatted with the rejected input.
        assertTrue(await { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.filter_invalid_email, "anna@@mail") })
        tapText(screen.window.decorView, "anna@@mail")

        tapText(screen.window.decorView, screen.getString(R.string.move_to))
        // Looked up again on each call, since the dialog is created asynchronously.
        val picker = { (screen.supportFragmentManager.findFragmentByTag("FOLDER_SELECTION_DIALOG") as DialogFragment?)?.dialog as AlertDialog? }
        assertTrue(await { picker()?.isShowing == true })
        val folders = picker()!!.listView
        // Spam is found by each item's toString; first throws if it is not listed.
        val spam = (0 until folders.adapter.count).first { folders.adapter.getItem(it).toString() == "Spam" }
        // The click is given a freshly built view for that position.
        folders.performItemClick(folders.adapter.getView(spam, null, folders), spam, spam.toLong())
        assertTrue(await { texts(screen.window.decorView).contains("Spam") })
        shadowOf(screen).clickMenuItem(R.id.toolbar_action_save_filter)
        // The saved filter must hold the valid address and not the rejected one.
        assertTrue(serverFilters(), await { serverFilters().contains("anna@mail.ru") && !serverFilters().contains("@@") })

        // A second filter for the address: the card tells it exists.
        tapText(card.window.decorView, card.getString(R.string.add_filter))
        // A second tap on the card shows the plural toast for quantity 1 instead of opening a
        // screen.
        assertTrue(await { ShadowToast.getTextOfLatestToast() == app.resources.getQuantityString(R.plurals.filterAlreadyExist, 1) })
        // The earlier intent was consumed by opened, so null here means the second tap started
        // nothing.
        assertNull(shadowOf(card).nextStartedActivity)
    }
}
