package com.vk.superapp.logs

import android.app.Application
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * File log of the kit for support requests: when enabled, lines go to
 * logsDir/superapp_<appId>.log, each with a time stamp, after a header with the app version.
 */
object SuperappLogger {
    private val executor = Executors.newSingleThreadExecutor()

    @Volatile
    private var file: File? = null

    fun initLogger(appContext: Application, appId: String, appVersion: String, logsDir: File, enabled: Boolean) {
        if (!enabled) {
            file = null
            return
        }
        val logFile = File(logsDir, "superapp_$appId.log")
        file = logFile
        log("init ${appContext.packageName} $appVersion")
    }

    /** Queues [message] for the file; the future completes once it is written, null when logging is off. */
    fun log(message: String): Future<*>? {
        val logFile = file ?: return null
        val line = "${SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())} $message\n"
        return executor.submit(Runnable {
            try {
                logFile.parentFile?.mkdirs()
                logFile.appendText(line)
            } catch (e: Exception) {
                Log.w("SuperappLogger", "can't write log", e)
            }
        })
    }
}
