/*
 * Each executor name maps to one PoolExecutor, made on first request and kept from then on.
 * "DEFAULT" gets four threads and every other name gets one, so commands under one other name run
 * one at a time in order. The stopped flag is guarded by the arbiter's lock. While it is set,
 * pools hold new commands in a waiting list instead of running them, and resume replays those
 * commands into new thread pools.
 */
package ru.pelraro.arbiter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.FutureImpl;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Runs commands on named executors ("DATABASE", "SYNC", "COMPUTATION", "IPC", ...), each a pool of
 * its own threads; unknown names share the default pool. stop() shuts the pools down and resume()
 * starts fresh ones.
 */
@LogConfig(logTag = "RequestArbiter", logLevel = Level.D)
public class RequestArbiter implements ExecutorSelector {

    private static final Log LOG = Log.getLog(RequestArbiter.class);
    private static final String DEFAULT = "DEFAULT";
    private static final int POOL_SIZE = 4;

    private final Map<String, PoolExecutor> executors = new HashMap<>();
    private boolean stopped;

    @Override
    public synchronized CommandExecutor getExecutor(String name) {
        PoolExecutor executor = executors.get(name);
        if (executor == null) {
            // A pool first asked for while stopped is shut down at once, so its commands wait in
            // its list until resume restarts it like the others.
            executor = new PoolExecutor(name, DEFAULT.equals(name) ? POOL_SIZE : 1);
            if (stopped) {
                executor.shutdown();
            }
            executors.put(name, executor);
        }
        return executor;
    }

    @Override
    public CommandExecutor getDefaultExecutor() {
        return getExecutor(DEFAULT);
    }

    /**
     * Whether some pool still runs a command or has one waiting.
     */
    public synchronized boolean hasActiveRequests() {
        for (PoolExecutor executor : executors.values()) {
            if (executor.isBusy()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes cancelled commands still waiting in the pools.
     */
    public synchronized void release() {
        for (PoolExecutor executor : executors.values()) {
            executor.purge();
        }
    }

    /**
     * Shuts every pool down and waits up to the timeout for running commands. Returns false when
     * some thread was still busy at the end. Commands given while stopped wait for resume.
     */
    public boolean stop(long timeout, TimeUnit unit) throws InterruptedException {
        Map<String, PoolExecutor> current;
        synchronized (this) {
            stopped = true;
            // Copied under the lock so the waits below run without holding it. getExecutor and
            // resume stay callable meanwhile, and pools added later are not waited on.
            current = new HashMap<>(executors);
            for (PoolExecutor executor : current.values()) {
                executor.shutdown();
            }
        }
        // One deadline serves all pools: with a 2 s timeout and a first pool that takes 1.5 s, the
        // other pools share the remaining 0.5 s.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        boolean completed = true;
        for (PoolExecutor executor : current.values()) {
            // Clamped at zero once the deadline has passed, so later pools are only checked, not
            // waited on.
            long left = Math.max(0L, deadline - System.nanoTime());
            // Once any pool has failed to finish, completed stays false, but every pool is still
            // awaited.
            completed &= executor.service.awaitTermination(left, TimeUnit.NANOSECONDS);
        }
        LOG.d("Stopped, completed = " + completed);
        return completed;
    }

    /**
     * Starts fresh pools after stop; the executors keep their names.
     */
    public synchronized void resume() {
        if (!stopped) {
            return;
        }
        stopped = false;
        for (PoolExecutor executor : executors.values()) {
            executor.restart();
        }
    }

    private static class PoolExecutor implements CommandExecutor {

        private final String name;
        private final int size;
        private final List<Runnable> waiting = new ArrayList<>();
        private ExecutorService service;

        PoolExecutor(String name, int size) {
            this.name = name;
            this.size = size;
            restart();
        }

        synchronized void restart() {
            // A new service replaces the old one because a shut-down ExecutorService cannot be
            // started again.
            service = Executors.newFixedThreadPool(size, new NamedThreadFactory(name));
            // Waiting commands are submitted in the order they arrived, and the list is then
            // emptied so each runs once.
            for (Runnable task : waiting) {
                service.execute(task);
            }
            waiting.clear();
        }

        synchronized void shutdown() {
            service.shutdown();
        }

        void purge() {
            if (service instanceof ThreadPoolExecutor) {
                ((ThreadPoolExecutor) service).purge();
            }
        }

        boolean isBusy() {
            // A pool counts as busy while a thread runs a task or tasks are queued.
            if (service instanceof ThreadPoolExecutor) {
                ThreadPoolExecutor pool = (ThreadPoolExecutor) service;
                return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            }
            return false;
        }

        @Override
        public <R> ObservableFuture<R> execute(Command<?, R> command, ExecutorSelector selector) {
            final FutureImpl<R> future = new FutureImpl<>(command);
            Runnable task = () -> future.run(selector);
            // The check and the submit share the pool's lock with restart and shutdown. A task
            // therefore never reaches a shut-down service, which would reject it, and never lands
            // in the list after restart has drained it.
            synchronized (this) {
                if (service.isShutdown()) {
                    waiting.add(task);
                } else {
                    service.execute(task);
                }
            }
            return future;
        }
    }
}
