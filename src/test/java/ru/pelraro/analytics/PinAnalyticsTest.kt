/*
 * Checks that the pin analytics reach the tracker by the names they send: the action failure and
 * the result failure both send the same event.
 */
package ru.pelraro.analytics

import ru.pelraro.MailAppTest
import com.my.tracker.MyTracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PinAnalyticsTest : MailAppTest() {

    @Test
    fun pinEventsReachTheTrackerAndBothFailuresSendTheSameEvent() {
        // As AppGraph's pin module builds it on the analytics that setup registers.
        val analytics = PinAnalyticsImpl(MailAnalyticInitializer(EventLogger()).mailAnalytic)
        // Only events tracked after this count are compared, so events left by the start or by
        // earlier tests do not matter.
        val before = MyTracker.getTrackedEvents().size

        analytics.pinEnterActionFailed()
        analytics.pinEnterResultFailed()
        analytics.pinEnterResultSuccess()

        assertEquals(
            listOf("PinEnterResultFailed", "PinEnterResultFailed", "PinEnterResultSuccess"),
            MyTracker.getTrackedEvents().drop(before)
        )
    }
}
