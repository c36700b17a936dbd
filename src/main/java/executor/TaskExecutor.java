/*
 * Runs background work on one shared cached pool of daemon threads named "task", so pool threads
 * never keep the process from exiting.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A growing pool, so a task that waits for others never keeps them from running.
 */
public class TaskExecutor {
    private static final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "task");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable task) {
        pool.execute(task);
    }

    /**
     * Unlike execute, the returned Future lets a caller wait for or cancel the task, and it holds
     * any exception the task throws.
     */
    public static Future<?> submit(Runnable task) {
        return pool.submit(task);
    }
}
