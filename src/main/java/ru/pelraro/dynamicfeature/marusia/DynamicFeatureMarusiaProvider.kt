package ru.pelraro.dynamicfeature.marusia

import android.content.Context
import android.net.Uri
import com.my.mail.R
import ru.pelraro.dynamicfeature.DynamicFeatureRepository
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.routing.RoutingObserver
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AppReporter

/**
 * The voice assistant is a dynamic feature module: the links to it (its module adapter
 * "portal://marusia_module" and its app "portal://Marusia/...") make the repository install the
 * module; when it cannot be had, the user is told that the assistant does not open.
 */
@LogConfig(logTag = "DynamicFeatureMarusiaProvider")
class DynamicFeatureMarusiaProvider(
    private val context: Context,
    private val repository: DynamicFeatureRepository
) : RoutingObserver {

    /** Observes the links of the assistant in the portal router. */
    fun register() {
        Portal.getRouter().addObserver(context.getString(R.string.marusia_module_adapter_id), this)
        Portal.getRouter().addObserver(APP_ID, this)
    }

    override fun onRoute(uri: Uri) {
        repository.load(MODULE) { installed ->
            if (installed) {
                log.d("Module $MODULE is there for $uri")
            } else {
                AppReporter.from(context).builder().message(R.string.marusia_open_error).error().show()
            }
        }
    }

    companion object {
        private val log = Log.getLog(DynamicFeatureMarusiaProvider::class.java)
        const val MODULE = "marusia"
        private const val APP_ID = "Marusia"
    }
}
