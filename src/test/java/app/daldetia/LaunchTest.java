package app.daldetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensMainScreenAndEnqueuesWorkerOnce() throws Exception {
        TestWork.init();
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        Intent toInterstitial = shadowOf(launcher).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), toInterstitial.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        InterstitialActivity interstitial = Robolectric.buildActivity(InterstitialActivity.class, toInterstitial).setup().get();
        Intent toMain = shadowOf(interstitial).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<WorkInfo> work = WorkManager.getInstance(main)
                .getWorkInfosForUniqueWork(ReceiverWorker.class.getName()).get();
        assertEquals(1, work.size());
    }
}
