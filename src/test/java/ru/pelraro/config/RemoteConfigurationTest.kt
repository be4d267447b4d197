/*
 * Checks that a server configuration is mapped into ConfigurationRepository, and that its string
 * overrides replace the application's resources. The test serves the configuration from port 8080,
 * polls until app_name changes, and then reads both results.
 */
package ru.pelraro.config

import android.os.Looper
import com.google.gson.JsonParser
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailAppTest
import ru.pelraro.MailApplication
import ru.pelraro.stubserver.MailApiStubServer

@RunWith(RobolectricTestRunner::class)
class RemoteConfigurationTest : MailAppTest() {

    @Test
    fun theServerConfigurationIsMappedAndItsStringsReachTheResources() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val server = MailApiStubServer()
        // Sets flags, a promo block with a period of 7, and a string override for app_name.
        server.setConfig(JsonParser.parseString("""{"config": {"banner_enabled": true,
            "npc_promo": {"enabled": true, "period": 7},
            "resources": {"strings": [{"values": {"app_name": "Server Mail"}}]}}}""").asJsonObject)
        server.start(8080)
        try {
            // InitConfigurationRepoManager loads in the background once the main thread is free.
            for (i in 1..500) {
                shadowOf(Looper.getMainLooper()).idle()
                // The wait ends as soon as app_name differs from "Mail", which shows the
                // configuration has been applied. After about five seconds it gives up, and the
                // assertions below then report the failure.
                if (app.getString(R.string.app_name) != "Mail") break
                Thread.sleep(10)
            }
            // Once the strings have arrived, the mapped configuration is expected to be in place
            // as well.
            val configuration = ConfigurationRepository.from(app).configuration
            assertTrue(configuration.isBannerEnabled && configuration.npcPromoConfig.isEnabled)
            assertEquals(7, configuration.npcPromoConfig.period)
            assertEquals("Server Mail", app.getString(R.string.app_name))
        } finally {
            server.stop()
        }
    }
}
