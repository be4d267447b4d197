package ru.pelraro.logic.sync

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The service the system binds for the sync adapter of com.my.mailbox.content. */
open class MailSyncService : Service() {

    private val adapter by lazy { MailSyncAdapter(applicationContext) }

    override fun onBind(intent: Intent?): IBinder = adapter.syncAdapterBinder
}

/** The service the system binds for the sync adapter of com.my.mailbox.offline. */
class OfflineMailSyncService : MailSyncService()
