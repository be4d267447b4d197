/*
 * Checks what the start reports to the tracker. The first test covers the start event and the
 * session pair around one foreground visit. The second test sets up device accounts and a server
 * configuration that turns on App Center, native crash dumps and request duration reports. It then
 * checks that the start event lists the accounts of each configured type that has any, and that a
 * request duration report is sent.
 */
package ru.pelraro.analytics

import android.accounts.Account
import android.accounts.AccountManager
import com.google.gson.JsonParser
import com.microsoft.appcenter.AppCenter
import com.my.tracker.MyTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.await
import ru.pelraro.utils.Locator
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TelemetryTest : MailAppTest() {

    @Test
    fun theStartAndTheLifecycleReachTheTracker() {
        val before = MyTracker.getTrackedEvents().size
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        // Runs the tasks the start posted to the main looper before the activity leaves the
        // foreground.
        ShadowLooper.idleMainLooper()
        // Pausing and stopping the only activity sends the application to the background, which
        // ends the session.
        splash.pause().stop()
        ShadowLooper.idleMainLooper()

        val events = MyTracker.getTrackedEvents()
        assertTrue(events.drop(before).any { it.startsWith("AppStart ") })
        // The session starts with the application, in the foreground, and stops when it leaves it.
        assertEquals(listOf("Session_Start", "Session_Stop"), events.filter { it.startsWith("Session_") }.takeLast(2))
    }

    @Test
    fun theStartReportsTheAccountsOfTheConfiguredTypesAndStartsAppCenter() {
        val app = RuntimeEnvironment.getApplication()
        // Adds two accounts of one type and one of another. The "games" type in the configuration
        // below has no accounts.
        shadowOf(AccountManager.get(app)).apply {
            addAccount(Account("anna@example.com", "com.example.chat"))
            addAccount(Account("boris@example.com", "com.example.chat"))
            addAccount(Account("anna.work", "com.example.office"))
        }
        val server = MailApiStubServer()
        server.setConfig(JsonParser.parseString("""{"config": {"app_center_enabled": true, "request_duration_analytics_enabled": true, "app_center_send_native_crash": true,
            "account_manager_analytics": [{"name": "chat", "type": "com.example.chat"},
                {"name": "office", "type": "com.example.office"}, {"name": "games", "type": "com.example.games"}]}}""").asJsonObject)
        server.start(8080)
        try {
            var loaded = false
            InitConfigurationRepoManager.from(app).addListener { loaded = true }
            // Continues only once the configuration from the local server has loaded, because the
            // checks below depend on its flags.
            assertTrue(await { loaded })
            assertTrue(AppCenter.isConfigured())
            // The server's app_center_send_native_crash asks for the folder of native crash dumps.
            assertTrue(File(app.filesDir, "error/minidump/new").isDirectory)

            val before = MyTracker.getTrackedEvents().size
            Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
            // Looks for the first start event tracked after the baseline. It is rerun on each poll
            // because the event arrives asynchronously.
            val appStart = { MyTracker.getTrackedEvents().drop(before).firstOrNull { it.startsWith("AppStart ") } }
            assertTrue(await { appStart() != null })
            // Accounts of one type are joined by commas under external_accounts_ plus the
            // configured name. The event text is the failure message.
            assertTrue(appStart(), appStart()!!.contains("external_accounts_chat=anna@example.com,boris@example.com"))
            assertTrue(appStart(), appStart()!!.contains("external_accounts_office=anna.work"))
            // A configured type without accounts on the device is left out.
            assertFalse(appStart(), appStart()!!.contains("external_accounts_games"))
            // The server's request_duration_analytics_enabled turns on the reports of request durations.
            Locator.from(app).locate(RequestDurationAnalytics::class.java).reportRequestDuration(150, "folders")
            // Waits for the report, because it is tracked asynchronously.
            assertTrue(await { MyTracker.getTrackedEvents().drop(before).any { it.startsWith("SendRequestDurationAnalytics ") } })
        } finally {
            server.stop()
        }
    }
}
