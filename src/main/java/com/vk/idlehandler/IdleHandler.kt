/*
 * Defers Runnables on the main looper until its queue is idle and all registered IdleProviders
 * report idle. post schedules two messages tagged with the task: one queues it and attaches
 * queueIdle at the target time, the other runs it at target plus window if it is still pending.
 */
package com.vk.idlehandler

import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.os.SystemClock
import java.util.Collections
import java.util.Queue
import java.util.WeakHashMap
import java.util.concurrent.LinkedBlockingQueue

class IdleHandler @JvmOverloads constructor(
    private var executionWindow: Long = DEFAULT_EXECUTION_WINDOW
) : MessageQueue.IdleHandler {

    companion object {
        const val DEFAULT_EXECUTION_WINDOW: Long = 400L
        /**
         * Weak keys let unreferenced providers drop out without unregister.
         */
        private val idleProviders: MutableSet<IdleProvider> = Collections.newSetFromMap(
            Collections.synchronizedMap<IdleProvider, Boolean>(WeakHashMap())
        )

        fun register(provider: IdleProvider) : Boolean {
            return idleProviders.add(provider)
        }

        fun unregister(provider: IdleProvider) : Boolean {
            return idleProviders.remove(provider)
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val pendingTasks: Queue<Runnable> = LinkedBlockingQueue()
    private var registered = false

    fun cancel(task: Runnable)  {
        pendingTasks.remove(task)
        // Both messages from post use the task as their token, so both are removed here.
        handler.removeCallbacksAndMessages(task)
    }

    fun cancelAll(): List<Runnable> {
        val tasks = pendingTasks.toList()
        pendingTasks.clear()
        handler.removeCallbacksAndMessages(null)

        return tasks
    }

    @JvmOverloads
    fun post(task: Runnable, delay: Long = 0) {
        post(task, delay, executionWindow)
    }

    internal fun post(task: Runnable, delay: Long = 0, window: Long) {
        val targetTimeMs = SystemClock.uptimeMillis() + delay

        // Queue the task for idle execution once the delay has passed
        handler.postAtTime({
            if (!registered) {
                registered = true
                // The flag stops this handler from being added to the queue twice.
                Looper.myQueue().addIdleHandler(this)
            }
            this.pendingTasks.offer(task)
        }, task, targetTimeMs)

        // Force the task to run if the queue never became idle within the window
        handler.postAtTime({
            // Example: delay 0 and window 400 check here at now+400; a task that queueIdle already
            // ran is no longer pending, so nothing happens.
            if (pendingTasks.contains(task)) {
                task.run()
                cancel(task)
            }
        }, task, targetTimeMs + window)
    }

    override fun queueIdle(): Boolean {
        // With no providers registered, all returns true.
        val idle = idleProviders.toTypedArray().all { it.isIdle }
        
        if (pendingTasks.isNotEmpty() && idle) {
            // At most one task runs per idle callback.
            pendingTasks.poll()?.let {
                handler.removeCallbacksAndMessages(it)
                it.run()
            }
        }
        
        // Returning false detaches this handler from the queue; the next enqueue reattaches it.
        registered = pendingTasks.isNotEmpty()
        return registered
    }
}
