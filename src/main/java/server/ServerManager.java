/*
 * Pings the server on a TaskExecutor thread and records whether it answered, guarding ready,
 * callback and checks with the instance lock. check starts a new ping, addCallback registers the
 * single listener, and notifyCallback hands the outcome to that listener through
 * MainThreadExecutor and then forgets it. A listener added after the outcome is known hears it at
 * once; one added while a check runs hears it when that check ends.
 */
package server;

import com.galvivo.request.utils.HttpHelper;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import executor.TaskExecutor;
import threading.MainThreadExecutor;

/**
 * Finds out whether the app's server answers. A callback hears the outcome once, on the main thread.
 */
public class ServerManager {
    public interface Callback {
        void onReady();

        void onFailed();
    }

    private static final ServerManager instance = new ServerManager();
    private static final Set<String> preparedServices = ConcurrentHashMap.newKeySet();
    // Null while the check runs
    private Boolean ready;
    private Callback callback;
    // Numbers the checks, so that only the latest one's outcome counts
    private int checks;

    public static ServerManager getInstance() {
        return instance;
    }

    public static void prepare(String name) {
        preparedServices.add(name);
    }

    public synchronized boolean isReady() {
        return Boolean.TRUE.equals(ready);
    }

    public synchronized void check() {
        ready = null;
        // For example, two quick calls get the numbers 1 and 2; when the first ping returns, 1 !=
        // 2 and its result is dropped.
        final int check = ++checks;
        TaskExecutor.execute(() -> {
            boolean answered;
            try {
                // Only whether the request throws matters; the response body is ignored.
                HttpHelper.get("/api/ping", null);
                answered = true;
            } catch (IOException e) {
                answered = false;
            }
            // this is the manager here, since a lambda does not bind its own this.
            synchronized (this) {
                if (check != checks) {
                    return;
                }
                ready = answered;
                notifyCallback();
            }
        });
    }

    public synchronized void addCallback(Callback callback) {
        // Replaces any earlier listener, which then hears nothing.
        this.callback = callback;
        if (ready != null) {
            notifyCallback();
        }
    }

    public synchronized void removeCallback() {
        callback = null;
    }

    private void notifyCallback() {
        final Callback target = callback;
        final boolean answered = ready;
        // Clearing the listener before posting means each listener hears at most one outcome, even
        // when a later check finishes.
        callback = null;
        if (target != null) {
            // The outcome is copied into locals, so the posted code reads no fields outside the
            // lock.
            MainThreadExecutor.getInstance().post(() -> {
                if (answered) {
                    target.onReady();
                } else {
                    target.onFailed();
                }
            });
        }
    }
}
