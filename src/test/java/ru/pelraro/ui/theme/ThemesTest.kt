/*
 * Checks through Robolectric that the theme and dark look settings reach the screens. A shared
 * helper walks from the mailbox to the Appearance screen through the options menu, the way a user
 * does. Two tests run inside signedIn. The third starts a stub server whose configuration has a
 * plate and a promo, so that both appear on the mailbox once it is made again dark. A colour
 * counts as dark with luminance under 0.2 and as light with luminance over 0.5. Where pixels are
 * drawn natively, legibility is checked as a contrast ratio of at least 4.5. The @After hook
 * resets AppCompat's night mode, which lasts for the whole process.
 */
package ru.pelraro.ui.theme

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils
import com.google.gson.JsonParser
import com.my.mail.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.logic.plates.openMailbox
import ru.pelraro.logic.plates.viewWithText
import ru.pelraro.ui.BottomAppBarView
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.metathreadpromo.MetaThreadsPromoSheet
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.touch
import ru.pelraro.ui.touchInTopWindow
import ru.pelraro.ui.readmail.views
import ru.pelraro.ui.touchRow
import ru.pelraro.ui.fragments.settings.signedIn
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.fragments.settings.appearance.AppearanceSettingsActivity
import ru.pelraro.ui.fragments.settings.navigation.PreferencesHolder
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.ui.fragments.settings.navigation.UiModePrefItem

/** Appearance, reached from the mailbox as the user goes: Options (the bar's account button), then its row. */
internal fun appearanceFromMailbox(mailbox: Activity): ActivityController<AppearanceSettingsActivity> {
    touch(mailbox, mailbox.findViewById(R.id.bottom_app_bar_account))
    val menu = mailbox.findViewById<ListView>(R.id.options_list)
    // The Appearance row is found by its title; first throws if the menu has no such row.
    touchRow(mailbox, menu, (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as? OptionsAdapter.OptionItemInfo)?.title == "Appearance" })
    // The intent comes from the mailbox's shadow, since Robolectric starts nothing itself. setup
    // takes the new activity through create, start and resume.
    return Robolectric.buildActivity(AppearanceSettingsActivity::class.java, shadowOf(mailbox).nextStartedActivity).setup()
}

@RunWith(RobolectricTestRunner::class)
class ThemesTest : MailAppTest() {

    /** The night mode is kept by AppCompat for the whole process, so the next test gets the default again. */
    @After
    fun followTheSystemAgain() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun theThemePickerOpensItsPageAndTheDarkThemeRowDarkensTheScreens() {
        val app = RuntimeEnvironment.getApplication()
        signedIn {
            // The screen is built straight from its class rather than reached through the mailbox.
            val controller = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup()
            val appearance = controller.get()
            ShadowLooper.idleMainLooper()
            // The first row of the appearance screen is the theme.
            val rows = (appearance.supportFragmentManager.fragments.filterIsInstance<AppearanceSettingsActivity.AppearanceSettingsFragment>().single().requireView() as ViewGroup).getChildAt(0) as ViewGroup
            rows.getChildAt(0).performClick()
            val picker = Robolectric.buildActivity(ThemePickerActivity::class.java, shadowOf(appearance).nextStartedActivity).setup().get()
            val url = shadowOf(picker.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            // The picker's address must begin with the configured themePickerUrl; anything after
            // that prefix is not checked.
            assertTrue(url, url.startsWith(ConfigurationRepository.from(app).configuration.themePickerUrl))

            // The dark theme row: the choice is kept, applied, and the screen is made again, dark.
            rows.getChildAt(2).performClick()
            ShadowLooper.idleMainLooper()
            touchInTopWindow("Dark")
            // The choice is stored in the preferences as DARK_MODE and turned into AppCompat's
            // MODE_NIGHT_YES.
            assertEquals(UiModePrefItem.DARK_MODE, PreferencesHolder.get.outer.uiMode.get())
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
            // The change of night mode makes the activity again, so the controller now holds a new
            // instance; assertNotSame checks that.
            val dark = controller.get()
            assertNotSame(appearance, dark)
            assertTrue(DarkThemeUtils.isDarkThemeEnabled(dark))
            val background = TypedValue().also { dark.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }
            // The new theme's colorBackground must be dark, with luminance under 0.2.
            assertTrue(Integer.toHexString(background.data), Color.luminance(background.data) < 0.2f)
        }
    }

    @Test
    fun withTheDarkThemeTheMailboxsBarAndItsActionsDrawerAreDarkWithLightText() = signedIn {
        val mailbox = openMailbox()
        // Options (the bar's account button) → Appearance → Dark theme, as the user goes.
        val appearance = appearanceFromMailbox(mailbox.get()).get()
        touch(appearance, viewWithText(appearance.window.decorView, "Dark theme")!!)
        touchInTopWindow("Dark")
        // The mailbox is made again as well, and the controller gives back the new instance.
        val dark = mailbox.get()
        // The bar's first child carries the bar colour as a ColorDrawable; the cast fails if that
        // background is of any other kind.
        val bar = (dark.findViewById<BottomAppBarView>(R.id.coordinator_bottom_app_bar).getChildAt(0).background as ColorDrawable).color
        val folderName = views(dark.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == "Incoming" && it.isShown }.currentTextColor
        // Touching the bar's action button opens the actions drawer, whose sheet is the parent of
        // the scroll layout.
        touch(dark, dark.findViewById(R.id.bottom_app_bar_action))
        val sheet = (dark.findViewById<View>(R.id.scroll_layout).parent as View).background as ColorDrawable
        val action = dark.findViewById<TextView>(R.id.action_name).currentTextColor
        // The bar and the sheet must be dark and the action and folder names light, so
        // light-on-dark is checked in both places.
        assertTrue(Integer.toHexString(bar), Color.luminance(bar) < 0.2f)
        assertTrue(Integer.toHexString(sheet.color), Color.luminance(sheet.color) < 0.2f)
        assertTrue(Integer.toHexString(action), Color.luminance(action) > 0.5f)
        assertTrue(Integer.toHexString(folderName), Color.luminance(folderName) > 0.5f)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun withTheDarkThemeThePlateAndThePromoSheetAreDarkWithReadableTexts() {
        val server = MailApiStubServer()
        // The meta threads promo is due at the mailbox's second showing: the one made again dark.
        server.setConfig(JsonParser.parseString("""{"config": {"meta_threads": {"promo": {"enabled": true, "start_counter": 2, "version": 1}},
            "plates": [{"id": "look", "header": "Pick a look", "text": "A picture for your mail", "section6": {"title": "Choose", "section1": {"action": "choose_theme"}},
            "items9": [{"type": "expression", "value": "/ui/themes/available == true"}]}]}}""").asJsonObject)
        server.start(8080)
        try {
            signIn(server)
            // Plates arrive with the configuration; the wait keeps the mailbox from opening before
            // there is a plate to show.
            assertTrue(await { ConfigurationRepository.from(RuntimeEnvironment.getApplication()).configuration.plates.isNotEmpty() })
            val mailbox = openMailbox()
            val appearance = appearanceFromMailbox(mailbox.get()).get()
            touch(appearance, viewWithText(appearance.window.decorView, "Dark theme")!!)
            touchInTopWindow("Dark")
            val dark = mailbox.get()
            // Both the plate, found by its header text, and the promo sheet fragment must be on
            // the mailbox that was made again before any colour is sampled.
            assertTrue(await { viewWithText(dark.window.decorView, "Pick a look") != null && dark.supportFragmentManager.fragments.any { it is MetaThreadsPromoSheet } })
            /** The contrast of [text]'s colour on [under]'s, drawn at its [x], [y]. */
            fun contrast(text: TextView, under: View, x: Int = under.width / 16, y: Int = under.height / 2) =
                ColorUtils.calculateContrast(text.currentTextColor, Bitmap.createBitmap(under.width, under.height, Bitmap.Config.ARGB_8888).also { under.draw(Canvas(it)) }.getPixel(x, y))
            val card = dark.findViewById<CardView>(R.id.plateCardView)
            val sheet = dark.supportFragmentManager.fragments.single { it is MetaThreadsPromoSheet }.requireView().findViewById<View>(R.id.container)
            // Plate texts are sampled near the card's top edge (y = 2) and sheet texts near the
            // sheet's top edge at mid-width. Buttons are sampled against their own background at a
            // sixteenth of the width and mid-height; for example, a button 320 pixels wide is
            // sampled at x = 20.
            val readable = listOf(contrast(card.findViewById(R.id.plateHeader), card, y = 2), contrast(card.findViewById(R.id.plate_text), card, y = 2),
                contrast(card.findViewById<Button>(R.id.platePrimaryButton), card.findViewById(R.id.platePrimaryButton)),
                contrast(sheet.findViewById(R.id.title), sheet, sheet.width / 2, 2), contrast(sheet.findViewById(R.id.subtitle), sheet, sheet.width / 2, 2),
                contrast(sheet.findViewById<Button>(R.id.button_agree), sheet.findViewById(R.id.button_agree)))
            // The card's default background colour must be dark too.
            assertTrue(Integer.toHexString(card.cardBackgroundColor.defaultColor), Color.luminance(card.cardBackgroundColor.defaultColor) < 0.2f)
            // calculateContrast gives a ratio from 1 to 21; all six ratios must reach 4.5, the
            // usual minimum for normal text.
            assertTrue(readable.toString(), readable.all { it >= 4.5 })
        } finally {
            server.stop()
        }
    }
}
