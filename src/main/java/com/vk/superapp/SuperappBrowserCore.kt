package com.vk.superapp

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.ExecutorService

/**
 * Shared threads and switches of the kit's browser side.
 */
object SuperappBrowserCore {
    /** A public (third-party) build of the kit; false only for VK's own apps. */
    val isPublic: Boolean get() = !SuperappKitCommon.isInitialized() || SuperappKitCommon.config.isPublic

    /** One background thread for the kit's small jobs (storage, stats). */
    val computationExecutor: ExecutorService by lazy {
        SuperappKitCommon.config.executorProvider.newSingleThreadExecutor("SAK_computation")
    }

    @JvmName("computationExecutor")
    fun getComputationExecutor(): ExecutorService = computationExecutor

    /** A scheduler on [computationExecutor]. */
    fun getComputationScheduler(): Scheduler = Schedulers.from(computationExecutor)
}
