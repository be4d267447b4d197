/*
 * Checks that each of six background workers runs to success through the app's work scheduler.
 * Each worker is enqueued under its own class name with the input it needs. A loop then drives the
 * main looper and polls the work states until all of them are finished. One worker asks the system
 * to start a service, so the loop builds each started service itself. The test then checks that
 * the service went to the foreground and stopped, and that analytics events of both kinds were
 * tracked.
 */
package ru.pelraro.logic.sync

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.work.Data
import com.my.tracker.MyTracker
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
import ru.pelraro.march.internal.work.WorkInfo
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.analytics.NetworkAnalyticsService
import ru.pelraro.util.analytics.storage.StorageAnalyticWorker
import ru.pelraro.util.background.StartServiceWorker
import ru.pelraro.utils.serialization.SerializableBundle
import ru.pelraro.utils.serialization.SerializableIntent

@RunWith(RobolectricTestRunner::class)
class BackgroundWorkersTest : MailAppTest() {

    @Test
    fun theWorkersRunTheirCommandsThroughTheAppsWorkManager() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        // The scheduler comes from the application's locator, so the workers run through the
        // instance the app itself uses.
        val scheduler = app.locator.locate(WorkScheduler::class.java)
        // Events tracked before this point are counted, so only new ones are checked at the end.
        val before = MyTracker.getTrackedEvents().size
        val stats = Intent(app, NetworkAnalyticsService::class.java).setAction("com.my.mail.send_stats")
        val works = mapOf(
            PushFolderSyncWorker::class.java to PushFolderSyncWorker.Params().apply { entries = hashSetOf() }.toData(),
            OfflineSyncWorker::class.java to OfflineSyncWorker.Params().apply { extra = SerializableBundle(Bundle()) }.toData(),
            CheckInstalledPackagesWorker::class.java to Data.EMPTY,
            PollLocalPushesWorker::class.java to Data.EMPTY,
            StorageAnalyticWorker::class.java to Data.EMPTY,
            StartServiceWorker::class.java to StartServiceWorker.Params().apply { intent = SerializableIntent(stats) }.toData())
        // Each request is named after its worker's class, and states() uses that name to look the
        // work up again.
        works.forEach { (worker, data) -> scheduler.enqueue(WorkRequest.Builder(worker, worker.name).setInputData(data).build()) }

        // single() expects exactly one work info per name, so a worker enqueued twice under one
        // name fails the test.
        fun states() = works.keys.map { scheduler.getWorkInfos(it.name).single().state }
        val services = mutableListOf<NetworkAnalyticsService>()
        // The loop polls up to 500 times with 20 ms pauses, about ten seconds in all, and ends
        // early once every work is SUCCEEDED or FAILED.
        for (i in 1..500) {
            // The system starts the service that StartServiceWorker asks for.
            shadowOf(app).nextStartedService?.let { services += Robolectric.buildService(NetworkAnalyticsService::class.java, it).create().startCommand(0, 1).get() }
            // Idling the main looper runs what the workers and the service posted to it.
            shadowOf(Looper.getMainLooper()).idle()
            if (states().all { it == WorkInfo.State.SUCCEEDED || it == WorkInfo.State.FAILED }) break
            Thread.sleep(20)
        }
        // FAILED also ends the loop, but this check requires every worker to have SUCCEEDED, in
        // the map's order.
        assertEquals(works.keys.map { WorkInfo.State.SUCCEEDED }, states())
        // Started as a foreground service (Android 8 on), it went to the foreground while it reported.
        assertTrue(services.any { shadowOf(it).lastForegroundNotificationId != 0 && shadowOf(it).isForegroundStopped })
        val events = MyTracker.getTrackedEvents().drop(before)
        // The list of new events is the assertion message, so a failure shows what was tracked.
        assertTrue(events.toString(), events.any { it.startsWith("StorageAnalytics ") } && events.any { it.startsWith("NetworkStats ") })
    }
}
