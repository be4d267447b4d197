/*
 * Drives the PIN lock end to end under Robolectric, against a stub mail server on port 8080.
 * Checking the protection switch starts PinChangeActivity. The same PIN is typed on it twice, and
 * its OK result is handed back to the settings screen. The screens are then stopped as if the app
 * left the foreground, and the test expects the data manager's checkPinState to throw until
 * PinValidateActivity accepts the right PIN. The mailbox, started from the splash, asks for that
 * validation screen.
 */
package ru.pelraro.pin

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.MailApplication
import ru.pelraro.logic.content.PinAccess
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.readmail.receivedLetter
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.settings.ProtectionSettingsActivity

@RunWith(RobolectricTestRunner::class)
class PinLockTest : MailAppTest() {

    /**
     * Each test instance gets a new server, but the port is fixed, so stopServer must run before
     * the next test can start one.
     */
    private val server = MailApiStubServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    /**
     * The order matters because enter indexes this array by digit value, so digits[3] is
     * R.id.num_pad_3.
     */
    private val digits = intArrayOf(R.id.num_pad_0, R.id.num_pad_1, R.id.num_pad_2, R.id.num_pad_3, R.id.num_pad_4,
            R.id.num_pad_5, R.id.num_pad_6, R.id.num_pad_7, R.id.num_pad_8, R.id.num_pad_9)

    /** Types [pin] on the visible pad and waits until the data manager's command has answered. */
    private fun enter(activity: Activity, pin: String, done: () -> Boolean) {
        // Runs pending work first, so fragment transactions, such as the error pad added after a
        // wrong PIN, are committed before the pad is looked up.
        ShadowLooper.idleMainLooper()
        // Takes the last added fragment because after a wrong PIN the error pad lies over the
        // first one, and the newest pad must get the taps.
        val pad = activity.supportFragments().last { it.isAdded }.requireView()
        // The PIN may hold only the characters 0 to 9; for example, '4' - '0' gives index 4, and
        // any other character falls outside the array and throws.
        pin.forEach { pad.findViewById<View>(digits[it - '0']).performClick() }
        await(done)
    }

    /**
     * Throws a ClassCastException for an activity that is not a PinBaseActivity.
     */
    private fun Activity.supportFragments() = (this as PinBaseActivity).supportFragmentManager.fragments

    @Test
    fun aPinSetInTheSettingsLocksTheMailboxWhenTheAppComesBackAndAWrongOneIsRefused() {
        receivedLetter(server, signIn(server))
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val settingsScreen = Robolectric.buildActivity(ProtectionSettingsActivity::class.java).setup()
        val settings = settingsScreen.get()
        (settings.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as SwitchCompat).isChecked = true
        // Checking the switch starts the PIN screen for a result; this intent is kept so the
        // result can be delivered back to the settings screen later.
        val request = shadowOf(settings).nextStartedActivityForResult
        shadowOf(settings).nextStartedActivity // the same start, from the list of all starts
        val setPinScreen = Robolectric.buildActivity(PinChangeActivity::class.java, request.intent).setup()
        val setPin = setPinScreen.get()
        // The first entry only chooses the PIN, so there is nothing to wait for; the second entry
        // confirms it and finishes the screen.
        enter(setPin, "1234") { true }
        enter(setPin, "1234") { setPin.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(setPin).resultCode)
        // Robolectric does not route results by itself, so the OK result is handed to the settings
        // screen here, which turns the PIN on.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertTrue(ProtectionSettingsActivity.isPinEnabled(app))
        // Still in the app, the PIN just entered twice leaves the mailbox's data open.
        val dataManager = CommonDataManager.getInstance(app)
        // Returns without throwing, which shows access is still open.
        dataManager.checkPinState()

        // The app goes to the background and comes back: the mailbox asks for the PIN once it is resumed.
        setPinScreen.pause().stop().destroy()
        settingsScreen.pause().stop()
        assertThrows(PinAccess.PinAccessException::class.java) { dataManager.checkPinState() }
        // The intent the splash started becomes the mailbox activity.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val ask = shadowOf(mailbox).nextStartedActivityForResult
        assertEquals(PinValidateActivity::class.java.name, ask.intent.component!!.className)

        val validate = Robolectric.buildActivity(PinValidateActivity::class.java, ask.intent).setup().get()
        // The wrong PIN "4321" is refused; the wait ends once the error fragment is present.
        enter(validate, "4321") { validate.supportFragments().any { it is ValidatePinErrorFragment } }
        // The error pad lies whole over the first one: its last row of keys is not cut off.
        val nine = validate.supportFragments().last { it.isAdded }.requireView().findViewById<View>(R.id.num_pad_9)
        // getGlobalVisibleRect returns false when nothing is visible, and a visible height equal
        // to the full height shows the key is not clipped.
        assertTrue(Rect().let { nine.getGlobalVisibleRect(it) && it.height() == nine.height })
        assertFalse(validate.isFinishing)
        assertThrows(PinAccess.PinAccessException::class.java) { dataManager.checkPinState() }
        // The correct PIN finishes the validation screen, after which access is open again.
        enter(validate, "1234") { validate.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(validate).resultCode)
        dataManager.checkPinState()
        shadowOf(mailbox).receiveResult(ask.intent, Activity.RESULT_OK, null)
        // Open now, the mailbox shows the server's letters on a pull to refresh (as MailboxScreenTest pulls).
        val swipe = mailbox.findViewById<SwipeRefreshLayout>(com.my.mail.R.id.swipe)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The await returns whether the text showed up in time, so assertTrue fails if it never
        // did.
        assertTrue(await { texts(mailbox.window.decorView).contains("Your order") })
    }
}
