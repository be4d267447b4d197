package ru.pelraro.mailapp

import android.content.Intent
import android.net.Uri
import com.google.gson.JsonParser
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
import ru.pelraro.MailAppTest
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.settings.FoldersSettingsActivity

@RunWith(RobolectricTestRunner::class)
class LaunchTest : MailAppTest() {

    private val server = MailApiStubServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    /** The server's configuration [config], loaded by the app, and an account signed in. */
    private fun start(config: String, loaded: (ConfigurationRepository) -> Boolean) {
        server.setConfig(JsonParser.parseString("""{"config": $config}""").asJsonObject)
        val repository = ConfigurationRepository.from(RuntimeEnvironment.getApplication())
        assertTrue(await { loaded(repository) })
        signIn(server)
    }

    @Test
    fun aLinkIsRoutedByTheRuleOfTheConfigurationThatMatchesIt() {
        start("""{"mail_app_deep_links": [{"pattern": "https://e\\.pelraro\\.ru/settings/folders.*",
            "component": "ru.pelraro.ui.settings.FoldersSettingsActivity", "params_mapping": {"login": "account_login"},
            "rules_name": "folders"}]}""") { it.configuration.mailAppDeepLinks.isNotEmpty() }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://e.pelraro.ru/settings/folders?login=user@mail.ru"))
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, link).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(FoldersSettingsActivity::class.java.name, next.component!!.className)
        assertEquals("user@mail.ru", next.getStringExtra("account_login"))
    }

    @Test
    fun inPortalModeTheSplashOpensThePortal() {
        start("""{"portal": {"portal_mode_enabled": true, "enabled_for_new": true}}""") { it.configuration.portal.isPortalEnabled }
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals(MailPortalActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
