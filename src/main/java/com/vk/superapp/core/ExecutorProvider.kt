package com.vk.superapp.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Creates the executors of the kit, with named threads.
 */
open class ExecutorProvider {
    open fun newSingleThreadExecutor(name: String): ExecutorService =
        Executors.newSingleThreadExecutor { runnable -> Thread(runnable, name) }
}
