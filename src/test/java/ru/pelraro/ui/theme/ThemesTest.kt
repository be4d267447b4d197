package ru.pelraro.ui.theme

import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import com.my.mail.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.ui.fragments.settings.signedIn
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity
import ru.pelraro.ui.fragments.settings.navigation.PreferencesHolder
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.fragments.settings.navigation.UiModePrefItem

@RunWith(RobolectricTestRunner::class)
class ThemesTest : MailAppTest() {

    /** The night mode is kept by AppCompat for the whole process, so the next test gets the default again. */
    @After
    fun followTheSystemAgain() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun theThemePickerOpensItsPageAndTheDarkModeIsApplied() {
        val app = RuntimeEnvironment.getApplication()
        signedIn {
            val appearance = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            // The first row of the appearance screen is the theme.
            val rows = (appearance.supportFragmentManager.fragments.filterIsInstance<AppearanceSettingsActivity.AppearanceSettingsFragment>().single().requireView() as ViewGroup).getChildAt(0) as ViewGroup
            rows.getChildAt(0).performClick()
            val picker = Robolectric.buildActivity(ThemePickerActivity::class.java, shadowOf(appearance).nextStartedActivity).setup().get()
            val url = shadowOf(picker.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            assertTrue(url, url.startsWith(ConfigurationRepository.from(app).configuration.themePickerUrl))

            SettingsNavigator.darkThemeApplyNew(appearance).navigate()
            assertEquals(UiModePrefItem.DARK_MODE, PreferencesHolder.get.outer.uiMode.get())
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        }
    }
}
