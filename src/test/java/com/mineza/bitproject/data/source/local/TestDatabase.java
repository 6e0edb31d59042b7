package com.mineza.bitproject.data.source.local;

import android.os.Looper;

import com.mineza.bitproject.data.source.ProjectRepository;
import com.mineza.bitproject.util.AppExecutors;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a fresh database and data sources for each test, and a wait for the app's disk
 * thread and the main looper.
 */
public class TestDatabase {

    /**
     * Closes and drops the Room database so the next use opens a new one. The data-source
     * singletons and the repository are cleared too, so none of them keeps the old database or
     * cached projects.
     */
    public static void reset() {
        if (AppDatabase.INSTANCE != null) {
            AppDatabase.INSTANCE.close();
            AppDatabase.INSTANCE = null;
        }
        LocalTaskDataSource.destroyInstance();
        LocalProjectDataSource.destroyInstance();
        ProjectRepository.clearInstance();
    }

    /**
     * Runs the disk thread and the main looper until both are idle; a result handed to the main
     * thread may start another load, so this goes round a few times.
     */
    public static void settle() {
        // A result handed to the main thread can start another disk load, so one round may not be
        // enough.
        for (int round = 0; round < 4; round++) {
            final CountDownLatch latch = new CountDownLatch(1);
            new AppExecutors().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    latch.countDown();
                }
            });
            try {
                // The result of await() is not checked, so after 10 seconds the round goes on.
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure.
                throw new AssertionError(e);
            }
            // Runs the main-thread callbacks, where loaded results reach the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
