package ru.pelraro.util.analytics

import android.app.Activity
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler

/**
 * Sends the app start statistic once per process, when the first activity is created.
 */
class AppStartStatisticSender(
    private val callerIdentification: CallerIdentification
) : StackedActivityLifecycleHandler.ActivityCreatedListener {

    private var sent = false

    override fun onActivityCreated(activity: Activity) {
        if (sent) return
        sent = true
        CommonDataManager.getInstance(activity).updateCallerIdentification(callerIdentification)
    }
}
