package ru.pelraro.search.portalwidget

import android.appwidget.AppWidgetManager
import android.widget.TextView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailAppTest
import ru.pelraro.MailApplication
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.signIn

@RunWith(RobolectricTestRunner::class)
class PortalWidgetTest : MailAppTest() {

    private val app get() = RuntimeEnvironment.getApplication() as MailApplication

    /** Places the widget, taps it and delivers the tap's broadcast to the widget as the system would. */
    private fun placeAndTap(): TextView {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val text = widgets.getViewFor(widgets.createWidget(PortalWidget::class.java, android.R.layout.simple_list_item_1))
                .findViewById<TextView>(android.R.id.text1)
        text.performClick()
        PortalWidget().onReceive(app, shadowOf(app).broadcastIntents.last())
        return text
    }

    @Test
    fun theWidgetShowsTheUnreadCountAndOpensTheInbox() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            signIn(server, "user@mail.ru")
            CommonDataManager.getInstance(app).setUnreadCount(app, "user@mail.ru", 3)
            assertEquals("user@mail.ru: 3", placeAndTap().text.toString())
            val open = shadowOf(app).nextStartedActivity
            assertEquals(app.getString(R.string.action_open_messages_folder), open.action)
            assertEquals("user@mail.ru", open.getStringExtra("account"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun theWidgetWithoutAnAccountOpensTheSignIn() {
        placeAndTap()
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
