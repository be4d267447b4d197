package ru.pelraro.util.background

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Starts a service of the application and calls back once the service reports its work done
 * through the ResultReceiver put in the intent under EXTRA_RESULT_RECEIVER. From Android 8 on the
 * service is started as a foreground service; a start the system refuses calls back at once.
 */
@LogConfig(logLevel = Level.D, logTag = "BackgroundServiceStarter")
class BackgroundServiceStarter(private val sdkVersion: Int) {

    fun startService(context: Context, intent: Intent?, onComplete: () -> Unit) {
        if (intent == null) {
            onComplete()
            return
        }
        intent.putExtra(EXTRA_RESULT_RECEIVER, object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                onComplete()
            }
        })
        try {
            if (sdkVersion >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        } catch (e: RuntimeException) {
            log.e("Cannot start service", e)
            onComplete()
        }
    }

    companion object {
        const val EXTRA_RESULT_RECEIVER = "background_service_result_receiver"
        private val log = Log.getLog(BackgroundServiceStarter::class.java)
    }
}
