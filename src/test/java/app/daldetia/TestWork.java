/*
 * Replaces the WorkManager singleton with one whose executor only appends jobs to a list, so each
 * test decides when, and on which thread, queued work runs.
 */
package app.daldetia;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Robolectric starts no content provider, so each test gives WorkManager a fresh instance. Work
 * is queued as the app queues it, but runs only where a test takes it from the returned list.
 */
final class TestWork {
    static List<Runnable> init() {
        // Jobs may be added from WorkManager's threads while a test polls the list, so the list is
        // thread-safe.
        List<Runnable> work = new CopyOnWriteArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        Configuration configuration = new Configuration.Builder().setExecutor(work::add).build();
        // Setting the delegate swaps in a fresh instance and drops the previous test's queued
        // work.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        return work;
    }
}
