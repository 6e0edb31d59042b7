package com.mineza.bitproject.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs database work on one background thread, shared by every instance so that writes and reads
 * keep their order, and hands results back to the main thread.
 */
public class AppExecutors {

    /**
     * Static, so every instance submits to the same single thread and tasks run one at a time, in
     * submission order.
     */
    private static final Executor DISK_IO = Executors.newSingleThreadExecutor();

    private final Executor mainThread = new MainThreadExecutor();

    public Executor diskIO() {
        return DISK_IO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // post always queues the command, even when called on the main thread, so it never
            // runs inline.
            mainThreadHandler.post(command);
        }
    }
}
