/*
 * Checks that promo plates from the server configuration reach the mailbox screen. A stub server
 * publishes a build and a configuration with two plates; the test signs in, waits until the
 * configuration repository holds both plates, and opens the mailbox through the splash screen.
 * viewWithText walks the visible view tree to find plates and buttons by their text, and
 * openMailbox builds the mailbox from the intent the splash screen starts. The test expects only
 * the plate whose rule holds to show, a button with an unknown action to be left out, and the
 * known button to start the theme picker.
 */
package ru.pelraro.logic.plates

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.pelraro.MailAppTest
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.theme.ThemePickerActivity

/** The shown view under [view] that shows [text]. */
internal fun viewWithText(view: View, text: String): View? = when {
    // A hidden view hides its whole subtree, so the search stops here even if a child is marked
    // visible.
    view.visibility != View.VISIBLE -> null
    // The text is a CharSequence that may carry spans, so it is compared as a plain String, and
    // only an exact match counts.
    view is TextView && view.text.toString() == text -> view
    // The search is depth first, with children in index order, so the first match in that order
    // wins; a group with no matching child gives null.
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
    else -> null
}

/** The mailbox the launcher opens for the signed-in account. */
internal fun openMailbox(): ActivityController<SlideStackActivity> {
    // setup() takes the splash screen through create, start and resume, and it picks the next
    // screen during these steps. The intent it started is read back from its shadow to build the
    // mailbox, so the mailbox gets the extras the splash put there.
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
    return Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
}

@RunWith(RobolectricTestRunner::class)
class PromoPlatesTest : MailAppTest() {

    @Test
    fun theDuePromoPlateShowsAboveTheMailsAndItsButtonRunsItsAction() {
        val server = MailApiStubServer()
        // The installation's newest build is older than this one, so the update plate is not due.
        server.publishBuild("37000", "http://127.0.0.1:8080/mailapp.apk")
        server.setConfig(JsonParser.parseString("""{"config": {"plates": [
            {"id": "update", "header": "A new version", "section6": {"title": "Update", "section1": {"action": "update_onpremise"}},
             "items9": [{"type": "expression", "value": "/is_onpremise_app_old"}]},
            {"id": "themes", "header": "Try a theme", "text": "A picture for your mail",
             "section6": {"title": "Choose", "section1": {"action": "choose_theme"}},
             "section8": {"title": "Dance", "section1": {"action": "dance"}},
             "items9": [{"type": "expression", "value": "/ui/themes/available == true"}]}]}}""").asJsonObject)
        server.start(8080)
        try {
            signIn(server)
            // await polls until the repository holds both plates from the stub configuration, so
            // the mailbox below is built after loading. Its result is asserted, so a timeout fails
            // here and not at a later step.
            assertTrue(await { ConfigurationRepository.from(RuntimeEnvironment.getApplication()).configuration.plates.size == 2 })
            val mailbox = openMailbox().get()
            // This is rebuilt on each call, so each assertion message lists the texts shown at
            // that moment.
            val shown = { texts(mailbox.window.decorView) }
            // The plate can appear after setup returns, so its header is awaited. If it never
            // appears, the message argument shows the screen's texts.
            assertTrue(shown(), await { viewWithText(mailbox.window.decorView, "Try a theme") != null })
            assertFalse(shown(), shown().contains("A new version"))
            // The second button names an action this version does not know: it is left out.
            assertFalse(shown(), shown().contains("Dance"))
            // The button is found by its title, and the !! fails the test if no such button is
            // shown.
            viewWithText(mailbox.window.decorView, "Choose")!!.performClick()
            // The click must start the theme picker. The intent is read from the mailbox's shadow
            // and is not launched.
            assertEquals(ThemePickerActivity::class.java.name, shadowOf(mailbox).nextStartedActivity.component!!.className)
        } finally {
            server.stop()
        }
    }
}
