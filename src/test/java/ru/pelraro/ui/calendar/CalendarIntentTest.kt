/*
 * Checks that an intent with the action "ru.pelraro.calendar.WRITE", limited to this app's
 * package, resolves to no screen until the server's configuration turns the calendar on, and
 * afterwards resolves to an entry that targets MailPortalActivity. That screen then starts an
 * ACTION_SENDTO letter that carries the same addresses and is handled by SharingActivity.
 */
package ru.pelraro.ui.calendar

import android.content.Intent
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailAppTest
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.writemail.SharingActivity

@RunWith(RobolectricTestRunner::class)
class CalendarIntentTest : MailAppTest() {

    @Test
    fun theCalendarsActionOpensANewLetterToTheParticipantsOnceTheCalendarIsEnabled() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailApiStubServer()
        // The configuration is set before the server starts, so the app's first configuration
        // fetch already carries calendar_enabled true.
        server.setConfig(JsonParser.parseString("""{"config": {"calendar_todo": {"calendar_enabled": true}}}""").asJsonObject)
        server.start(8080)
        try {
            signIn(server)
            val calendar = Intent("ru.pelraro.calendar.WRITE").setPackage(app.packageName)
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf("ann@mail.ru", "bob@mail.ru"))
            // Until the configuration enables the calendar, no screen takes its action.
            assertNull(app.packageManager.resolveActivity(calendar, 0))
            // The intent resolves only once the loaded configuration has taken effect; await polls
            // for about ten seconds.
            assertTrue(await { app.packageManager.resolveActivity(calendar, 0) != null })
            // targetActivity is filled in only for an activity-alias, so this checks that the
            // resolving entry is an alias pointing at MailPortalActivity.
            assertEquals(MailPortalActivity::class.java.name, app.packageManager.resolveActivity(calendar, 0)!!.activityInfo.targetActivity)

            Robolectric.buildActivity(MailPortalActivity::class.java, calendar).setup()
            // Takes started intents in order and skips any that are not ACTION_SENDTO; the
            // sequence ends at null, so first throws if no such intent was started.
            val write = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_SENDTO }
            assertEquals(listOf("ann@mail.ru", "bob@mail.ru"), write.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
            assertEquals(SharingActivity::class.java.name, app.packageManager.resolveActivity(write, 0)!!.activityInfo.name)
        } finally {
            // The server stops in finally, so port 8080 is free for the next test even after a
            // failure.
            server.stop()
        }
    }
}
