package ru.pelraro.ui.fragments.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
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
import ru.pelraro.util.DarkThemeUtils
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
                if (screen is AboutActivity) {
                    // About lays out its rows under its header.
                    ShadowLooper.idleMainLooper()
                    val agreement = screen.resources.getStringArray(R.array.legal_information_keys)[1]
                    assertEquals(1, ArrayList<View>().apply { screen.window.decorView.findViewsWithText(this, agreement, View.FIND_VIEWS_WITH_TEXT) }.size)
                    // Its header shows the version that the package gives.
                    screen.findViewById<TextView>(R.id.version).text.toString().let { assertTrue(it, it.startsWith("Vers 1.0 ")) }
                }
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

    /** The night mode is kept by AppCompat for the whole process, so the next test gets the default again. */
    @After
    fun followTheSystemAgain() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun theSettingsUnderAppearanceAreMadeAgainDarkWithTheirRows() {
        signedIn {
            val settings = Robolectric.buildActivity(ApplicationSettingsActivity::class.java).setup()
            val appearance = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            val rows = (appearance.supportFragmentManager.fragments.filterIsInstance<AppearanceSettingsActivity.AppearanceSettingsFragment>().single().requireView() as ViewGroup).getChildAt(0) as ViewGroup
            // The dark theme row; then back to the settings, made again dark.
            rows.getChildAt(2).performClick()
            ShadowLooper.idleMainLooper()
            appearance.finish()
            settings.pause().resume()
            ShadowLooper.idleMainLooper()
            val again = settings.get()
            assertTrue(DarkThemeUtils.isDarkThemeEnabled(again))
            val texts = ArrayList<View>().apply { again.window.decorView.findViewsWithText(this, again.getString(R.string.mapp_set_notif), View.FIND_VIEWS_WITH_TEXT) }
            assertEquals(1, texts.size)
        }
    }
}
