/*
 * Runs the app as a device would. It starts from LauncherActivity and builds each activity the
 * previous one started, until one starts nothing. It then draws that last activity's window into a
 * bitmap and writes it as a PNG. Native graphics mode and the fixed screen qualifiers make the
 * drawing real and give the window a known size.
 */
package app.daldetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): runs the app from LauncherActivity, following the activities that it
 * starts, and saves a picture of the main screen as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // As on a device, androidx.startup's provider from the manifest starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider.class);
        Activity activity = Robolectric.setupActivity(LauncherActivity.class);
        Intent next;
        // getNextStartedActivity consumes the intent it returns, so the loop ends at the first
        // activity that starts no other.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Idling runs work the new activity posted, which may start the next activity before
            // the loop checks again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view has been laid out at the configured screen size, and createBitmap throws
        // for a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen (" + activity.getClass().getSimpleName() + ") saved as target/main-screen.png");
    }
}
