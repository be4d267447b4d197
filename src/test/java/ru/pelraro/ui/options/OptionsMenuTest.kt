/*
 * Robolectric tests of the mailbox's options menu and plus drawer, and of the screens they open,
 * against a stub mail server on port 8080. mailbox() signs in and passes the splash screen's
 * started intent to the mailbox activity. menu() opens the options list, rows() keeps the titles
 * of rows that render visible, tap() touches a row by its title, and open() builds whatever
 * activity an explicit intent names. The tests follow navigation through the shadow's queue of
 * started intents, so each started intent has to be consumed in order. configured() sets the
 * server config and waits until the app has loaded it.
 */
package ru.pelraro.ui.options

import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonParser
import com.my.mail.R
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import com.vk.auth.AuthHelper
import com.vk.auth.main.VkClientAuthLib
import com.vk.superapp.SuperappKit
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.apps.internal.SuperappGamesFragment
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.internal.requests.identity.IdentityAddEmail
import com.vk.superapp.api.internal.requests.identity.IdentityAddPhone
import com.vk.superapp.browser.internal.ui.identity.IdentityCardFragment
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.miniapp.view.MiniAppsCatalogActivity
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.touch
import ru.pelraro.ui.touchRow
import ru.pelraro.ui.addressbook.card.ContactActivity
import ru.pelraro.ui.addressbook.phoneBook
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.bonus.BonusActivity
import ru.pelraro.ui.dialogs.ExitOrAddAccountDialogFragment
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.promosheet.PortalPromoSheet
import ru.pelraro.ui.readmail.texts
import java.net.URL

/** A browser installed beside the app: it claims every http link; its package. */
internal fun installBrowser(): String {
    // The component is only registered with the shadow package manager; no such activity class has
    // to exist.
    val browser = ComponentName("org.example.browser", "org.example.browser.BrowserActivity")
    shadowOf(RuntimeEnvironment.getApplication().packageManager).addActivityIfNotPresent(browser)
    shadowOf(RuntimeEnvironment.getApplication().packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
        addCategory(Intent.CATEGORY_BROWSABLE)
        addDataScheme("http")
    })
    return browser.packageName
}

@RunWith(RobolectricTestRunner::class)
class OptionsMenuTest : MailAppTest() {

    private val server = MailApiStubServer()
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    /** The mailbox that the launcher opens for the signed-in account. */
    private fun mailbox(): SlideStackActivity {
        signIn(server)
        // Consuming the splash screen's next started intent and building the mailbox from it
        // reproduces the launcher path.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        return Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    /** The options menu that a touch on the bottom bar's account button opens. */
    private fun menu(mailbox: Activity): ListView {
        touch(mailbox, mailbox.findViewById(R.id.bottom_app_bar_account))
        return mailbox.findViewById(R.id.options_list)
    }

    /** The titles of the menu's rows that show. */
    private fun rows(menu: ListView): List<String> = (0 until menu.adapter.count).mapNotNull { position ->
        val row = menu.adapter.getView(position, null, menu)
        (menu.adapter.getItem(position) as? OptionsAdapter.OptionItemInfo)?.title?.toString()
            ?.takeIf { row.findViewById<View>(R.id.folder_list_item).visibility == View.VISIBLE }
    }

    private fun tap(menu: ListView, title: String) {
        // first throws NoSuchElementException if no row has this title, so a missing row fails the
        // test here.
        val position = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as? OptionsAdapter.OptionItemInfo)?.title == title }
        touchRow(menu.context as Activity, menu, position)
    }

    private fun open(intent: Intent): Activity {
        // intent.component!! makes open() accept only explicit intents; an implicit one fails with
        // a NullPointerException.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        // setup() takes the activity through create, start and resume, so views are ready on
        // return.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun theMenuOpensTheSettings() {
        val mailbox = mailbox()
        val menu = menu(mailbox)
        // On failure the message shows the rows that did render.
        assertTrue(rows(menu).toString(), rows(menu).containsAll(listOf("Settings", "Calls", "Mini apps", "Sign out")))
        // The configuration does not allow portal mode: no Calendar row offers it.
        assertFalse(rows(menu).contains("Calendar"))
        tap(menu, "Settings")
        // The chosen option closes the drawer.
        assertEquals(null, mailbox.supportFragmentManager.findFragmentByTag("account_drawer"))
        val settings = open(shadowOf(mailbox).nextStartedActivity)
        assertEquals(ApplicationSettingsActivity::class.java, settings.javaClass)
        assertFalse(settings.isFinishing)
    }

    @Test
    fun addAccountInTheMenuReachesTheSignInThroughTheAuthenticator() {
        val accountManager = AccountManager.get(app)
        // The system knows the authenticators that the installed app declares.
        val declared = app.packageManager.queryIntentServices(
            Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName), PackageManager.GET_META_DATA).single()
        shadowOf(accountManager).addAuthenticator("com.my.mail")
        server.addAccount("anna@mail.ru", "secret2")
        val mailbox = mailbox()
        tap(menu(mailbox), "Sign out")
        // The fragment and its dialog are looked up by the tag the menu uses; the casts fail if
        // the Sign out row opens anything else.
        val dialog = (mailbox.supportFragmentManager.findFragmentByTag("exit_or_add_account") as DialogFragment).dialog as Dialog
        // A rotation makes the dialog again as the fragment manager does, with no arguments.
        assertTrue(mailbox.supportFragmentManager.fragmentFactory.instantiate(app.classLoader, ExitOrAddAccountDialogFragment::class.java.name) is ExitOrAddAccountDialogFragment)
        val add = dialog.findViewById<Button>(R.id.add_account_button_in_pop_up)
        assertEquals("Add your email", add.text.toString())
        add.performClick()
        // Idling the main looper runs the work posted by the click before the recorded options are
        // read.
        ShadowLooper.idleMainLooper()
        val options = shadowOf(accountManager).nextAddAccountOptions
        // The options carry the screen the sign-in came from, here the sidebar value.
        assertEquals("Sidebar", options.getString("extra_login_from"))

        // The system (which holds the account manager's permission) binds the declared authenticator and asks it for the new account.
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER")
        val bind = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setClassName(app, declared.serviceInfo.name)
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(declared.serviceInfo.name) as Class<Service>, bind).create().get()
        var answer: Bundle? = null
        IAccountAuthenticator.Stub.asInterface(service.onBind(bind)).addAccount(object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(value: Bundle) { answer = value }
            override fun onRequestContinued() {}
            override fun onError(code: Int, message: String?) {}
        }, "com.my.mail", "ru.pelraro", null, options)
        @Suppress("DEPRECATION")
        val signInIntent = answer!!.getParcelable<Intent>(AccountManager.KEY_INTENT)!!
        val signInScreen = open(signInIntent)
        assertEquals(MailRuLoginActivity::class.java, signInScreen.javaClass)

        signInScreen.findViewById<EditText>(R.id.login).setText("anna@mail.ru")
        signInScreen.findViewById<EditText>(R.id.password).setText("wrong")
        signInScreen.findViewById<View>(R.id.sign_in).performClick()
        // A wrong password keeps the screen open and shows login_error; the test then retries on
        // the same screen.
        assertTrue(await { signInScreen.findViewById<TextView>(R.id.login_error).visibility == View.VISIBLE })
        signInScreen.findViewById<EditText>(R.id.password).setText("secret2")
        signInScreen.findViewById<View>(R.id.sign_in).performClick()
        assertTrue(await { signInScreen.isFinishing })
        // The set holds the account from the earlier sign-in and the one just added, so the new
        // sign-in adds an account instead of replacing one.
        assertEquals(setOf("user@mail.ru", "anna@mail.ru"), accountManager.getAccountsByType("com.my.mail").map { it.name }.toSet())
    }

    @Test
    fun thePlusDrawerOpensWithItsActionsAndItsCallActionOpensTheCallsScreen() {
        val mailbox = mailbox()
        mailbox.findViewById<View>(R.id.bottom_app_bar_action).performClick()
        // The click's drawer work is posted, so the looper runs before the list is read.
        ShadowLooper.idleMainLooper()
        val actions = mailbox.findViewById<ViewGroup>(R.id.actions_list)
        val shown = texts(actions)
        // Each title is looked up through the string resource, and on failure the message is the
        // text that did show.
        for (title in listOf(R.string.new_action_create_email, R.string.new_action_create_call)) {
            assertTrue(shown, shown.contains(mailbox.getString(title)))
        }
        actions.findViewById<View>(R.id.new_action_create_call).performClick()
        val calls = open(shadowOf(mailbox).nextStartedActivity)
        assertEquals(CallsActivity::class.java, calls.javaClass)
        assertFalse(calls.isFinishing)
    }

    @Test
    fun theCallsRowOfTheMenuOpensTheCallsScreen() {
        val mailbox = mailbox()
        tap(menu(mailbox), "Calls")
        val calls = open(shadowOf(mailbox).nextStartedActivity)
        assertEquals(CallsActivity::class.java, calls.javaClass)
        // With no callee the stand-in names itself.
        assertEquals("Calls\n", texts(calls.findViewById(android.R.id.content)))
    }

    @Test
    fun theContactsRowOpensTheAddressBookWhoseContactsOpenTheirCards() {
        // Two people of the phone, one of them without a name.
        phoneBook("Boris Lebedev" to "boris@lebedev.example", null to "lena@mail.ru")
        val mailbox = mailbox()
        tap(menu(mailbox), "Contacts")
        val book = open(shadowOf(mailbox).nextStartedActivity)
        val list = book.findViewById<ListView>(R.id.contacts_list)
        // The contacts load asynchronously, so await waits until the adapter has both rows.
        assertTrue(await { list.adapter?.count == 2 })
        // The contact without a name shows as its address alone, while the named one shows name
        // and address.
        assertEquals("Contacts\nBoris Lebedev <boris@lebedev.example>\nlena@mail.ru\n", texts(book.window.decorView))
        for ((position, address) in listOf(0 to "boris@lebedev.example", 1 to "lena@mail.ru")) {
            // Each touch starts one card intent, which open() consumes, so the next loop pass
            // reads the next card.
            touchRow(book, list, position)
            val card = open(shadowOf(book).nextStartedActivity)
            assertEquals(ContactActivity::class.java, card.javaClass)
            assertEquals(address, card.findViewById<View>(R.id.contact_card_email_view).findViewById<TextView>(R.id.value).text.toString())
        }
        assertFalse(book.isFinishing)
    }

    /** The configuration the server gives, once the app has loaded it. */
    private fun configured(config: String, loaded: (Configuration) -> Boolean) {
        // The new config only reaches the app on its next load, hence the wait on the caller's
        // predicate.
        server.setConfig(JsonParser.parseString(config).asJsonObject)
        assertTrue(await { loaded(ConfigurationRepository.from(app).configuration) })
    }

    /** Of the rows Clean master, Covid and Online bonus, those of [pages] show (in menu order); a touch on each opens its page. */
    private fun assertPageRowsOpenTheirPages(mailbox: Activity, pages: Map<String, String>) {
        var menu = menu(mailbox)
        assertEquals(pages.keys.toList(), rows(menu).filter { it in listOf("Clean master", "Covid", "Online bonus") })
        for (title in pages.keys) {
            tap(menu, title)
            assertTrue(title, await { shadowOf(mailbox).peekNextStartedActivity()?.data == Uri.parse(pages[title]) })
            shadowOf(mailbox).nextStartedActivity
            menu = menu(mailbox)
        }
    }

    @Test
    fun theCleanMasterRowShowsWithItsPageAndOpensIt() {
        // The predicate waits until the Clean master link is loaded, and only this one page is
        // expected.
        configured("""{"config": {"cleanmaster_url": "http://127.0.0.1:8080/clean"}}""") { it.cleanMasterUrl.isNotEmpty() }
        // The configuration gives no Covid and no Online bonus page.
        assertPageRowsOpenTheirPages(mailbox(), mapOf("Clean master" to "http://127.0.0.1:8080/clean"))
    }

    @Test
    fun theCovidAndOnlineBonusRowsShowWithTheirPagesAndOpenThem() {
        val pages = mapOf("Online bonus" to "http://127.0.0.1:8080/online-bonus", "Covid" to "http://127.0.0.1:8080/covid-certificate")
        // The Clean master page is given empty.
        configured("""{"config": {"cleanmaster_url": "", "covid_url": "${pages["Covid"]}", "online_bonus_url": "${pages["Online bonus"]}"}}""") { it.onlineBonusUrl.isNotEmpty() }
        assertPageRowsOpenTheirPages(mailbox(), pages)
    }

    @Test
    fun theSubscriptionsRowOpensItsPageInTheBrowser() {
        val browser = installBrowser()
        val mailbox = mailbox()
        tap(menu(mailbox), "Subscriptions")
        val page = Uri.parse("http://localhost:8080/add-documents")
        // The link opens on localhost at the stub server's port, and the check waits for that
        // started intent.
        assertTrue(await { shadowOf(mailbox).peekNextStartedActivity()?.data == page })
        val opened = shadowOf(mailbox).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The browser takes it, not this app's link filter (which would reopen the inbox).
        assertEquals(listOf(browser), app.packageManager.queryIntentActivities(opened, PackageManager.MATCH_DEFAULT_ONLY).map { it.activityInfo.packageName })
        // The stand-in server answers the page the browser asks for.
        assertTrue(URL(page.toString()).readText().contains("<h1>Subscriptions</h1>"))
    }

    @Test
    fun theBonusesRowShowsWhileTheConfigurationHasItOnAndOpensTheBonuses() {
        // The menu is built only after the loaded configuration has the offline bonus on.
        configured("""{"config": {"bonus_offline": {"enabled": true}}}""") { it.bonusOfflineSettings.isEnabled }
        val mailbox = mailbox()
        val menu = menu(mailbox)
        assertTrue(rows(menu).contains("Bonuses"))
        tap(menu, "Bonuses")
        assertEquals(BonusActivity::class.java, open(shadowOf(mailbox).nextStartedActivity).javaClass)
    }

    @Test
    fun theCalendarRowOffersThePortalModeAndItsPromoOpensThePortal() {
        configured("""{"config": {"portal": {"portal_mode_enabled": true, "enabled_app_ids": ["Calendar"]}}}""") { it.portal.isPortalEnabled }
        val mailbox = mailbox()
        tap(menu(mailbox), "Calendar")
        // single fails unless exactly one promo sheet fragment is present; requireView throws if
        // it has no view.
        val promo = mailbox.supportFragmentManager.fragments.single { it is PortalPromoSheet }.requireView()
        promo.findViewById<Button>(R.id.button_agree).performClick()
        // Two hops: the mailbox starts one activity, and that activity starts the portal; each
        // started intent is consumed from its own starter.
        val portal = open(shadowOf(open(shadowOf(mailbox).nextStartedActivity)).nextStartedActivity)
        assertEquals(MailPortalActivity::class.java, portal.javaClass)
        // The parent of the bottom bar holds the tabs, which are Mail and the one enabled app id.
        assertEquals("Mail\nCalendar\n", texts(portal.findViewById<View>(R.id.coordinator_bottom_app_bar).parent as View))
    }

    /** The mailbox, signed in on the sign-in screen (which keeps the session's token for the com.vk binding) and in com.vk. */
    private fun vkSignedInMailbox(): Activity {
        // The account and its com.vk binding must exist on the server before the sign-in form is
        // sent.
        server.addAccount("user@mail.ru", "secret")
        server.bindVk("user@mail.ru", "user@mail.ru")
        // With no account signed in yet, the splash screen starts the sign-in screen, and that
        // screen is opened.
        val signInScreen = open(shadowOf(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()).nextStartedActivity)
        signInScreen.findViewById<EditText>(R.id.login).setText("user@mail.ru")
        signInScreen.findViewById<EditText>(R.id.password).setText("secret")
        signInScreen.findViewById<View>(R.id.sign_in).performClick()
        // The wait covers both the finished sign-in and the SuperappKit initialization that comes
        // with it.
        assertTrue(await { signInScreen.isFinishing && SuperappKit.isInitialized() })
        // A second splash screen now has a signed-in account, so it starts the mailbox.
        val mailbox = open(shadowOf(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()).nextStartedActivity)
        var vkSignedIn = false
        // Any error from the com.vk sign-in is rethrown inside the subscription, and success sets
        // the flag polled below.
        AuthHelper.auth(app, VkAuthState.byLogin("user@mail.ru", "secret")).subscribe({ vkSignedIn = true }, { throw it })
        assertTrue(await { vkSignedIn && VkClientAuthLib.isLoggedIn() })
        return mailbox
    }

    @Test
    fun theMiniAppsRowOpensTheCatalogAndItsGames() {
        val mailbox = vkSignedInMailbox()
        tap(menu(mailbox), "Mini apps")
        val catalog = open(shadowOf(mailbox).nextStartedActivity)
        assertEquals(MiniAppsCatalogActivity::class.java, catalog.javaClass)
        val shown = { texts(catalog.window.decorView) }
        // The catalog loads asynchronously; the message on failure is the screen's text at that
        // moment.
        assertTrue(shown(), await { shown().contains("Weather") && shown().contains("Notes") && shown().contains("Games") })
        catalog.window.decorView.findViewWithText("Games").performClick()
        // Opening Games must add the games fragment and show its content before await succeeds.
        assertTrue(shown(), await { (catalog as MiniAppsCatalogActivity).supportFragmentManager.fragments.any { it is SuperappGamesFragment } && shown().contains("Sudoku") })
    }

    @Test
    fun theMiniAppsIdentitySectionShowsTheUsersCard() {
        val mailbox = vkSignedInMailbox()
        // The user's card, as another client of the account fills it; a label that does not exist is refused.
        IdentityAddPhone(WebIdentityLabel(1, "home"), "+7 900 123-45-67").toObservable().blockingFirst()
        IdentityAddEmail(WebIdentityLabel(0, "club"), "anna@club.ru").toObservable().blockingFirst()
        assertTrue(runCatching { IdentityAddEmail(WebIdentityLabel(9, "nine"), "x@club.ru").toObservable().blockingFirst() }.isFailure)
        tap(menu(mailbox), "Mini apps")
        val catalog = open(shadowOf(mailbox).nextStartedActivity) as MiniAppsCatalogActivity
        val shown = { texts(catalog.window.decorView) }
        assertTrue(shown(), await { shown().contains("Identity card") })
        catalog.window.decorView.findViewWithText("Identity card").performClick()
        // The phone number shows with its spaces and dashes removed.
        assertTrue(shown(), await { catalog.supportFragmentManager.fragments.any { it is IdentityCardFragment } && shown().contains("+79001234567") })
        assertTrue(shown(), shown().lines().containsAll(listOf("Phones", "home", "E-mails", "club", "anna@club.ru")))
        // No address was added, so the card shows no Addresses section.
        assertFalse(shown(), shown().contains("x@club.ru") || shown().contains("Addresses"))
    }

    /**
     * Depth-first search: a TextView with exactly this text returns itself; a ViewGroup searches
     * every child, with each miss caught by runCatching, and returns the first match in child
     * order; first() throws NoSuchElementException when no child matches, and any other view
     * throws at once.
     */
    private fun View.findViewWithText(text: String): View = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).mapNotNull { runCatching { getChildAt(it).findViewWithText(text) }.getOrNull() }.first()
        else -> throw NoSuchElementException(text)
    }
}
