/*
 * Checks that both ways to the voice assistant end in the same error toast on this device: the
 * options menu's row and the dictate action of the new-item drawer. The mailbox is opened through
 * the splash screen after sign-in. Each step clicks a view, idles the main looper so the menu or
 * drawer is shown, and awaits the toast.
 */
package ru.pelraro.marusia

import android.view.View
import android.widget.ListView
import com.my.mail.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import ru.pelraro.MailAppTest
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.adapter.OptionsAdapter

@RunWith(RobolectricTestRunner::class)
class VoiceAssistantTest : MailAppTest() {

    private val server = MailApiStubServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    @Test
    fun theAssistantsSectionAndDictateActionAskForItsModuleWhichThisDeviceCannotInstall() {
        signIn(server)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()

        // The options menu's assistant row.
        mailbox.findViewById<View>(R.id.bottom_app_bar_account).performClick()
        ShadowLooper.idleMainLooper()
        val menu = mailbox.findViewById<ListView>(R.id.options_list)
        // The row is found by its title among the adapter's items, and items of other types are
        // skipped. first fails the test if no row matches.
        val position = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as? OptionsAdapter.OptionItemInfo)?.title == "Marusia" }
        // performItemClick needs a view, a position and an id, so the adapter builds the view the
        // way the list would.
        menu.performItemClick(menu.adapter.getView(position, null, menu), position, position.toLong())
        // The toast can come after an asynchronous step, so its count is awaited.
        assertTrue(await { ShadowToast.shownToastCount() > 0 })
        assertEquals("Marusia open error", ShadowToast.getTextOfLatestToast())

        // The "+" drawer's dictate action goes to the assistant's app.
        ShadowToast.reset()
        mailbox.findViewById<View>(R.id.bottom_app_bar_action).performClick()
        ShadowLooper.idleMainLooper()
        // The dictate action sits in the drawer that the click above opened.
        mailbox.findViewById<View>(R.id.new_action_dictate_email).performClick()
        assertTrue(await { ShadowToast.shownToastCount() > 0 })
        assertEquals("Marusia open error", ShadowToast.getTextOfLatestToast())
    }
}
