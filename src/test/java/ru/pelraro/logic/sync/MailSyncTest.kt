/*
 * Drives the app's sync adapters the way the platform's sync manager would and checks the letters
 * they store. runRequestedSync finds the sync adapter service declared for an authority and binds
 * it. It then starts the sync requested for an account with that request's extras and waits for
 * the result. One test enqueues the push folder sync worker for two accounts and runs the syncs it
 * requested; the other asks the data manager for an offline sync. A sync must have been requested
 * before runRequestedSync is called, or it returns null.
 */
package ru.pelraro.logic.sync

import android.accounts.Account
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.content.pm.PackageManager
import android.os.Process
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowContentResolver
import ru.pelraro.MailAppTest
import ru.pelraro.data.dao.MailUriMapper
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl
import ru.pelraro.march.internal.work.WorkInfo
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import java.util.concurrent.ArrayBlockingQueue

/** Runs the sync requested for [account], as the system does: it binds the sync adapter service the manifest declares for the authority. */
internal fun runRequestedSync(account: Account, authority: String): SyncResult? {
    val app = RuntimeEnvironment.getApplication()
    // ShadowContentResolver keeps a status for each requested sync. With no request for this
    // account and authority there is nothing to run.
    val status = ShadowContentResolver.getStatus(account, authority) ?: return null
    // Each service that answers the sync adapter action names its adapter XML in its meta-data.
    // single fails if no service, or more than one, is declared for the authority.
    val service = app.packageManager.queryIntentServices(Intent("android.content.SyncAdapter"), PackageManager.GET_META_DATA)
            .map { it.serviceInfo }.single { info ->
                val xml = app.resources.getXml(info.metaData.getInt("android.content.SyncAdapter"))
                // This moves the parser forward to the sync-adapter element, whose attributes hold
                // the authority.
                while (xml.name != "sync-adapter") xml.next()
                // The attribute is read in the Android namespace, as the adapter XML declares it.
                xml.getAttributeValue("http://schemas.android.com/apk/res/android", "contentAuthority") == authority
            }
    // The service class is loaded by name and created through Robolectric. Its binder comes from
    // onBind with the same action the platform uses.
    val binder = Robolectric.buildService(Class.forName(service.name) as Class<android.app.Service>).create().get()
            .onBind(Intent("android.content.SyncAdapter"))
    // The capacity is one because the adapter reports one result per sync.
    val finished = ArrayBlockingQueue<SyncResult>(1)
    // The adapter takes a sync only from the system's uid, as SyncManager calls it.
    ShadowBinder.setCallingUid(Process.SYSTEM_UID)
    // The context receives the result through onFinished and ignores heartbeats. The extras are
    // the ones stored with the request.
    ISyncAdapter.Stub.asInterface(binder).startSync(object : ISyncContext.Stub() {
        override fun sendHeartbeat() {}
        override fun onFinished(result: SyncResult) { finished.add(result) }
    }, authority, account, status.syncExtras)
    // The sync runs on its own thread; the main thread stays free for what it posts there.
    await { finished.isNotEmpty() }
    // poll takes the single result, and it is null only if await timed out.
    return finished.poll()
}

@RunWith(RobolectricTestRunner::class)
class MailSyncTest : MailAppTest() {

    @Test
    fun aPushFolderSyncStoresTheLettersOfEachEntrysAccount() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailApiStubServer()
        server.start(8080)
        try {
            val logins = listOf("ann@mail.ru", "bob@mail.ru")
            logins.forEach { signIn(server, it) }
            server.addAccount("shop@mail.ru", "secret")
            val shop = api("auth/token", JSONObject().put("login", "shop@mail.ru").put("password", "secret"))
                    .getJSONObject("body").getString("access_token")
            logins.forEach { api("messages/send", JSONObject().put("to", it).put("subject", "Order for $it").put("body", "Shipped."), shop) }

            val scheduler = (app as ru.pelraro.MailApplication).locator.locate(WorkScheduler::class.java)
            // Both entries use folder id 0, one per login, and the test then expects a requested
            // sync for each login.
            val entries = hashSetOf(PushFolderSyncWorker.SyncEntry(0, "ann@mail.ru"), PushFolderSyncWorker.SyncEntry(0, "bob@mail.ru"))
            // The work name push-sync is used to look this work up again below.
            scheduler.enqueue(WorkRequest.Builder(PushFolderSyncWorker::class.java, "push-sync")
                    .setInputData(PushFolderSyncWorker.Params().apply { this.entries = entries }.toData()).build())
            // The worker only has to finish here, because the syncs it requested are run by hand
            // below.
            await { scheduler.getWorkInfos("push-sync").single().state == WorkInfo.State.SUCCEEDED }

            // Letters are read directly from the mail content provider's database and filtered by
            // the account column.
            val letters = OrmContentProvider.getDataBaseHelper(app, MailUriMapper.AUTHORITY).getDao(MailMessage::class.java)
            for (login in logins) {
                // The !! fails the test if no sync was requested for this account.
                val result = runRequestedSync(Account(login, SyncCommandBuilder.ACCOUNT_TYPE), SyncCommandBuilder.AUTHORITY)!!
                // Each account got one letter from the shop, so each sync inserts exactly one row.
                assertEquals(1L, result.stats.numInserts)
                assertEquals(listOf("Order for $login"), letters.queryForEq("account", login).map { it.subject })
            }
            // A sync for an account not on this device stores nothing.
            android.content.ContentResolver.requestSync(Account("eve@mail.ru", SyncCommandBuilder.ACCOUNT_TYPE), SyncCommandBuilder.AUTHORITY, android.os.Bundle())
            // An account that is not on the device ends the sync with one auth exception counted.
            assertEquals(1L, runRequestedSync(Account("eve@mail.ru", SyncCommandBuilder.ACCOUNT_TYPE), SyncCommandBuilder.AUTHORITY)!!.stats.numAuthExceptions)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theOfflineSyncThatTheAppRequestsStoresTheAccountsLetters() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailApiStubServer()
        server.start(8080)
        try {
            signIn(server, "ann@mail.ru")
            server.addAccount("shop@mail.ru", "secret")
            val shop = api("auth/token", JSONObject().put("login", "shop@mail.ru").put("password", "secret"))
                    .getJSONObject("body").getString("access_token")
            api("messages/send", JSONObject().put("to", "ann@mail.ru").put("subject", "Invoice").put("body", "Paid."), shop)
            (CommonDataManager.getInstance(app) as DefaultDataManagerImpl).requestSyncOfflineData("ann@mail.ru", android.os.Bundle())

            // The status is awaited because the request can arrive after the call returns. It is
            // looked up under the offline authority and that sync's account type.
            assertTrue(await { ShadowContentResolver.getStatus(Account("ann@mail.ru", "com.my.mail"), "com.my.mailbox.offline") != null })
            // The offline sync uses its own account type and authority, which differ from the push
            // sync's.
            val result = runRequestedSync(Account("ann@mail.ru", "com.my.mail"), "com.my.mailbox.offline")!!
            // One letter was sent, so the sync inserts exactly one row.
            assertEquals(1L, result.stats.numInserts)
            val letters = OrmContentProvider.getDataBaseHelper(app, MailUriMapper.AUTHORITY).getDao(MailMessage::class.java)
            assertEquals(listOf("Invoice"), letters.queryForEq("account", "ann@mail.ru").map { it.subject })
        } finally {
            server.stop()
        }
    }
}
