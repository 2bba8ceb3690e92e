/*
 * Wraps a cached thread pool. Tasks are accepted only while AppInitializer does not report busy,
 * and tasks passed in while it is busy are dropped without notice.
 */
package com.dalrilor.views.base;

import com.dalrilor.base.login.AppInitializer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private ExecutorService executor;

    public TaskExecutor() {
        executor = Executors.newCachedThreadPool();
    }

    public void execute(Runnable task) {
        if (!AppInitializer.getInstance().isBusy()) {
            executor.execute(task);
        }
    }

    public void stop() {
        executor.shutdownNow();
    }

    public Future<?> submit(Runnable task) {
        if (!AppInitializer.getInstance().isBusy()) {
            return executor.submit(task);
        }
        // Callers of submit must handle a null Future, which means the task was dropped, not
        // queued.
        return null;
    }

    public void shutdown() throws InterruptedException {
        executor.shutdown();
        // Gives running tasks 2 seconds to finish, then interrupts them; the InterruptedException
        // from waiting goes to the caller.
        if (!executor.awaitTermination(2, TimeUnit.SECONDS)) {
            executor.shutdownNow();
        }
    }

}
