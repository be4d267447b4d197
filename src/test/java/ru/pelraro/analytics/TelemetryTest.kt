package ru.pelraro.analytics

import com.my.tracker.MyTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.mailapp.SplashScreenActivity

@RunWith(RobolectricTestRunner::class)
class TelemetryTest : MailAppTest() {

    @Test
    fun theStartAndTheLifecycleReachTheTracker() {
        val before = MyTracker.getTrackedEvents().size
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        splash.pause().stop()
        ShadowLooper.idleMainLooper()

        val events = MyTracker.getTrackedEvents()
        assertTrue(events.drop(before).any { it.startsWith("AppStart ") })
        // The session starts with the application, in the foreground, and stops when it leaves it.
        assertEquals(listOf("Session_Start", "Session_Stop"), events.filter { it.startsWith("Session_") }.takeLast(2))
    }
}
