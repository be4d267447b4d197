/*
 * Checks two update paths of the app. One test waits for the first-start upgrade tasks to store
 * the app version in the default preferences. The other publishes a build on the stub server and
 * waits until the on-premise update rule evaluates to true. It then runs the update plate's button
 * action from a login activity and expects one download of the published file.
 */
package ru.pelraro.logic.usecase

import android.app.DownloadManager
import android.content.Context
import android.preference.PreferenceManager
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
import ru.pelraro.logic.plates.CustomPlateButtonAction
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.logic.markdown.parser.OnPremiseUpdateParser
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AppUpdatesTest : MailAppTest() {

    @Test
    fun theFirstStartOfAVersionRunsTheUpgradeTasks() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication() as MailApplication)
        // The loop polls up to 100 times with 100 ms pauses, about ten seconds, because the key is
        // written off the test thread. If the key never arrives, the assert below fails with -1.
        for (i in 1..100) if (!preferences.contains("app_version")) Thread.sleep(100)
        assertEquals(37412L, preferences.getLong("app_version", -1L))
    }

    @Test
    fun aNewerOnPremiseBuildOnTheServerIsOfferedAndItsDownloadStarted() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        val server = MailApiStubServer()
        server.publishBuild("37500", "http://127.0.0.1:8080/mailapp.apk")
        server.start(8080)
        try {
            signIn(server)
            // The installation's dynamic hosts come with the start; the update plate's rule sees the newer build.
            assertTrue(await { OnPremiseUpdateParser(app).parse("/is_onpremise_app_old") == BooleanVariable(true) })
            shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
            val activity = Robolectric.buildActivity(MailRuLoginActivity::class.java).setup().get()
            // A dynamic proxy implements Plate with every method returning null, so the action
            // runs without real plate data.
            val plate = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Plate::class.java)) { _, _, _ -> null } as Plate
            // The action runs directly with the activity as its host, without a plate on screen.
            CustomPlateButtonAction.UPDATE_ONPREMISE.execute(plate, activity)
            // A query with no filter lists all downloads, so exactly one entry means exactly one
            // download was enqueued.
            val downloads = (app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).query(DownloadManager.Query())
            assertEquals(1, downloads.count)
            downloads.moveToFirst()
            // Its URI must be the one published on the stub server.
            assertEquals("http://127.0.0.1:8080/mailapp.apk", downloads.getString(downloads.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)))
        } finally {
            server.stop()
        }
    }
}
