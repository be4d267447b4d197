/*
 * Opens the account settings screens from a mailbox with two accounts signed in, and checks that
 * each screen acts on one account: the name and avatar list, the threads switch, the personal data
 * checkboxes and the pin shortcut. The shared helpers open and next build a screen from a started
 * intent as the system would, then let the main looper run. next takes the intent that the
 * previous screen started last. The server starts before each test and stops after it, and mailbox
 * fills tokens with each account's sign-in token for later API calls.
 */
package ru.pelraro.ui.fragments.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.settings.ProtectionSettingsActivity

/** The screen [intent] starts, as the system starts it. */
internal fun open(intent: Intent): Activity {
    // Class.forName gives Class<*>, and the cast to an activity class is unchecked, so a component
    // that is not an activity fails only when it is built.
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<out Activity>
    // Idling the main looper runs the tasks the screen posted while starting, so its views are
    // settled when it is returned.
    return Robolectric.buildActivity(type, intent).setup().get().also { ShadowLooper.idleMainLooper() }
}

/** The screen [from] has started last. */
internal fun next(from: Activity): Activity = open(shadowOf(from).nextStartedActivity)

@RunWith(RobolectricTestRunner::class)
class AccountSettingsScreensTest : MailAppTest() {

    // JUnit makes a new instance for each test, so each test gets its own server and token map.
    private val server = MailApiStubServer()
    private val tokens = HashMap<String, String>()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    /** The mailbox the splash opens with user@mail.ru and anna@mail.ru signed in. */
    private fun mailbox(): Activity {
        // The order matters: the account signed in last is the current one.
        listOf("user@mail.ru", "anna@mail.ru").forEach { tokens[it] = signIn(server, it) }
        // The splash starts the mailbox, and next builds it from that intent.
        return next(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get())
    }

    @Test
    fun theNameAndAvatarScreenListsEachAccount() {
        val box = mailbox()
        SettingsNavigator.openAccountAvatarAndNameActivity(box).navigate()
        val screen = next(box)
        // The navigator opens it for the current account (the last signed in).
        val list = screen.findViewById<ListView>(R.id.accounts_list)
        // The list must take more than half the screen's height.
        assertTrue(list.height > screen.window.decorView.height / 2)
        // Only the current account is listed; the other account is absent.
        assertTrue(texts(list), texts(list).contains("anna@mail.ru") && !texts(list).contains("user@mail.ru"))
    }

    @Test
    fun theThreadsScreenSwitchesTheThreadsOfOneAccount() {
        val box = mailbox()
        SettingsNavigator.openThreadPreference(box).navigate()
        val screen = next(box)
        // Each checkbox is tagged with the threads key followed by its account, so the tap changes
        // that account alone.
        screen.window.decorView.findViewWithTag<CheckBox>(ThreadPreferenceActivity.KEY_THREADS + "anna@mail.ru").performClick()
        // Runs the tasks the tap posted before the stored value is read.
        ShadowLooper.idleMainLooper()
        assertFalse(ThreadPreferenceActivity.isThreadsEnabled(screen, "anna@mail.ru"))
        assertTrue(ThreadPreferenceActivity.isThreadsEnabled(screen, "user@mail.ru"))
    }

    @Test
    fun thePersonalDataScreenSendsTheNewslettersAnswerAndKeepsTheServersConsent() {
        val box = mailbox()
        SettingsNavigator.openPrivacySettings(box).navigate()
        val screen = next(box)
        val list = findList(screen.window.decorView)!!
        // A function, so the row is looked up afresh after each tap; single fails unless exactly
        // one row names the account.
        val anna = { (0 until list.childCount).map { list.getChildAt(it) }.single { texts(it).contains("anna@mail.ru") } }
        // The checkbox sits inside the row's container [id], under the platform id
        // android.R.id.checkbox.
        val checkBox = { id: Int -> anna().findViewById<View>(id).findViewById<CheckBox>(android.R.id.checkbox) }
        checkBox(R.id.receive_newsletters_checkbox).performClick()
        // The server holds the newsletters answer for the tapped account only; the other account
        // still reads false.
        assertTrue(await { api("user/data", JSONObject(), tokens["anna@mail.ru"]).getJSONObject("body").getBoolean("newsletters") })
        assertFalse(api("user/data", JSONObject(), tokens["user@mail.ru"]).getJSONObject("body").getBoolean("newsletters"))
        // The consent to the processing is the server's: a tap does not change it.
        checkBox(R.id.mutable_checkbox).performClick()
        ShadowLooper.idleMainLooper()
        // The consent checkbox stays checked after the tap.
        assertTrue(checkBox(R.id.mutable_checkbox).isChecked)
    }

    @Test
    fun theSettingsOpenedForThePinOpenThePinSettings() {
        val box = mailbox()
        // With the pin, the settings go on to start the protection settings.
        SettingsNavigator.openApplicationSettingsWithPin(box)
        assertEquals(ProtectionSettingsActivity::class.java.name, shadowOf(next(box)).nextStartedActivity.component!!.className)
        SettingsNavigator.openApplicationSettingsWithoutPin(box)
        // Without the pin, the settings start no further screen.
        assertNull(shadowOf(next(box)).nextStartedActivity)
    }

    // Depth-first search that returns the first RecyclerView found, the view itself included, or
    // null when the tree has none.
    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
