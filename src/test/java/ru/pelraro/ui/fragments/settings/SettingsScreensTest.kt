package ru.pelraro.ui.fragments.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.portal.PortalManager
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsActivity
import ru.pelraro.utils.Locator

/** Runs [block] with the stand-in server up and its account user@mail.ru signed in on this device. */
internal fun signedIn(block: () -> Unit) {
    val server = MailApiStubServer()
    server.start(8080)
    try {
        signIn(server)
        block()
    } finally {
        server.stop()
    }
}

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest : MailAppTest() {

    @Test
    fun eachSettingsScreenOpensAndThePortalSwitchTogglesThePortal() {
        val app = RuntimeEnvironment.getApplication()
        signedIn {
            val settings = Robolectric.buildActivity(ApplicationSettingsActivity::class.java).setup().get()
            listOf(SettingsNavigator.openSecuritySettings(settings), SettingsNavigator.openAccountAvatarAndNameActivity(settings),
                    SettingsNavigator.openAbout(settings), SettingsNavigator.openPrivacySettings(settings),
                    SettingsNavigator.openThreadPreference(settings)).forEach { it.navigate() }
            val intents = generateSequence { shadowOf(settings).nextStartedActivity }.toList() +
                    listOf(DeveloperSettingsActivity::class.java, PersonalDataSettingsActivity::class.java).map { Intent(app, it) }
            assertEquals(7, intents.size)
            for (intent in intents) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<out Activity>
                val screen = Robolectric.buildActivity(type, intent).setup().get()
                assertFalse(type.name, screen.isFinishing)
            }

            val portal = Locator.from(app).locate(PortalManager::class.java)
            val before = portal.isEnabled()
            val appearance = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            appearance.window.decorView.findViewWithTag<View>("portal_toggle").performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(!before, portal.isEnabled())
        }
    }
}
