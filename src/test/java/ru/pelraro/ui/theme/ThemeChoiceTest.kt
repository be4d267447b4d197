/*
 * Drives the app through Robolectric against a local stub mail API to check how looks are chosen
 * and applied. Each test gives the stub server a JSON configuration and starts it on port 8080.
 * Each test stops the server in a finally block, so the port is freed even when an assertion
 * fails. The first test goes from the mailbox's options menu to the theme picker, then talks to
 * the picker's page over HTTP itself, as the picker's web view would. The other two set a dark
 * default through the configuration and read theme attributes and text colours from the screens
 * that result.
 */
package ru.pelraro.ui.theme

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.google.gson.JsonParser
import com.my.mail.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.logic.plates.openMailbox
import ru.pelraro.logic.plates.viewWithText
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.touch
import ru.pelraro.ui.touchInTopWindow
import ru.pelraro.ui.readmail.views
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity
import ru.pelraro.utils.Locator
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ThemeChoiceTest : MailAppTest() {

    /** A page request as the picker's web view makes it (signed in, or with the cookie the first page left): the connection. */
    private fun page(url: String, header: String, value: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply { setRequestProperty(header, value) }

    /** The night mode is kept by AppCompat for the whole process, so the next test gets the default again. */
    @After
    fun followTheSystemAgain() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun aThemeChosenOnThePickersPageIsAppliedToTheMailbox() {
        val server = MailApiStubServer()
        server.setConfig(JsonParser.parseString("""{"config": {"theme_picker_url": "http://127.0.0.1:8080/themes",
            "user_theme": {"enabled": true, "themes": [
              {"name": "sea", "light_images": [{"name": "background", "normal_size": "http://127.0.0.1:8080/themes/sea.png"}]},
              {"name": "forest", "light_images": [{"name": "background", "normal_size": "http://127.0.0.1:8080/themes/forest.png"}]}]}}}""").asJsonObject)
        // The port must match the hosts written in the configuration above.
        server.start(8080)
        try {
            val app = RuntimeEnvironment.getApplication()
            // signIn returns the account's access token, which is sent below as the Bearer
            // credential for the picker's first page.
            val token = signIn(server)
            // Waits until the fetched configuration carries the picker address, so the appearance
            // screen opened below sees it.
            assertTrue(await { ConfigurationRepository.from(app).configuration.themePickerUrl.isNotEmpty() })
            val mailbox = openMailbox()
            // Appearance in the options menu that the bottom bar's account button opens.
            mailbox.get().findViewById<View>(R.id.bottom_app_bar_account).performClick()
            // The click posts its work to the main looper; idling the looper shows the options
            // list before it is looked up.
            ShadowLooper.idleMainLooper()
            val menu = mailbox.get().findViewById<ListView>(R.id.options_list)
            // The row is found by its title rather than its position; first throws if there is no
            // Appearance row, which fails the test.
            val row = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as? OptionsAdapter.OptionItemInfo)?.title == "Appearance" }
            // performItemClick needs the row's view, built here from the adapter, as well as its
            // position and id.
            menu.performItemClick(menu.adapter.getView(row, null, menu), row, row.toLong())
            // Robolectric does not launch activities, so the intent the mailbox asked to start is
            // taken from its shadow and built by hand; the picker below is opened the same way.
            val appearance = Robolectric.buildActivity(AppearanceSettingsActivity::class.java, shadowOf(mailbox.get()).nextStartedActivity).setup().get()
            // The fragment's root wraps a container whose children are the setting rows; the theme
            // row is the first child.
            val rows = (appearance.supportFragmentManager.fragments.filterIsInstance<AppearanceSettingsActivity.AppearanceSettingsFragment>().single().requireView() as ViewGroup).getChildAt(0) as ViewGroup
            rows.getChildAt(0).performClick()
            val picker = Robolectric.buildActivity(ThemePickerActivity::class.java, shadowOf(appearance).nextStartedActivity).setup()
            // The web view is given this address but fetches nothing under Robolectric, so the
            // test requests the page itself.
            val url = shadowOf(picker.get().findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            // The page lists the server's themes; the user picks one (a name the server does not know is refused).
            val first = page(url, "Authorization", "Bearer $token")
            val list = first.inputStream.reader().readText()
            assertTrue(list, list.contains("sea") && list.contains("forest"))
            // Only the cookie's name=value part is kept; substringBefore drops attributes such as
            // path or expiry, which a Cookie request header does not carry.
            val cookie = first.getHeaderField("Set-Cookie").substringBefore(";")
            // The set requests carry only the cookie and not the token, so the session opened by
            // the first page is what lets them through. A name the server does not list answers
            // 404.
            assertEquals(404, page("http://127.0.0.1:8080/themes/set?id=ocean", "Cookie", cookie).responseCode)
            assertTrue(page("http://127.0.0.1:8080/themes/set?id=sea", "Cookie", cookie).inputStream.reader().readText().contains("Theme sea is set"))
            // The picker's lifecycle is ended before the mailbox is checked.
            picker.pause().stop().destroy()

            // The theme manager keeps the chosen theme for each account. The choice made through
            // the stub reaches the app asynchronously, so it is polled.
            val themes = Locator.locate(app, DesignManager::class.java).getThemeManager()
            assertTrue(await { themes.getTheme("user@mail.ru") == "sea" })
            // A pause and a resume give the mailbox a fresh resume after the theme changed.
            mailbox.pause().resume()
            // The first child of the theme background container is the image that shows the
            // theme's picture. Its drawable only appears once the picture has loaded, hence the
            // wait.
            val background = mailbox.get().findViewById<ViewGroup>(R.id.theme_background).getChildAt(0) as ImageView
            assertTrue(await { background.drawable != null })
        } finally {
            server.stop()
        }
    }

    /** Whether [activity]'s theme gives it a dark background. */
    private fun dark(activity: Activity) = TypedValue().also { activity.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data.let { Color.luminance(it) < 0.2f }

    @Test
    fun inTheDarkLookTheSignInScreensTitleIsLightOnItsDarkBackground() {
        val server = MailApiStubServer()
        // With auto_enabled false there is no system-following choice, and default_state dark asks
        // for the dark look. No sign-in is done before the screens are opened.
        server.setConfig(JsonParser.parseString("""{"config": {"dark_theme": {"dark_theme_enabled": true, "auto_enabled": false, "default_state": "dark"}}}""").asJsonObject)
        server.start(8080)
        try {
            // Waiting for MODE_NIGHT_YES makes sure the configuration has been applied before the
            // activities below are created, so they are created dark.
            assertTrue(await { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES })
            val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            // The login screen is built from the intent the splash screen started, taken from the
            // splash's shadow.
            val screen = Robolectric.buildActivity(MailRuLoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            // single fails if the title text is in no TextView or in more than one.
            val title = views(screen.window.decorView).filterIsInstance<TextView>().single { it.text.toString() == "Add your email" }.currentTextColor
            // dark treats a background as dark when its luminance is under 0.2, and the title must
            // be over 0.5. For example, white text has luminance 1.0 and a near-black background
            // is close to 0.0.
            assertTrue(dark(screen))
            // The colour's hex form is the failure message, so a failing run shows the actual
            // value.
            assertTrue(Integer.toHexString(title), Color.luminance(title) > 0.5f)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theConfigurationsDarkDefaultIsAppliedAtOnceAndTheDarkThemeRowChoosesAmongItsLooks() {
        val server = MailApiStubServer()
        // auto_enabled true adds the As the system look to the dialog. default_state dark is the
        // look that stands until the user picks one.
        server.setConfig(JsonParser.parseString("""{"config": {"dark_theme": {"dark_theme_enabled": true, "auto_enabled": true, "default_state": "dark"}}}""").asJsonObject)
        server.start(8080)
        try {
            signIn(server)
            val mailbox = openMailbox()
            // The configuration comes once the app is up: its default look stands until the user chooses, the mailbox made again dark.
            assertTrue(await { dark(mailbox.get()) })
            val appearance = appearanceFromMailbox(mailbox.get())
            /** Touches the dark theme row, then [look] in its dialog; the looks the dialog offered and the one checked. */
            fun choose(look: String): String {
                touch(appearance.get(), viewWithText(appearance.get().window.decorView, "Dark theme")!!)
                val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
                // Builds a string such as "Light, Dark, As the system: Dark": the offered labels
                // joined by commas, then the checked label. One string thus checks both what is
                // offered and what is current.
                val offered = (0 until list.count).joinToString { list.adapter.getItem(it).toString() } + ": " + list.adapter.getItem(list.checkedItemPosition)
                touchInTopWindow(look)
                return offered
            }
            // The configuration's dark default shows as the checked Dark item; choosing Light then
            // makes the appearance screen light.
            assertEquals("Light, Dark, As the system: Dark", choose("Light"))
            assertFalse(dark(appearance.get()))
            // The current look again: nothing changes, the screen is not made again.
            val light = appearance.get()
            assertEquals("Light, Dark, As the system: Light", choose("Light"))
            // assertSame fails if choosing the look that is already current made the activity
            // again.
            assertSame(light, appearance.get())
            // As the system, with the system at night: from the launcher the mailbox is dark, its toolbar's folder name light.
            assertEquals("Light, Dark, As the system: Light", choose("As the system"))
            // The +night qualifier puts the emulated system into night mode, which the As the
            // system look follows.
            RuntimeEnvironment.setQualifiers("+night")
            // A fresh mailbox is opened, so it is created under the night configuration.
            val night = openMailbox().get()
            // isShown skips copies of the folder name that are laid out but hidden.
            val folderName = views(night.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == "Incoming" && it.isShown }.currentTextColor
            assertTrue(dark(night))
            assertTrue(Integer.toHexString(folderName), Color.luminance(folderName) > 0.5f)
        } finally {
            server.stop()
        }
    }
}
