package com.vk.idlehandler

/**
 * Shared handler that runs tasks on the main thread when it is idle.
 */
object IdleTaskHandler {
    /**
     * A task runs at most 1000 ms after its delay unless post gets another window.
     */
    private val idleHandler = IdleHandler(1000)

    fun cancel(task: Runnable) {
        idleHandler.cancel(task)
    }

    @JvmOverloads
    fun post(task: Runnable, delay: Long = 0, window : Long = 1000) {
        idleHandler.post(task, delay, window)
    }
}
