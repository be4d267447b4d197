/*
 * Drives the smart sort setting end to end under Robolectric against a local stub mail server,
 * which starts on port 8080 before each test and stops after it. The helpers sign accounts in on
 * the server and the device with meta threads on, read the flag back through the server API, and
 * find an account's checkbox by its text. The test goes from the mailbox's account button through
 * the options menu and the mailbox settings to the smart sort screen. It then toggles boxes and
 * checks that the server, the screen and local storage agree, after a reopen and after the server
 * stops.
 */
package ru.pelraro.ui.fragments.settings

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.os.Bundle
import android.widget.CheckBox
import android.widget.ListView
import com.google.gson.JsonParser
import com.my.mail.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import ru.pelraro.MailAppTest
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.plates.viewWithText
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.readmail.tokenOf
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortActivity
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl
import ru.pelraro.ui.readmail.mailboxFromLauncher
import ru.pelraro.ui.readmail.views
import ru.pelraro.ui.touch
import ru.pelraro.ui.touchRow

@RunWith(RobolectricTestRunner::class)
class SmartSortTest : MailAppTest() {

    private val server = MailApiStubServer()

    @Before
    fun startServer() {
        server.setConfig(JsonParser.parseString("""{"config": {"smart_sort_enabled": true}}""").asJsonObject)
        server.start(8080)
    }

    @After
    fun stopServer() = server.stop()

    /** The account [login] of the server, with meta threads on there, signed in on this device as the sign-in leaves it (its mailbox loads the setting); its token. */
    private fun signInWithMetaThreads(login: String): String {
        server.addAccount(login, "secret")
        val token = tokenOf(login)
        api("settings/meta_threads", JSONObject().put("enabled", true), token)
        val app = RuntimeEnvironment.getApplication()
        // The access token rides in the device account's extras, so the mailbox can use this
        // account without the sign-in screen.
        AccountManager.get(app).addAccountExplicitly(Account(login, "com.my.mail"), "secret", Bundle().apply { putString("ru.pelraro.oauth2.access", token) })
        val profile = MailboxProfile(login, "secret")
        CommonDataManager.getInstance(app).apply { saveProfile(profile); setProfileHidden(profile, true) }
        return token
    }

    /** The account's meta threads as the server has them. */
    private fun serverMetaThreads(token: String) = api("user/data", JSONObject(), token).getJSONObject("body").getBoolean("meta_threads")

    /** The account's checkbox on [screen] and what it shows. */
    private fun box(screen: Activity, login: String) = views(screen.window.decorView).filterIsInstance<CheckBox>().single { it.text == login }

    @Test
    fun theSmartSortRowOfTheMailboxSettingsTurnsOneAccountsMetaThreadsOffAndOnAgain() {
        // The destructured values are the two accounts' tokens, not their logins; the helpers
        // below take them as tokens.
        val (ann, user) = listOf("ann@mail.ru", "user@mail.ru").map { signInWithMetaThreads(it) }
        // await polls until the loaded configuration has smart sort on; the menu steps that follow
        // rely on it.
        assertTrue(await { ConfigurationRepository.from(RuntimeEnvironment.getApplication()).configuration.isSmartSortEnabled })
        val mailbox = mailboxFromLauncher()
        touch(mailbox, mailbox.findViewById(R.id.bottom_app_bar_account))
        val menu = mailbox.findViewById<ListView>(R.id.options_list)
        // first throws NoSuchElementException if no row carries this title.
        touchRow(mailbox, menu, (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as? OptionsAdapter.OptionItemInfo)?.title == "Mailbox settings" })
        val settings = next(mailbox)
        // Reused to reach the screen twice from the same settings activity; each call consumes the
        // settings screen's next started intent and checks that it is the smart sort screen.
        val smartSort = {
            touch(settings, viewWithText(settings.window.decorView, "Smart sort")!!)
            next(settings).also { assertEquals(SmartSortActivity::class.java, it.javaClass) }
        }
        val screen = smartSort()
        assertTrue(box(screen, "ann@mail.ru").isChecked && box(screen, "user@mail.ru").isChecked)

        touch(screen, box(screen, "ann@mail.ru"))
        // One touch must turn the flag off in all three places (server, box, local storage) before
        // await returns true.
        assertTrue(await { !serverMetaThreads(ann) && !box(screen, "ann@mail.ru").isChecked && !SmartSortLocalStorageImpl(screen).isEnabled() })
        // The other account is not touched, so its flag stays on everywhere.
        assertTrue(serverMetaThreads(user) && box(screen, "user@mail.ru").isChecked)
        // Opened again, the screen shows the setting stored for each account.
        screen.finish()
        // The new screen has no state from the finished one, so its boxes come from what was
        // stored.
        val again = smartSort()
        assertTrue(!box(again, "ann@mail.ru").isChecked && box(again, "user@mail.ru").isChecked)

        touch(again, box(again, "ann@mail.ru"))
        assertTrue(await { serverMetaThreads(ann) && box(again, "ann@mail.ru").isChecked })
        // With the server out of reach, the account's box goes back and the error shows.
        server.stop()
        touch(again, box(again, "user@mail.ru"))
        assertTrue(await { box(again, "user@mail.ru").isChecked && ShadowToast.getTextOfLatestToast() == again.getString(R.string.network_error) })
    }
}
