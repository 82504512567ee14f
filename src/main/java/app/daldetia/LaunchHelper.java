/*
 * Runs the launch-time steps a main screen needs. It enqueues a single ReceiverWorker per fresh
 * start and tells the caller whether to close a duplicate screen.
 */
package app.daldetia;

import android.app.Activity;
import android.os.Bundle;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public final class LaunchHelper {

    /**
     * On a fresh start enqueues the ReceiverWorker once, keeping one already queued. Returns true
     * when the activity is a second main screen over one already there, which then finishes.
     */
    public static boolean handleLaunch(Activity activity, Bundle savedInstanceState) {
        // A saved state means the activity is being recreated, so nothing is enqueued and the
        // screen is kept.
        if (savedInstanceState != null) {
            return false;
        }
        WorkManager.getInstance(activity).enqueueUniqueWork(ReceiverWorker.class.getName(),
                ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(ReceiverWorker.class));
        // A false isTaskRoot means other activities lie below this one in its task.
        return !activity.isTaskRoot();
    }
}
