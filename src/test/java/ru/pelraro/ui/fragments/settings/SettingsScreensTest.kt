/*
 * Drives the settings with touches, as a user would: the mailbox, its options menu, the settings
 * list and its dialogs. Each test then checks a setting's effect: the screens open, the portal
 * toggle, hidden images, links sent to the browser, screen rotation, attachments stored ahead,
 * contacts backed up on sign-out and the dark theme. Most tests run inside signedIn, send letters
 * from other accounts through the API, launch the mailbox from the splash, open the settings
 * through the options menu, scroll to a row with touchSetting or pick a value with choose, then
 * open a letter with read and find its body with body. DeviceContacts answers as the device's
 * contacts provider for the export test, and after each test the night mode is set back to
 * following the system.
 */
package ru.pelraro.ui.fragments.settings

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.my.mail.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.portal.PortalManager
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.attachmentsgallery.AttachFragment
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsActivity
import ru.pelraro.ui.options.installBrowser
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.readmail.tokenOf
import ru.pelraro.ui.readmail.views
import ru.pelraro.ui.touch
import ru.pelraro.ui.touchInTopWindow
import ru.pelraro.ui.touchRow
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.Locator
import java.util.Base64
import java.util.concurrent.TimeUnit

/** Runs [block] with the stand-in server up and its account user@mail.ru signed in on this device. */
internal fun signedIn(block: (MailApiStubServer) -> Unit) {
    // Port 8080 is the one the tests' configurations and API calls use; the server is stopped in
    // finally, even when block throws.
    val server = MailApiStubServer()
    server.start(8080)
    try {
        // Signs in before block runs, so block starts with an account on the device.
        signIn(server)
        block(server)
    } finally {
        server.stop()
    }
}

/**
 * The device's contacts as its contacts provider answers them: each email of a contact (its id, name and
 * address) and each phone (its contact's id and number).
 */
private class DeviceContacts(private val emails: List<Triple<Long, String, String>>, private val phones: List<Pair<Long, String>>) : ContentProvider() {
    override fun onCreate() = true

    /**
     * Every query answers all rows of its kind; the selection, its arguments and the order are not
     * consulted.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
        val cursor = MatrixCursor(projection)
        // Phone rows are widened to the email shape with an empty name, so one column mapping
        // serves both kinds; for a phone, DATA1 holds the number.
        val rows = if (uri == ContactsContract.CommonDataKinds.Phone.CONTENT_URI) phones.map { Triple(it.first, "", it.second) } else emails
        // A projection is required; each requested column gets the id, the name or the data, and
        // any other column gets null.
        for ((id, name, data) in rows) cursor.addRow(projection!!.map {
            when (it) { ContactsContract.Data.CONTACT_ID -> id; ContactsContract.Contacts.DISPLAY_NAME -> name; ContactsContract.Data.DATA1 -> data; else -> null }
        })
        return cursor
    }

    /**
     * Only queries answer; inserts, deletes and updates change nothing.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest : MailAppTest() {

    @Test
    fun eachSettingsScreenOpensAndThePortalSwitchTogglesThePortal() {
        val app = RuntimeEnvironment.getApplication()
        signedIn {
            val settings = Robolectric.buildActivity(ApplicationSettingsActivity::class.java).setup().get()
            // Five navigator destinations, each started from the settings screen.
            listOf(SettingsNavigator.openSecuritySettings(settings), SettingsNavigator.openAccountAvatarAndNameActivity(settings),
                    SettingsNavigator.openAbout(settings), SettingsNavigator.openPrivacySettings(settings),
                    SettingsNavigator.openThreadPreference(settings)).forEach { it.navigate() }
            // Drains the intents the settings screen started until none is left, then adds two
            // screens built from their classes; a total of 7 means the navigator started exactly
            // five.
            val intents = generateSequence { shadowOf(settings).nextStartedActivity }.toList() +
                    listOf(DeveloperSettingsActivity::class.java, PersonalDataSettingsActivity::class.java).map { Intent(app, it) }
            assertEquals(7, intents.size)
            for (intent in intents) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<out Activity>
                val screen = Robolectric.buildActivity(type, intent).setup().get()
                // No screen may finish itself while starting.
                assertFalse(type.name, screen.isFinishing)
                if (screen is AboutActivity) {
                    // About lays out its rows under its header.
                    ShadowLooper.idleMainLooper()
                    // The second of the legal keys must appear exactly once on the About screen.
                    val agreement = screen.resources.getStringArray(R.array.legal_information_keys)[1]
                    assertEquals(1, ArrayList<View>().apply { screen.window.decorView.findViewsWithText(this, agreement, View.FIND_VIEWS_WITH_TEXT) }.size)
                    // Its header shows the version that the package gives.
                    screen.findViewById<TextView>(R.id.version).text.toString().let { assertTrue(it, it.startsWith("Vers 1.0 ")) }
                }
            }

            val portal = Locator.from(app).locate(PortalManager::class.java)
            // The state is read before the tap, so the test holds from either starting state.
            val before = portal.isEnabled()
            val appearance = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup().get()
            // The appearance screen lays out its rows in posted tasks; the toggle is then found by
            // its tag.
            ShadowLooper.idleMainLooper()
            appearance.window.decorView.findViewWithTag<View>("portal_toggle").performClick()
            ShadowLooper.idleMainLooper()
            // One tap flips the portal's state.
            assertEquals(!before, portal.isEnabled())
        }
    }

    /** The mailbox that the launcher opens. */
    private fun launch(): ActivityController<SlideStackActivity> = Robolectric.buildActivity(SlideStackActivity::class.java,
            shadowOf(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()).nextStartedActivity).setup()

    /** The option [title] of the options menu that the bottom bar's account button opens over [mailbox], touched. */
    private fun option(mailbox: Activity, title: String) {
        // The account button in the bottom bar opens the options menu; its list appears later,
        // hence the await.
        touch(mailbox, mailbox.findViewById(R.id.bottom_app_bar_account))
        assertTrue(await { mailbox.findViewById<ListView>(R.id.options_list) != null })
        val menu = mailbox.findViewById<ListView>(R.id.options_list)
        // The row is the first adapter item whose title is [title]; first throws when no option
        // has that title.
        touchRow(mailbox, menu, (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as? OptionsAdapter.OptionItemInfo)?.title == title })
    }

    /** The settings that the options menu's Settings opens over [mailbox]. */
    private fun settings(mailbox: Activity): Activity = option(mailbox, "Settings").let { next(mailbox) }

    /**
     * Draws the settings up with a finger, held still before it is lifted (so the list does not fling on), until the row of
     * the setting [key] is on the screen; then touches the row.
     */
    private fun touchSetting(settings: Activity, key: String) {
        // The row is found by its tag [key]; the nearest ScrollView above it is the one dragged.
        val row = settings.window.decorView.findViewWithTag<View>(key)
        val scroll = generateSequence(row.parent as View) { it.parent as? View }.first { it is ScrollView }
        // At most ten drags; if the row is still off screen after them, the test fails below.
        repeat(10) {
            // The row counts as on screen once its bottom (its top in the window plus its height)
            // is at most the window's height; it is then touched and the method returns.
            if (IntArray(2).also { row.getLocationInWindow(it) }[1] + row.height <= settings.window.decorView.height) return touch(settings, row)
            // Each drag is a vertical line through the middle of the scroll view.
            val x = scroll.width / 2f
            // The finger goes down two thirds of the way down the scroll view.
            val from = IntArray(2).also { scroll.getLocationInWindow(it) }[1] + scroll.height * 2 / 3f
            (0..12).forEach { i ->
                val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 12 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
                // From i 0 to 10 the finger rises a tenth of a third of the view's height at each
                // step, then stays put for i 11 and 12. Worked: a view 900 high at the window's
                // top gives y 600 at the down, 330 at i 9 and 300 from i 10 on, a drag of 300.
                val y = from - scroll.height / 3f * minOf(i, 10) / 10f
                // Events are 20 ms apart, except that the last two come 300 ms later: at 520 and
                // 540 ms, against 200 ms for the last move, so the finger has held still before it
                // lifts.
                settings.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L + if (i > 10) 300 else 0, action, x, y, 0))
            }
            // Lets the scroll settle and posted tasks run before the row is measured again.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        fail("$key stays below the screen")
    }

    /** A finger on [view] of the [window] (a dialog's): down at its centre, held, lifted. */
    private fun touchIn(window: Window, view: View) {
        // Lets the dialog lay out before the view's position is read.
        ShadowLooper.idleMainLooper()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // A down, two moves and an up at the same point, 20 ms apart, make a tap without travel.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** Chooses [label] in the dialog that the list setting [key] asks its value in; the settings then close. */
    private fun choose(mailbox: Activity, key: String, label: String) {
        val settings = settings(mailbox)
        touchSetting(settings, key)
        // The list setting asks for its value in an AlertDialog, whose list holds the labels.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        touchIn(ShadowDialog.getLatestDialog().window!!, views(list).first { it is TextView && it.text == label })
        // The settings screen then shows the chosen label.
        assertTrue(texts(settings.window.decorView).contains(label))
        // Finishing the settings leaves the mailbox in front for the next step.
        settings.finish()
    }

    /** Touches the row of the letter [subject] in the list of [mailbox]: the read screen it opens. */
    private fun read(mailbox: Activity, subject: String): Activity {
        val list = mailbox.findViewById<RecyclerView>(R.id.recycler_view)
        // A function, so the row is searched afresh each time: the first clickable view whose
        // texts contain [subject].
        val row = { views(list).firstOrNull { it.hasOnClickListeners() && texts(it).contains(subject) } }
        // The list fills asynchronously; the list's texts become the failure message.
        assertTrue(texts(list), await { row() != null })
        touch(mailbox, row()!!)
        // The read screen is built from the intent the touch started.
        return next(mailbox)
    }

    /** The web view of [read] that shows the body holding [text], once it is loaded. */
    private fun body(read: Activity, text: String): WebView {
        // Robolectric records the data given to loadDataWithBaseURL instead of rendering it; the
        // web view wanted is the one whose recorded data contains [text].
        val web = { views(read.window.decorView).filterIsInstance<WebView>().firstOrNull { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains(text) == true } }
        assertTrue(await { web() != null })
        return web()!!
    }

    /** The view [id] of the letter whose body [web] shows. */
    private fun <T : View> ofLetter(web: WebView, id: Int): T = generateSequence(web as View) { it.parent as? View }.mapNotNull { it.findViewById<T>(id) }.first()

    /**
     * An attachment for the messages/send API: its name, content type and content in Base64.
     */
    private fun file(name: String, type: String, content: ByteArray) = JSONObject().put("name", name).put("content_type", type)
            .put("content", Base64.getEncoder().encodeToString(content))

    @Test
    fun showImagesNeverHoldsALettersPicturesBackBehindTheBlockWhoseButtonShowsThemAndAlwaysShowsThem() {
        signedIn { server ->
            server.addAccount("anna@mail.ru", "secret")
            // Tulips carries a remote picture, a picture referenced by the content id bed, and two
            // attachments: the picture under that id and a text file.
            api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "Tulips").put("body", "Our tulips")
                    .put("body_html", "<p>Our tulips</p><img src=\"http://127.0.0.1:8080/themes/1.png\"><p><img src=\"cid:bed\"></p>")
                    .put("attaches", JSONArray().put(file("bed.png", "image/png", "bed".toByteArray()).put("content_id", "bed"))
                            .put(file("price.txt", "text/plain", "10 each".toByteArray()))), tokenOf("anna@mail.ru"))
            server.addAccount("bob@mail.ru", "secret")
            // Lunch has no picture at all.
            api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "Lunch").put("body", "At noon?")
                    .put("body_html", "<p>At noon? No img here.</p>"), tokenOf("bob@mail.ru"))
            val mailbox = launch().get()
            // Never is chosen before any letter is opened.
            choose(mailbox, "show_images_settings_pref", "Never")
            // Never: the pictures are held back behind the block; the inline picture stays in the body (by its link), out of the tiles.
            var letter = read(mailbox, "Tulips")
            var web = body(letter, "Our tulips")
            // block reads web when called, and web is reassigned below, so it always looks in the
            // letter opened last.
            val block = { ofLetter<View>(web, R.id.show_images_layout) }
            // The block must be shown and laid out with a height.
            assertTrue(await { block().isShown && block().height > 0 })
            assertEquals("Images are hidden\nShow images\n", texts(block()))
            // With Never, the web view blocks network images.
            assertTrue(web.settings.blockNetworkImage)
            val html = shadowOf(web).lastLoadDataWithBaseURL.data
            // The cid reference is replaced by a link to the server's attaches path.
            assertTrue(html, html.contains("127.0.0.1:8080/attaches/") && !html.contains("cid:bed"))
            val tiles = ofLetter<RecyclerView>(web, R.id.attachments_gallery)
            // Only the text file gets a tile; the picture shown in the body is not tiled.
            assertTrue(await { tiles.childCount == 1 } && texts(tiles).contains("price.txt") && !texts(tiles).contains("bed.png"))
            // The show button hides the block and lets images load.
            touch(letter, ofLetter(web, R.id.show_images_button))
            assertTrue(!block().isShown && !web.settings.blockNetworkImage)
            // Finished, so the next letter opens from the mailbox.
            letter.finish()
            // A letter without a picture shows no block.
            letter = read(mailbox, "Lunch")
            web = body(letter, "At noon?")
            assertTrue(!block().isShown && !web.settings.blockNetworkImage)
            letter.finish()
            // Always: the pictures load, no block.
            choose(mailbox, "show_images_settings_pref", "Always")
            letter = read(mailbox, "Tulips")
            web = body(letter, "Our tulips")
            assertTrue(!block().isShown && !web.settings.blockNetworkImage)
        }
    }

    @Test
    fun openLinksInBrowserOnSendsALinkTouchedInALetterToTheBrowser() {
        signedIn { server ->
            server.addAccount("anna@mail.ru", "secret")
            api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "Garden").put("body", "See our tulips")
                    .put("body_html", "<p>See <a href=\"http://example.org/tulips\">our tulips</a></p>"), tokenOf("anna@mail.ru"))
            // The result of installBrowser is compared below with the package that handles the
            // opened link.
            val browser = installBrowser()
            val app = RuntimeEnvironment.getApplication()
            val mailbox = launch().get()
            // The web view hands a touched link to its client, as it does on a link tap.
            val touchLink = {
                val letter = read(mailbox, "Garden")
                val web = body(letter, "example.org/tulips")
                shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://example.org/tulips").also { letter.finish() }
            }
            val page = Uri.parse("http://example.org/tulips")
            // Drains every activity the app has started since the last call and keeps only those
            // for the link's page; the others are dropped.
            val started = { generateSequence { shadowOf(app).nextStartedActivity }.filter { it.data == page }.toList() }
            // Off (as the app starts): the letter's web view follows the link itself.
            assertFalse(touchLink())
            assertEquals(emptyList<Intent>(), started())
            // On: the link opens in the browser.
            settings(mailbox).also { touchSetting(it, "open_in_browser") }.finish()
            // With the setting on, the client takes the link and answers true.
            assertTrue(touchLink())
            // Exactly one intent was started for the page.
            val opened = started().single()
            assertEquals(Intent.ACTION_VIEW, opened.action)
            // The intent resolves to the installed browser's package.
            assertEquals(browser, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.packageName)
        }
    }

    @Test
    fun screenRotationOffKeepsTheScreensInTheOrientationTheyShowAndOnLetsThemFollowTheDevice() {
        signedIn {
            val mailbox = launch()
            // Before any change, the mailbox leaves its orientation unspecified.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, mailbox.get().requestedOrientation)
            // Each pass taps the switch once; as asserted, it reads off after the first pass and
            // on after the second.
            for (rotation in listOf(false, true)) {
                val settings = settings(mailbox.get())
                // The mailbox is paused and stopped while the settings cover it, as when the
                // system shows another screen over it.
                mailbox.pause().stop()
                touchSetting(settings, "screen_rotation")
                assertEquals(rotation, settings.window.decorView.findViewWithTag<CompoundButton>("screen_rotation").isChecked)
                settings.finish()
                // Back on the mailbox, and on a screen opened now.
                mailbox.restart().resume()
                // Off locks the orientation; on leaves it unspecified.
                val expected = if (rotation) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_LOCKED
                assertEquals(expected, mailbox.get().requestedOrientation)
                // A settings screen opened now gets the same orientation; it is finished at once.
                assertEquals(expected, settings(mailbox.get()).also { it.finish() }.requestedOrientation)
            }
        }
    }

    @Test
    fun precacheAttachAlwaysStoresTheNewLettersAttachmentsUpToTheLimitSoTheyOpenWithoutTheServerAndNeverNone() {
        signedIn { server ->
            val app = RuntimeEnvironment.getApplication()
            // The attachment size limit is 1 MB.
            server.setConfig(JsonParser.parseString("""{"config": {"prefetch_attachments_limit_size_mb": 1}}""").asJsonObject)
            // The setting is chosen only once the app holds that limit.
            assertTrue(await { ConfigurationRepository.from(app).configuration.prefetchAttachmentsLimitSizeMb == 1 })
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            server.addAccount("shop@mail.ru", "secret")
            val send = { subject: String, attaches: JSONArray ->
                api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", subject).put("body", "Files.").put("attaches", attaches), tokenOf("shop@mail.ru"))
            }
            // The letter [subject] opened from the launcher (its list loaded anew) with the server up; then, the server down, a
            // touch on its tile [name]: the gallery's page.
            val offline = { subject: String, name: String ->
                val letter = read(launch().get(), subject)
                val tiles = letter.findViewById<RecyclerView>(R.id.attachments_gallery)
                val tile = { (0 until tiles.childCount).map { tiles.getChildAt(it) }.firstOrNull { texts(it).contains(name) } }
                assertTrue(await { tile() != null && !Locator.locate(app, RequestArbiter::class.java).hasActiveRequests() })
                server.stop()
                touch(letter, tile()!!)
                (next(letter) as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<AttachFragment>().single { it.userVisibleHint }.requireView()
            }
            val shows = { page: View, id: Int -> await { page.findViewById<View>(id).isShown } }
            // Always is chosen before the letter arrives.
            choose(launch().get(), "prefs_key_prefetch_attach", "Always")
            // Worked: bill.txt is 8 bytes, while scan.zip is 1536 × 1024 = 1,572,864 bytes, that
            // is 1.5 MB, over the 1 MB limit.
            send("Invoice", JSONArray().put(file("bill.txt", "text/plain", "total 10".toByteArray()))
                    .put(file("scan.zip", "application/zip", ByteArray(1536 * 1024))))
            // Always: the bill opens from the device; the scan, over the limit, was not stored and needs the server.
            val bill = offline("Invoice", "bill.txt")
            // With the server down, the bill still opens as a file with its name and no loading
            // error.
            assertTrue(shows(bill, R.id.unknown_file_container) && texts(bill).contains("bill.txt") && !bill.findViewById<View>(R.id.error_loading_container).isShown)
            // offline stopped the server, so it is started again before the next letter is opened.
            server.start(8080)
            // The scan needs the server, so with the server down its page shows the loading error.
            assertTrue(shows(offline("Invoice", "scan.zip"), R.id.error_loading_container))
            // Never: a new letter's attachment is not stored.
            server.start(8080)
            choose(launch().get(), "prefs_key_prefetch_attach", "Never")
            send("Receipt", JSONArray().put(file("receipt.txt", "text/plain", "paid".toByteArray())))
            assertTrue(shows(offline("Receipt", "receipt.txt"), R.id.error_loading_container))
            // Restarted, so the server is up when the block ends.
            server.start(8080)
        }
    }

    @Test
    fun contactExportOnBacksTheDevicesContactsUpAsTheAccountSignsOut() {
        signedIn { server ->
            ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, DeviceContacts(
                    listOf(Triple(1L, "Anna Petrova", "anna@example.org"), Triple(1L, "Anna Petrova", "anna.p@example.org"),
                            Triple(2L, "Boris", "boris@example.org")), listOf(1L to "+7 900 000-00-01")))
            // A second account signs in; as asserted below, the first sign-out leaves only the
            // first account.
            signIn(server, "second@mail.ru")
            val app = RuntimeEnvironment.getApplication()
            // The names of the accounts of the app's type that AccountManager holds.
            val accounts = { AccountManager.get(app).getAccountsByType("com.my.mail").map { it.name } }
            val mailbox = launch().get()
            val signOut = {
                option(mailbox, "Sign out")
                val dialog = (mailbox.supportFragmentManager.findFragmentByTag("exit_or_add_account") as DialogFragment).dialog!!
                touchIn(dialog.window!!, dialog.findViewById(R.id.log_out_button_in_pop_up))
            }
            // Off (as the app starts): second@mail.ru signs out, its address book gets nothing.
            signOut()
            // Also waits for no active requests, so any upload for the account that signed out has
            // been made before the check.
            assertTrue(accounts().toString(), await { accounts() == listOf("user@mail.ru") && !Locator.locate(app, RequestArbiter::class.java).hasActiveRequests() })
            assertEquals(emptyList<String>(), server.uploadedContacts("second@mail.ru"))
            // On: the switch asks for READ_CONTACTS, stays off when refused and is on once granted (answered as the platform
            // answers); user@mail.ru signs out; its address book holds the device's contacts, Anna once.
            val settings = settings(mailbox)
            // First refused, then granted.
            for (granted in listOf(false, true)) {
                touchSetting(settings, "key_pref_contact_export")
                // The switch asks through the platform's permission request, started for a result;
                // its extras name the permissions asked.
                val asked = shadowOf(settings).nextStartedActivityForResult.intent
                val names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
                assertEquals(listOf(Manifest.permission.READ_CONTACTS), asked.getStringArrayExtra(names)!!.toList())
                // Granting in the shadow first makes later permission checks pass, as a real grant
                // would.
                if (granted) shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
                // The answer carries the names asked and one result per name, in the shape the
                // platform returns them.
                shadowOf(settings).receiveResult(asked, Activity.RESULT_OK, Intent().putExtra(names, asked.getStringArrayExtra(names))
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)))
                ShadowLooper.idleMainLooper()
                // The switch ends on exactly when the permission was granted.
                assertEquals(granted, settings.window.decorView.findViewWithTag<CompoundButton>("key_pref_contact_export").isChecked)
            }
            settings.finish()
            signOut()
            // The remaining account signs out too, leaving none.
            assertTrue(await { accounts().isEmpty() })
            // Worked: the provider gives contact 1 two emails and contact 2 one; the upload holds
            // contact 1 once, with its first email, then contact 2, and the phone number appears
            // in neither entry.
            assertEquals(listOf("Anna Petrova <anna@example.org>", "Boris <boris@example.org>"), server.uploadedContacts("user@mail.ru"))
        }
    }

    /** The night mode is kept by AppCompat for the whole process, so the next test gets the default again. */
    @After
    fun followTheSystemAgain() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun theSettingsUnderAppearanceAreMadeAgainDarkWithTheirRows() {
        signedIn {
            // The settings screen is kept as a controller, so it can be paused and resumed after
            // the appearance screen closes.
            val settings = Robolectric.buildActivity(ApplicationSettingsActivity::class.java).setup()
            val appearance = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            // The rows are the children of the first child of the appearance fragment's view.
            val rows = (appearance.supportFragmentManager.fragments.filterIsInstance<AppearanceSettingsActivity.AppearanceSettingsFragment>().single().requireView() as ViewGroup).getChildAt(0) as ViewGroup
            // The dark theme row, Dark; then back to the settings, made again dark.
            rows.getChildAt(2).performClick()
            ShadowLooper.idleMainLooper()
            // The choice Dark is touched in the topmost window.
            touchInTopWindow("Dark")
            appearance.finish()
            // Pausing and resuming the settings screen makes it apply the theme.
            settings.pause().resume()
            ShadowLooper.idleMainLooper()
            // Read from the controller after the resume, so this is the screen the controller
            // holds now.
            val again = settings.get()
            assertTrue(DarkThemeUtils.isDarkThemeEnabled(again))
            val texts = ArrayList<View>().apply { again.window.decorView.findViewsWithText(this, again.getString(R.string.mapp_set_notif), View.FIND_VIEWS_WITH_TEXT) }
            // The string must appear exactly once: the screen shows its rows again, and not twice.
            assertEquals(1, texts.size)
        }
    }
}
