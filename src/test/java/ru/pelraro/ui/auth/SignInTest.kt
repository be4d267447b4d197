/*
 * Robolectric tests drive the app's sign-in against a MailApiStubServer that is started before
 * each test and stopped after it, so each test first adds its own server-side accounts,
 * configuration and letters. Activities are built by hand. The splash is set up, its next started
 * intent is passed to the sign-in screen or mailbox that is built next, and
 * shadowOf(...).nextStartedActivity shows which screen each one launched. Requests finish off the
 * main thread, so the tests poll their conditions through await. The AccountManager accounts of
 * type "com.my.mail" are the shared state checked after each sign-in or sign-out.
 */
package ru.pelraro.ui.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonParser
import com.my.mail.R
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
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.dao.MailUriMapper
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.touch
import ru.pelraro.ui.touchRow
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.readmail.tokenOf
import ru.pelraro.utils.Locator

@RunWith(RobolectricTestRunner::class)
class SignInTest : MailAppTest() {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own stub server
     * and no accounts carry over from another test.
     */
    private val server = MailApiStubServer()
    /**
     * This is a getter, so it queries AccountManager on every read. Assertions therefore see
     * accounts added or removed since the last read, as a list of names.
     */
    private val accounts get() = AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("com.my.mail").map { it.name }

    /**
     * Started before each test so the app's requests during setup reach it on port 8080.
     */
    @Before
    fun startServer() = server.start(8080)

    /**
     * Stopping after each test releases port 8080 for the next test's server.
     */
    @After
    fun stopServer() = server.stop()

    /** The sign-in screen the splash opens, with [login] and [password] entered and "Sign in" tapped. */
    private fun signIn(login: String, password: String): Activity {
        // The splash picks the next screen. Its started intent, read from the splash's shadow, is
        // what the sign-in screen is built from.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val screen = Robolectric.buildActivity(MailRuLoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        screen.findViewById<EditText>(R.id.login).setText(login)
        screen.findViewById<EditText>(R.id.password).setText(password)
        // The click only starts the request; success or refusal arrives later, so callers await
        // isFinishing or the error view.
        screen.findViewById<View>(R.id.sign_in).performClick()
        return screen
    }

    @Test
    fun theLoginScreenSignsInAndTheSplashThenOpensTheMailbox() {
        // The stub has to know the account and password before the app asks it to sign in.
        server.addAccount("user@pelraro.ru", "secret")
        val screen = signIn("user@pelraro.ru", "secret")
        // The screen finishing is the sign of a successful sign-in; await polls because the
        // request completes on another thread.
        assertTrue(await { screen.isFinishing })
        assertEquals(listOf("user@pelraro.ru"), accounts)
        // On success the screen starts the splash again instead of the mailbox, and a new splash,
        // now with a stored account, goes to the mailbox.
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals(SlideStackActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSignInScreenShowsTheServersTexts() {
        // The server configuration overrides the string login_error_refused. The test waits until
        // getString returns the override, so the error shown later must use the server's text
        // rather than the built-in one.
        server.setConfig(JsonParser.parseString("""{"config": {
            "resources": {"strings": [{"values": {"login_error_refused": "Wrong login or password, try again"}}]}}}""").asJsonObject)
        server.addAccount("user@pelraro.ru", "secret")
        assertTrue(await { RuntimeEnvironment.getApplication().getString(R.string.login_error_refused) == "Wrong login or password, try again" })
        val error = signIn("user@pelraro.ru", "wrong").findViewById<TextView>(R.id.login_error)
        assertTrue(await { error.visibility == View.VISIBLE })
        assertEquals("Wrong login or password, try again", error.text.toString())
    }

    @Test
    fun aWrongPasswordIsRefusedOnTheScreen() {
        server.addAccount("user@pelraro.ru", "secret")
        val screen = signIn("user@pelraro.ru", "wrong")
        val error = screen.findViewById<TextView>(R.id.login_error)
        assertTrue(await { error.visibility == View.VISIBLE })
        // A refusal shows the login_error_refused text and stores no account.
        assertEquals(screen.getString(R.string.login_error_refused), error.text.toString())
        assertEquals(emptyList<String>(), accounts)
    }

    @Test
    fun theChildAccountsOfASignedInParentLandInTheAccountManager() {
        // Parental control and child auth are both switched on. The sign-in waits until the
        // repository reports the flag, so the parent signs in with the configuration already
        // loaded.
        server.setConfig(JsonParser.parseString("""{"config": {"parental_control": {"enabled": true, "child_auth_enabled": true}}}""").asJsonObject)
        server.addAccount("parent@pelraro.ru", "secret")
        server.addChild("parent@pelraro.ru", "child@pelraro.ru", "kid")
        val repository = ConfigurationRepository.from(RuntimeEnvironment.getApplication())
        assertTrue(await { repository.configuration.parentalControlConfig.isEnabled })
        val screen = signIn("parent@pelraro.ru", "secret")
        assertTrue(await { screen.isFinishing })
        // The child account is awaited only after the mailbox has been set up following the
        // parent's sign-in.
        Robolectric.buildActivity(SlideStackActivity::class.java).setup()
        assertTrue(await { "child@pelraro.ru" in accounts })
    }

    @Test
    fun aSessionEndedOnTheServerAsksToSignInAgain() {
        val app = RuntimeEnvironment.getApplication()
        server.addAccount("user@pelraro.ru", "secret")
        val first = signIn("user@pelraro.ru", "secret")
        assertTrue(await { first.isFinishing })
        // This lambda reads the stored access token again on each call. Comparing a later call
        // with old proves that a new token replaced the one the ended session had.
        val token = { AccountManager.get(app).getUserData(Account("user@pelraro.ru", "com.my.mail"), "ru.pelraro.oauth2.access") }
        val old = token()
        // Signed in elsewhere, the user ends the other sessions: this device's tokens are gone.
        val other = api("auth/token", JSONObject().put("login", "user@pelraro.ru").put("password", "secret")).getJSONObject("body").getString("access_token")
        api("sessions/terminate", JSONObject(), other)
        // Pull to refresh in the mailbox (the layout's listener, as the end of the pull calls it) is refused: the sign-in
        // opens over the mailbox and the mailbox is left.
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java,
                shadowOf(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()).nextStartedActivity).setup().get()
        val swipe = mailbox.findViewById<SwipeRefreshLayout>(R.id.swipe)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The mailbox's loads and the pull are all refused (the one refused with the session already dropped starts the
        // app anew, the splash in a cleared task, too): all are let end; one sign-in is started, and it opens no other.
        assertTrue(await { mailbox.isFinishing && !Locator.locate(app, RequestArbiter::class.java).hasActiveRequests() })
        // Runs the starts still posted to the main looper so that they appear among the mailbox's
        // started activities.
        ShadowLooper.idleMainLooper()
        // generateSequence pops nextStartedActivity until it returns null. Filtering for the
        // sign-in screen leaves out other starts, such as the splash, and exactly one sign-in must
        // remain.
        val signIns = generateSequence { shadowOf(mailbox).nextStartedActivity }.filter { it.component!!.className == MailRuLoginActivity::class.java.name }.toList()
        assertEquals(1, signIns.size)
        // Opened again, the app asks for the sign-in too.
        val again = shadowOf(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()).nextStartedActivity
        assertEquals(MailRuLoginActivity::class.java.name, again.component!!.className)
        val screen = Robolectric.buildActivity(MailRuLoginActivity::class.java, signIns[0]).setup().get()
        // Built from the started intent, the sign-in screen launches nothing by itself (null means
        // no start).
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        // The login is filled in with the account whose session ended, so only the password is
        // needed.
        assertEquals("user@pelraro.ru", screen.findViewById<EditText>(R.id.login).text.toString())
        // A wrong password is refused on the screen; the right one signs in and the splash opens the mailbox.
        screen.findViewById<EditText>(R.id.password).setText("wrong")
        touch(screen, screen.findViewById(R.id.sign_in))
        assertTrue(await { screen.findViewById<View>(R.id.login_error).visibility == View.VISIBLE })
        screen.findViewById<EditText>(R.id.password).setText("secret")
        touch(screen, screen.findViewById(R.id.sign_in))
        // Success needs a stored token that is present and different from the old one, and the
        // screen finishing.
        assertTrue(await { token().let { it != null && it != old } && screen.isFinishing })
        // The stub accepts the new token, answering status 200 on user/data.
        assertEquals(200, api("user/data", JSONObject(), token()).getInt("status"))
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals(SlideStackActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun signOutInTheMenuSignsOutTheCurrentOfTwoAccountsAndKeepsTheOther() {
        // Two accounts are signed in through the shared helper. After the sign-out only the first
        // remains, so the menu signs out the second, current one.
        signIn(server, "first@mail.ru")
        signIn(server, "second@mail.ru")
        // The third account exists only on the server. It sends one letter to each signed-in
        // account, so each mailbox has a distinct subject to look for.
        server.addAccount("shop@mail.ru", "secret")
        for ((to, subject) in listOf("first@mail.ru" to "Clay order", "second@mail.ru" to "Club fees")) {
            api("messages/send", JSONObject().put("to", to).put("subject", subject).put("body", "..."), tokenOf("shop@mail.ru"))
        }
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java,
                shadowOf(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()).nextStartedActivity).setup().get()
        val shown = { texts(mailbox.window.decorView) }
        // The current account's letter is awaited first. shown() is the failure message, so a
        // failed wait prints what the screen held.
        assertTrue(shown(), await { shown().contains("Club fees") })
        touch(mailbox, mailbox.findViewById(R.id.bottom_app_bar_account))
        val menu = mailbox.findViewById<ListView>(R.id.options_list)
        // Finds the index of the row whose OptionItemInfo title is "Sign out". The as? skips other
        // item types, and first throws if no such row exists.
        touchRow(mailbox, menu, (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as? OptionsAdapter.OptionItemInfo)?.title == "Sign out" })
        // The sign-out confirmation is the dialog fragment tagged exit_or_add_account.
        val dialog = (mailbox.supportFragmentManager.findFragmentByTag("exit_or_add_account") as DialogFragment).dialog!!
        dialog.findViewById<Button>(R.id.log_out_button_in_pop_up).performClick()
        assertTrue(accounts.toString(), await { accounts == listOf("first@mail.ru") })
        // The mailbox left open lists the other account's letter, with no pull; only its letter stays stored.
        repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertTrue(shown(), await { shown().contains("Clay order") && !shown().contains("Club fees") })
        val letters = OrmContentProvider.getDataBaseHelper(mailbox, MailUriMapper.AUTHORITY).getDao(MailMessage::class.java)
        // Each stored letter is rendered as account name, a space and subject, so a single entry
        // proves the signed-out account's letter was deleted.
        assertEquals(listOf("first@mail.ru Clay order"), letters.queryForAll().map { it.accountName + " " + it.subject })
        // With one account left, a new splash still opens the mailbox rather than the sign-in.
        val next = shadowOf(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()).nextStartedActivity
        assertEquals(SlideStackActivity::class.java.name, next.component!!.className)
    }
}
