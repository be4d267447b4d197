package ru.pelraro.pin

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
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
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.fragments.settings.signedIn
import ru.pelraro.ui.settings.ProtectionSettingsActivity

@RunWith(RobolectricTestRunner::class)
class PinLockTest : MailAppTest() {

    private val digits = intArrayOf(R.id.num_pad_0, R.id.num_pad_1, R.id.num_pad_2, R.id.num_pad_3, R.id.num_pad_4,
            R.id.num_pad_5, R.id.num_pad_6, R.id.num_pad_7, R.id.num_pad_8, R.id.num_pad_9)

    /** Types [pin] on the visible pad and waits until the data manager's command has answered. */
    private fun enter(activity: Activity, pin: String, done: () -> Boolean) {
        ShadowLooper.idleMainLooper()
        val pad = activity.supportFragments().last { it.isAdded }.requireView()
        pin.forEach { pad.findViewById<View>(digits[it - '0']).performClick() }
        await(done)
    }

    private fun Activity.supportFragments() = (this as PinBaseActivity).supportFragmentManager.fragments

    @Test
    fun aPinSetInTheSettingsLocksTheAppWhenItComesBackAndAWrongOneIsRefused() = signedIn {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val settingsScreen = Robolectric.buildActivity(ProtectionSettingsActivity::class.java).setup()
        val settings = settingsScreen.get()
        (settings.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as SwitchCompat).isChecked = true
        val request = shadowOf(settings).nextStartedActivityForResult
        shadowOf(settings).nextStartedActivity // the same start, from the list of all starts
        val setPinScreen = Robolectric.buildActivity(PinChangeActivity::class.java, request.intent).setup()
        val setPin = setPinScreen.get()
        enter(setPin, "1234") { true }
        enter(setPin, "1234") { setPin.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(setPin).resultCode)
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertTrue(ProtectionSettingsActivity.isPinEnabled(app))

        // The app goes to the background and comes back: the mailbox data is locked until the PIN is given,
        // which the settings ask for before their PIN screen.
        setPinScreen.pause().stop().destroy()
        settingsScreen.pause().stop()
        val back = Robolectric.buildActivity(ApplicationSettingsActivity::class.java).setup().get()
        val dataManager = CommonDataManager.getInstance(app)
        assertThrows(PinAccess.PinAccessException::class.java) { dataManager.checkPinState() }
        SettingsNavigator.openPinSettings(back).navigate()
        val ask = shadowOf(back).nextStartedActivityForResult
        shadowOf(back).nextStartedActivity

        val validate = Robolectric.buildActivity(PinChangeActivity::class.java, ask.intent).setup().get()
        enter(validate, "4321") { validate.supportFragments().any { it is ValidatePinErrorFragment } }
        assertFalse(validate.isFinishing)
        assertThrows(PinAccess.PinAccessException::class.java) { dataManager.checkPinState() }
        enter(validate, "1234") { validate.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(validate).resultCode)
        dataManager.checkPinState()
        shadowOf(back).receiveResult(ask.intent, Activity.RESULT_OK, null)
        assertEquals(ProtectionSettingsActivity::class.java.name, shadowOf(back).nextStartedActivity.component!!.className)
    }
}
