/*
 * Checks the per-folder push filters of a signed-in account. The mailbox's mail list asks for its
 * folder's filter, and the test mutes and unmutes it through the data manager's filter editor. It
 * then checks that the push settings reach the stub server, which sends no push for a letter in
 * the muted inbox. loadAll reads the folder filters through the data manager's listener callback,
 * to check that the other folders stay enabled. The device token is delivered before muting, so
 * the synced settings carry both the token and the muted state.
 */
package ru.pelraro.logic.pushfilters

import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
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
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.mailbox.MailsFragment
import ru.pelraro.util.push.gcm.PushMessagingService

@RunWith(RobolectricTestRunner::class)
class PushFiltersTest : MailAppTest() {

    @Test
    fun theFoldersOfTheAccountHavePushFiltersThatTheMailboxMutesAndUnmutes() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            signIn(server)
            val app = RuntimeEnvironment.getApplication()
            val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            // The mail list fragment is looked up by the tag the mailbox gives it, and the cast
            // fails the test if another fragment holds that tag.
            val list = mailbox.supportFragmentManager.findFragmentByTag("navigation_drawer_mails") as MailsFragment
            // The toolbar of the folder asks for its push filter.
            list.onPushFilterUpdated()
            // Filters load asynchronously, so the test waits until the list holds an enabled
            // filter before taking it.
            assertTrue(await { list.getPushFilter()?.isEnabled == true })
            val inbox = list.getPushFilter()!!
            // This sends the messaging service a new-token intent, so the app has a device token
            // to sync along with the push settings below.
            Robolectric.buildService(PushMessagingService::class.java, Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "device-1")).create().startCommand(0, 1)

            // Muted, then unmuted, as the toolbar's buttons do it; the other folders keep theirs.
            CommonDataManager.getInstance(app).createPushFilterEditor().mark(inbox, false)
            assertTrue(await { list.getPushFilter()?.isEnabled == false })
            // The push settings with the muted inbox reach the server, which then owes no push for a letter there.
            val synced = app.getSharedPreferences("pushme_transport", Context.MODE_PRIVATE)
            // The synced value is kept under a key built from the login, in the transport's own
            // preferences file. The wait ends when that key holds the expected value for the new
            // token.
            assertTrue(await { synced.getString("synced_token_user@mail.ru", null) == "device-1 [0]" })
            server.addAccount("shop@mail.ru", "secret")
            // A second account sends the letter, so it arrives in the inbox from another sender.
            // Its token comes from the body of the auth reply.
            val shop = api("auth/token", JSONObject().put("login", "shop@mail.ru").put("password", "secret")).getJSONObject("body").getString("access_token")
            api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "Sale").put("body", "."), shop)
            // The inbox is muted, so no push may be queued for this device token.
            assertEquals(0, server.takePushes("device-1").size)
            // Filters with item id 0 are left out as the inbox's own. The list must not be empty,
            // or all() would pass with nothing checked.
            val others = { loadAll().filter { it.itemId != 0L } }
            assertTrue(others().isNotEmpty() && others().all { it.isEnabled })
            // This unmutes the filter the list holds now, which comes from the reload and is not
            // the earlier inbox instance.
            CommonDataManager.getInstance(app).createPushFilterEditor().mark(list.getPushFilter()!!, true)
            assertTrue(await { list.getPushFilter()?.isEnabled == true })
            // The id is the same after muting and unmuting, so the same filter record was updated
            // and no new one was made.
            assertEquals(inbox.id, list.getPushFilter()!!.id)
        } finally {
            server.stop()
        }
    }

    /** The push filters the data manager loads. */
    private fun loadAll(): List<PushFilterItem> {
        // This is set from the listener's callback, and await below polls it.
        var loaded: FilterAccessor? = null
        // loadFilters hands over a call object, and the test runs it with its own listener.
        CommonDataManager.getInstance(RuntimeEnvironment.getApplication()).loadFilters { call ->
            call.call(object : ru.pelraro.logic.content.DataManager.LoadFiltersListener {
                override fun onSuccess(filterAccessor: FilterAccessor) { loaded = filterAccessor }
                // Errors are ignored, so loaded stays null, await times out and the !! below fails
                // the test.
                override fun onError() {}
            })
        }
        await { loaded != null }
        // Only folder filters are returned, and filters of other types are left out.
        return loaded!!.get(PushFilter.Type.FOLDER)
    }
}
