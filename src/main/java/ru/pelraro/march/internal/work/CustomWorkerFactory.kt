package ru.pelraro.march.internal.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

/**
 * Creates the workers whose constructor takes (Context, WorkerParameters, Params), Params being
 * their CustomWorkerParameters read back from the input data. Other workers are left to the
 * default factory (null).
 */
class CustomWorkerFactory : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        val workerClass = Class.forName(workerClassName)
        val constructor = workerClass.declaredConstructors.firstOrNull {
            it.parameterTypes.size == 3 && CustomWorkerParameters::class.java.isAssignableFrom(it.parameterTypes[2])
        } ?: return null
        val paramsConstructor = constructor.parameterTypes[2].getDeclaredConstructor()
        paramsConstructor.isAccessible = true
        val params = paramsConstructor.newInstance() as CustomWorkerParameters
        params.readFrom(workerParameters.inputData)
        constructor.isAccessible = true
        return constructor.newInstance(appContext, workerParameters, params) as ListenableWorker
    }
}
