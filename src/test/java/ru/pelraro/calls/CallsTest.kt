/*
 * Walks through calls and caller ID with a signed-in account. A video call from a contact card
 * opens the calls screen showing the contact, and a click in the application settings turns on the
 * caller identification preference.
 */
package ru.pelraro.calls

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertFalse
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
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.ui.addressbook.card.ContactActivity
import ru.pelraro.ui.addressbook.card.ContactCardFragment
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity

@RunWith(RobolectricTestRunner::class)
class CallsTest : MailAppTest() {

    @Test
    fun aCallFromTheContactCardOpensTheCallsScreenAndCallerIdIsSwitchedInTheSettings() {
        val app = RuntimeEnvironment.getApplication()
        signedIn {
            // The card reads the contact from the "contactInfo" extra, and "from" names the screen
            // that opened it.
            val intent = Intent(app, ContactActivity::class.java)
                    .putExtra("contactInfo", ContactInfo("anna@mail.ru", "Anna Petrova")).putExtra("from", "MailView")
            val card = Robolectric.buildActivity(ContactActivity::class.java, intent).setup().get()
            // Runs the posted tasks so the card fragment is attached before it is looked up.
            ShadowLooper.idleMainLooper()
            (card.supportFragmentManager.fragments.single { it is ContactCardFragment } as ContactCardFragment).onActionClicked(Action.VideoCall)
            // Builds the calls screen from the intent the card started, so it gets the same
            // extras.
            val calls = Robolectric.buildActivity(CallsActivity::class.java, shadowOf(card).nextStartedActivity).setup().get()
            // Expects the first child of the content view to be a group whose children are all
            // TextViews; any other child fails the cast.
            val lines = calls.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            val texts = (0 until lines.childCount).map { (lines.getChildAt(it) as TextView).text.toString() }
            // The collected texts serve as the failure message.
            assertTrue(texts.toString(), texts.containsAll(listOf("Anna Petrova", "anna@mail.ru")))

            val settings = Robolectric.buildActivity(ApplicationSettingsActivity::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            // Finds the caller identification switch by its view tag.
            val callerId = settings.window.decorView.findViewWithTag<View>("caller_identification")
            // The preference is off before the click.
            assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("caller_identification", false))
            callerId.performClick()
            // The preference is written on the main looper, so the looper is drained before the
            // check.
            ShadowLooper.idleMainLooper()
            assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("caller_identification", false))
        }
    }
}
