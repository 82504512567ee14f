/*
 * Follows the app's start chain under Robolectric: the launcher opens the interstitial screen,
 * which opens the main screen, and each step must finish itself. Other tests check that a main
 * screen stacked over another closes at once. They also check that ReceiverWorker is enqueued only
 * once as unique work. Finally, they check that the reminder receiver registered by the running
 * worker opens the main screen through ClearTaskActivity only when nothing is in front. Every test
 * calls TestWork.init first, so WorkManager exists before MainActivity queues work.
 */
package app.daldetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensMainScreenAndEnqueuesWorkerOnce() throws Exception {
        TestWork.init();
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        Intent toInterstitial = shadowOf(launcher).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), toInterstitial.getComponent().getClassName());
        // The flags must equal exactly FLAG_ACTIVITY_NEW_TASK, so any extra flag fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, toInterstitial.getFlags());
        assertTrue(launcher.isFinishing());

        InterstitialActivity interstitial = Robolectric.buildActivity(InterstitialActivity.class, toInterstitial).setup().get();
        Intent toMain = shadowOf(interstitial).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(interstitial.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertFalse(main.isFinishing());
        // A second main screen enqueues again under the same unique name, yet the count below
        // stays at one.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, WorkManager.getInstance(main)
                .getWorkInfosForUniqueWork(ReceiverWorker.class.getName()).get().size());
    }

    @Test
    public void secondMainScreenOverOneAlreadyThereCloses() {
        TestWork.init();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class);
        // The shadow must report that the activity is not the task root before onCreate runs,
        // since create() decides at once whether to finish.
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.create().get().isFinishing());
    }

    @Test
    public void reminderOpensMainScreenWhileWorkerListensAndNoneIsInFront() throws Exception {
        // The returned list is where WorkManager's executor drops jobs instead of running them.
        List<Runnable> work = TestWork.init();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits up to 500 × 10 ms, about 5 s, for the main screen's work to reach the executor.
        // Idling the looper lets WorkManager's main-thread steps proceed.
        for (int i = 0; i < 500 && work.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The job runs on its own thread because it keeps listening for reminders until
        // interrupted, which would block the test thread.
        Thread worker = new Thread(work.get(0));
        worker.start();
        Intent reminder = new Intent(StringSlicer.substring(665, "xt\u007fnrw{.hlwakr)ij~bcc ZCT@LDGSD]WN"));
        // Registration happens on the worker thread, so the test polls for up to about 5 s until a
        // receiver for the reminder's action exists.
        for (int i = 0; i < 500 && !shadowOf(application).hasReceiverForIntent(reminder); i++) {
            Thread.sleep(10);
        }

        application.sendBroadcast(reminder);
        shadowOf(Looper.getMainLooper()).idle();
        // While the main screen is resumed, the reminder starts nothing.
        assertNull(shadowOf(application).getNextStartedActivity());

        // After a pause nothing is in front, so the same broadcast must start ClearTaskActivity.
        main.pause();
        application.sendBroadcast(reminder);
        shadowOf(Looper.getMainLooper()).idle();
        Intent toClearTask = shadowOf(application).getNextStartedActivity();
        assertEquals(ClearTaskActivity.class.getName(), toClearTask.getComponent().getClassName());
        ClearTaskActivity clearTask = Robolectric.buildActivity(ClearTaskActivity.class, toClearTask).setup().get();
        Intent toInterstitial = shadowOf(clearTask).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), toInterstitial.getComponent().getClassName());
        // Only the CLEAR_TOP bit is checked, with a mask, so other flags on this intent are
        // allowed.
        assertTrue((toInterstitial.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Interrupting ends the worker. The join waits up to 10 s, and on exit the worker must
        // have unregistered its receiver.
        worker.interrupt();
        worker.join(10000);
        assertFalse(worker.isAlive());
        assertFalse(shadowOf(application).hasReceiverForIntent(reminder));
    }
}
