/*
 * Checks how the splash screen routes a launch. Each test runs against a stub server that is
 * started before it and stopped after it, and start loads a server configuration into the app and
 * signs in. A configured deep-link rule must send a matching link to its component with mapped
 * extras. A browser link to a letter must resolve to the splash screen and lead the mailbox to
 * open that letter, also for an account that is not current. In portal mode the splash screen must
 * open the portal.
 */
package ru.pelraro.mailapp

import android.content.Intent
import android.net.Uri
import com.google.gson.JsonParser
import org.junit.After
import org.json.JSONObject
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
import ru.pelraro.MailAppTest
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.CommonReadActivity
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.settings.next
import ru.pelraro.ui.readmail.bodyShown
import ru.pelraro.ui.readmail.receivedLetter
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.settings.FoldersSettingsActivity

@RunWith(RobolectricTestRunner::class)
class LaunchTest : MailAppTest() {

    /**
     * JUnit makes a new instance for each test, so each test gets its own stub server.
     */
    private val server = MailApiStubServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    /** The server's configuration [config], loaded by the app, and an account signed in. */
    private fun start(config: String, loaded: (ConfigurationRepository) -> Boolean) {
        // The given JSON is wrapped under the config key that the stub server serves.
        server.setConfig(JsonParser.parseString("""{"config": $config}""").asJsonObject)
        val repository = ConfigurationRepository.from(RuntimeEnvironment.getApplication())
        // loaded tells when the part of the configuration under test has arrived, and await polls
        // it.
        assertTrue(await { loaded(repository) })
        signIn(server)
    }

    @Test
    fun aLinkIsRoutedByTheRuleOfTheConfigurationThatMatchesIt() {
        // The pattern is a regular expression with its dots escaped. params_mapping renames the
        // link's login query parameter to the account_login extra.
        start("""{"mail_app_deep_links": [{"pattern": "https://e\\.pelraro\\.ru/settings/folders.*",
            "component": "ru.pelraro.ui.settings.FoldersSettingsActivity", "params_mapping": {"login": "account_login"},
            "rules_name": "folders"}]}""") { it.configuration.mailAppDeepLinks.isNotEmpty() }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://e.pelraro.ru/settings/folders?login=user@mail.ru"))
        // The link intent goes to the splash screen, which picks the next screen from the matching
        // rule.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, link).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(FoldersSettingsActivity::class.java.name, next.component!!.className)
        // The mapping turned the link's login parameter into this extra.
        assertEquals("user@mail.ru", next.getStringExtra("account_login"))
    }

    @Test
    fun aLinkFromTheBrowserIsKeptUntilTheMailboxOpensItsLetter() {
        val token = signIn(server)
        receivedLetter(server, token)
        // This is the id of the first letter in folder 0, in the order the server lists them.
        val id = api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getJSONArray("messages").getJSONObject(0).getString("id")
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/message/$id")).addCategory(Intent.CATEGORY_BROWSABLE)
        // The manifest's filters send a browsable link for this host to the splash screen, and a
        // link for another host resolves to nothing.
        assertEquals(SplashScreenActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        assertNull(app.packageManager.resolveActivity(Intent(link).setData(Uri.parse("http://example.org/message/$id")), 0))
        // The mailbox is built by following the splash screen that was started with the link.
        val mailbox = next(Robolectric.buildActivity(SplashScreenActivity::class.java, link).setup().get())
        // The mailbox may start several activities. Draining the shadow's started intents must
        // find exactly one reading screen.
        val read = generateSequence { shadowOf(mailbox).nextStartedActivity }.single { it.component!!.className == CommonReadActivity::class.java.name }
        // The header info passed to the reading screen names the linked letter.
        assertEquals(id, read.getParcelableExtra<HeaderInfo>(HeaderInfo.EXTRA_MAIL_HEADER_INFO)!!.mailMessageId)
        // A link that names no letter opens nothing.
        val other = next(Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(link).setData(Uri.parse("http://127.0.0.1/inbox"))).setup().get())
        // No intent started for a link without a letter id may be for the reading screen.
        assertTrue(generateSequence { shadowOf(other).nextStartedActivity }.none { it.component!!.className == CommonReadActivity::class.java.name })
    }

    @Test
    fun aLinkToALetterOfTheAccountThatIsNotCurrentShowsThatLetter() {
        val token = signIn(server)
        receivedLetter(server, token)
        val id = api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getJSONArray("messages").getJSONObject(0).getString("id")
        // A second account signs in, so the linked letter belongs to an account that is not
        // current.
        signIn(server, "news@mail.ru")
        // The login query parameter names the account that holds the letter.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/message/$id?login=user@mail.ru")).addCategory(Intent.CATEGORY_BROWSABLE)
        val mailbox = next(Robolectric.buildActivity(SplashScreenActivity::class.java, link).setup().get())
        val intent = generateSequence { shadowOf(mailbox).nextStartedActivity }.single { it.component!!.className == CommonReadActivity::class.java.name }
        val read = Robolectric.buildActivity(CommonReadActivity::class.java, intent).setup().get()
        // The body loads after setup, so it is awaited.
        assertTrue(await { bodyShown(read, "It has been shipped.") })
    }

    @Test
    fun inPortalModeTheSplashOpensThePortal() {
        // Both portal flags are set, and the wait ends when the configuration reports the portal
        // as enabled.
        start("""{"portal": {"portal_mode_enabled": true, "enabled_for_new": true}}""") { it.configuration.portal.isPortalEnabled }
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals(MailPortalActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
