/*
 * Opens the information settings screen directly and checks two of its rows. The feedback row must
 * start the feedback screen. The consent row must show the consent dialog only while a network is
 * active, which the test counts through the tracker's consent events.
 */
package ru.pelraro.ui.fragments.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import com.my.mail.R
import com.my.tracker.MyTracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailAppTest
import ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity
import ru.pelraro.ui.writemail.FeedbackActivity

@RunWith(RobolectricTestRunner::class)
class InformationSettingsTest : MailAppTest() {

    /** The row of [screen] titled [title]. */
    private fun row(screen: Activity, title: Int): View = ArrayList<View>().apply {
        // Collects the views showing the title string; single fails unless exactly one matches,
        // and its parent is the row that takes the click.
        screen.window.decorView.findViewsWithText(this, screen.getString(title), View.FIND_VIEWS_WITH_TEXT)
    }.single().parent as View

    @Test
    fun theInformationRowsOpenTheSupportLetterAndTheConsentToolWhenOnline() {
        val app = RuntimeEnvironment.getApplication()
        signedIn {
            // As the options menu opens it.
            val screen = open(Intent(app, InformationSettingsActivity::class.java))
            row(screen, R.string.settings_item_feedback).performClick()
            assertEquals(FeedbackActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

            // The shadow lets the test set the active network; the real one is kept in network so
            // it can be restored.
            val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            val network = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            // Events tracked before this point are skipped when counting.
            val before = MyTracker.getTrackedEvents().size
            val shown = { MyTracker.getTrackedEvents().drop(before).count { it.startsWith("OnConsentDialogShown") } }
            // With no active network, the tap must show no consent dialog.
            connectivity.setActiveNetworkInfo(null)
            row(screen, R.string.settings_item_consent).performClick()
            assertEquals(0, shown())
            // With the network back, one tap shows the dialog once.
            connectivity.setActiveNetworkInfo(network)
            row(screen, R.string.settings_item_consent).performClick()
            assertEquals(1, shown())
        }
    }
}
