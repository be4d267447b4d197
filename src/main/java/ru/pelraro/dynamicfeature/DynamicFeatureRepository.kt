package ru.pelraro.dynamicfeature

import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallRequest
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

/**
 * Holds the dynamic feature modules of the app: those the split install manager has installed,
 * and the install of one that is missing. One instance is registered in the Locator at setup, and
 * from() finds it for any context.
 */
@LogConfig(logTag = "DynamicFeatureRepository")
class DynamicFeatureRepository(private val installManager: SplitInstallManager) {

    fun isInstalled(module: String): Boolean = module in installManager.installedModules

    /**
     * Makes the module available, installing it when it is not there; [onResult] learns on the
     * main thread whether it is there now.
     */
    fun load(module: String, onResult: (Boolean) -> Unit) {
        if (isInstalled(module)) {
            onResult(true)
            return
        }
        installManager.startInstall(SplitInstallRequest.newBuilder().addModule(module).build())
            .addOnSuccessListener { onResult(isInstalled(module)) }
            .addOnFailureListener {
                log.w("Module $module not installed", it)
                onResult(false)
            }
    }

    companion object {
        private val log = Log.getLog(DynamicFeatureRepository::class.java)

        @JvmStatic
        fun from(context: Context): DynamicFeatureRepository =
            Locator.from(context).locate(DynamicFeatureRepository::class.java)
    }
}
