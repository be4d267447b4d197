/*
 * Tests the home-screen widget through Robolectric's app-widget shadow, which creates the widget
 * and renders its views. tap clicks one of the widget's views, takes the last broadcast the app
 * sent, and passes it to a new PortalWidget's onReceive, as the system would. It then returns the
 * activity that broadcast started. One test signs in accounts on a stub server and checks the
 * counter text and the three buttons' intents; the other checks a widget with no account.
 */
package ru.pelraro.search.portalwidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.my.mail.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailAppTest
import ru.pelraro.MailApplication
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity

@RunWith(RobolectricTestRunner::class)
class PortalWidgetTest : MailAppTest() {

    /**
     * Both are getters, so they are re-read on every use rather than cached.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MailApplication
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    /** Taps a view of the widget and delivers the tap's broadcast to the widget as the system would; the screen it starts. */
    private fun tap(widget: Int, view: Int): Intent {
        // Clears earlier starts so the intent returned below is the one this tap caused.
        shadowOf(app).clearNextStartedActivities()
        widgets.getViewFor(widget).findViewById<View>(view).performClick()
        // The tap's broadcast is taken to be the last one the app sent.
        PortalWidget().onReceive(app, shadowOf(app).broadcastIntents.last())
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun theWidgetShowsTheInboxUnreadCountOpensTheMailboxAndWrites() {
        // The server is started inside this test and stopped in the finally block, so port 8080 is
        // freed even if an assertion fails.
        val server = MailApiStubServer()
        server.start(8080)
        try {
            signIn(server, "user@mail.ru")
            server.addAccount("shop@mail.ru", "secret")
            // Signs in as the second account to get its token, which is used to send letters.
            val shop = api("auth/token", JSONObject().put("login", "shop@mail.ru").put("password", "secret"))
                    .getJSONObject("body").getString("access_token")
            for (subject in listOf("Order", "Bill")) {
                api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", subject).put("body", "."), shop)
            }
            val widget = widgets.createWidget(PortalWidget::class.java, R.layout.portal_widget)
            // Back from a second account to the first, the mailbox loads its folders; their counters reach the widget.
            signIn(server, "bob@mail.ru")
            CommonDataManager.getInstance(app).apply { setProfileHidden(findProfileByLogin("user@mail.ru")!!, false) }
            val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
            val text = { widgets.getViewFor(widget).findViewById<TextView>(R.id.portal_widget_account).text.toString() }
            assertTrue(text(), await { text() == "user@mail.ru: 2" })

            val open = tap(widget, R.id.portal_widget_account)
            // Resolved through the package manager, so the check holds whether the intent names
            // its class or only matches a filter.
            assertEquals(SlideStackActivity::class.java.name, app.packageManager.resolveActivity(open, 0)!!.activityInfo.name)
            assertEquals("user@mail.ru", open.getStringExtra("account"))
            assertEquals(WriteActivity::class.java.name, tap(widget, R.id.portal_widget_new_letter).component!!.className)
            val toMyself = tap(widget, R.id.portal_widget_to_myself)
            assertEquals(SharingActivity::class.java.name, toMyself.component!!.className)
            // The "to myself" letter is addressed to the current account's own address.
            assertEquals(listOf("user@mail.ru"), toMyself.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
            // The current account changes: the widget follows it.
            CommonDataManager.getInstance(app).apply { setProfileHidden(findProfileByLogin("bob@mail.ru")!!, false) }
            assertTrue(text(), await { text() == "bob@mail.ru: 0" })
        } finally {
            server.stop()
        }
    }

    @Test
    fun theWidgetWithoutAnAccountOffersOnlyTheSignIn() {
        val widget = widgets.createWidget(PortalWidget::class.java, R.layout.portal_widget)
        // With no account signed in, the button row is hidden.
        assertEquals(View.GONE, widgets.getViewFor(widget).findViewById<View>(R.id.portal_widget_buttons).visibility)
        // Tapping the account area opens the splash screen.
        assertEquals(SplashScreenActivity::class.java.name, tap(widget, R.id.portal_widget_account).component!!.className)
    }
}
