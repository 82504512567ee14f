/*
 * Drives the main screen through its views and menus under Robolectric, checking the distance,
 * elevation, windage, arrow marks and back handling it shows. Before each test, start() builds a
 * fresh activity after TestWork.init and fetches the SettingsModel held by the screen's
 * controller. Tests can change that model directly and watch the views follow, or touch views and
 * read the model. The private fields "lastArrows" and "snackbar" are read by reflection, so these
 * tests depend on those names.
 */
package app.daldetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;
    private SettingsModel settings;

    @Before
    public void start() {
        TestWork.init();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings = SettingsController.getSettings(MainActivity.getController(activity));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends a down and an up at the same point and time, then idles the looper so posted callbacks
     * such as repeat clicks and redraws run before any assertion.
     */
    private void touch(int id, float x, float y) {
        View view = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void setDistance(int progress) {
        ((SeekBar) activity.findViewById(R.id.seekBarDistance)).setProgress(progress);
    }

    private boolean switchedOn() {
        return ((CompoundButton) activity.findViewById(R.id.elevationSwitch)).isChecked();
    }

    /**
     * Returns the resource id that the refresh item's current icon was created from, which shows
     * the state the toolbar reports.
     */
    private int statusIcon() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return shadowOf(toolbar.getMenu().findItem(R.id.action_refresh).getIcon()).getCreatedFromResId();
    }

    @Test
    public void distanceFollowsButtonsSeekBarAndUnit() {
        // The distance starts at 20, so one plus click gives 21, and the seek bar follows the
        // buttons.
        click(R.id.distancePlus);
        assertEquals("21", text(R.id.textDistance));
        assertEquals(21, ((SeekBar) activity.findViewById(R.id.seekBarDistance)).getProgress());
        setDistance(1);
        click(R.id.distanceMinus);
        // From 1, two minus clicks end at 0, so the distance stops at 0 and never goes below.
        click(R.id.distanceMinus);
        assertEquals("0", text(R.id.textDistance));
        setDistance(20);
        assertEquals("20", text(R.id.textDistance));

        shadowOf(activity).clickMenuItem(R.id.menuItem_Settings);
        ShadowDialog.getLatestDialog().findViewById(R.id.radioButtonYard).performClick();
        // Switching the unit to yards converts 20 m into 22 rather than keeping the number.
        assertEquals("22", text(R.id.textDistance));
        assertEquals(DistanceUnit.YARD.toString(), text(R.id.textDistanceUnit));
    }

    @Test
    public void elevationFollowsDistanceWhileSwitchedOn() {
        // At the starting distance of 20 the elevation is 58.00, which is 2.9 per unit of
        // distance.
        assertEquals("58.00", text(R.id.textElevation));
        assertTrue(switchedOn());
        assertEquals(R.mipmap.baseline_gps_fixed_white_24, statusIcon());

        // A manual elevation step of 0.05 turns the switch off, which unties elevation from
        // distance and changes the icon.
        touch(R.id.elevationMinus, 1, 1);
        assertEquals("57.95", text(R.id.textElevation));
        assertFalse(switchedOn());
        assertEquals(R.mipmap.baseline_gps_not_fixed_white_24, statusIcon());
        click(R.id.distancePlus);
        // While switched off, changing the distance leaves the elevation unchanged.
        assertEquals("57.95", text(R.id.textElevation));

        click(R.id.elevationSwitch);
        assertTrue(switchedOn());
        // Switching back on at distance 21 recomputes the elevation as 21 × 2.9 = 60.90.
        assertEquals("60.90", text(R.id.textElevation));
        setDistance(0);
        // At distance 0 the icon shows the off state, matching Scoring.grade returning OFF for a
        // zero distance.
        assertEquals(R.mipmap.baseline_gps_off_white_24, statusIcon());

        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertEquals(StringSlicer.substring(85, ""), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void windageMovesByOneClickOfTheMeasureMode() {
        assertEquals(Measurements.MeasureMode.TWENTY_MM.toString(), text(R.id.textWindageUnit));
        click(R.id.windagePlus);
        // In TWENTY_MM mode one windage click moves the value by 0.05.
        assertEquals("0.05", text(R.id.textWindage));
        settings.setMeasureMode(Measurements.MeasureMode.TEN_MM);
        assertEquals(Measurements.MeasureMode.TEN_MM.toString(), text(R.id.textWindageUnit));
        click(R.id.windageMinus);
        assertEquals("-0.05", text(R.id.textWindage));
    }

    @Test
    public void zeroAndAddMakesTheElevationTheSightMark() {
        // At distance 10 the elevation becomes 10 × 2.9 = 29.00 before the button is held.
        setDistance(10);
        // held, the button clicks at once and again after 400 ms
        View plus = activity.findViewById(R.id.elevationPlus);
        long now = SystemClock.uptimeMillis();
        plus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling 450 ms covers the 400 ms repeat, so the plus button fires twice: 29.00 + 2 × 0.05
        // = 29.10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        plus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling again after the release shows that the repeat has stopped, since the value stays
        // at 29.10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        assertEquals("29.10", text(R.id.textElevation));
        assertFalse(switchedOn());

        // The floating button stores elevation divided by distance as the factor, 29.10 / 10 =
        // 2.91, and turns the switch back on.
        click(R.id.fab);
        assertTrue(switchedOn());
        assertEquals(2.91f, settings.getFactor(), 0.0001f);
        setDistance(20);
        // The new factor gives 20 × 2.91 = 58.20.
        assertEquals("58.20", text(R.id.textElevation));
    }

    @Test
    public void touchesMarkArrowsWhileTheRoundRuns() {
        View target = activity.findViewById(R.id.arrowView);
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f + 100;
        touch(R.id.arrowView, x, y);
        // Before a round is started, a touch on the target records no arrow, so the last mark
        // stays empty.
        assertEquals("", text(R.id.textLast));

        shadowOf(activity).clickMenuItem(R.id.menuItem_Clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        touch(R.id.arrowView, x, y);
        assertEquals("X", text(R.id.textLast));
        assertEquals(TextDecoder.substring(6, ""), text(R.id.textAvg1));
        assertEquals(TextDecoder.substring(6, ""), text(R.id.textAvg2));

        click(R.id.windagePlus);
        // The drawn arrows live in the view's private "lastArrows" list. One windage click shifts
        // the drawn arrow by -0.1 on x.
        ArrayList<Arrow> drawn = ReflectionHelpers.getField(target, "lastArrows");
        assertEquals(-0.1f, drawn.get(0).getX(), 0.0001f);
        assertEquals(0f, drawn.get(0).getY(), 0.0001f);
    }

    @Test
    public void backLeavesOnSecondPressOnlyWithoutARound() {
        // With a round running, back neither finishes the activity nor shows a snackbar.
        settings.start();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(null, ReflectionHelpers.getField(activity, "snackbar"));

        settings.stop();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Without a round, the first press only shows a snackbar, and the second press finishes
        // the activity.
        assertNotNull(ReflectionHelpers.getField(activity, "snackbar"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unitChangeKeepsTheDistance() {
        Counter counter = new Counter();
        counter.setLevel(20);
        counter.setMode(DistanceUnit.YARD);
        // 20 m becomes 22 yd, switching back gives 20 again, and 20 m becomes 25 steps.
        assertEquals(22, counter.getLevel());
        counter.setMode(DistanceUnit.METER);
        assertEquals(20, counter.getLevel());
        counter.setMode(DistanceUnit.STEP);
        assertEquals(25, counter.getLevel());
    }

    @Test
    public void gradesTellWhetherTheElevationIsSetForTheDistance() {
        // A zero distance or a zero elevation always grades OFF.
        assertEquals(Scoring.Grade.OFF, Scoring.grade(0, 58));
        assertEquals(Scoring.Grade.OFF, Scoring.grade(20, 0));
        // 20.005 against distance 20.1168 grades MATCH, while 20.02 against distance 20 grades
        // ACQUIRE.
        assertEquals(Scoring.Grade.MATCH, Scoring.grade(20.1168f, 20.005f));
        assertEquals(Scoring.Grade.ACQUIRE, Scoring.grade(20, 20.02f));
    }

    @Test
    public void arrowsMoveOnTheTargetWithTheSight() {
        settings.setMeasureMode(Measurements.MeasureMode.TEN_MM);
        settings.setElevationEnabled(false);
        settings.start();
        settings.handleTouch(new Vec2(1, 2));
        settings.setDistance(30);
        settings.increaseElevation();
        settings.decreaseWindage();
        Arrow moved = settings.getArrowPoints().get(0);
        assertEquals(1.3f, moved.getX(), 0.0001f);
        // The arrow touched at (1, 2) is drawn shifted by the elevation and windage steps to (1.3,
        // 1.7).
        assertEquals(1.7f, moved.getY(), 0.0001f);
        settings.setEyeDistance(50);
        assertEquals(1.4f, settings.getArrowPoints().get(0).getY(), 0.0001f);
        // An eye distance of 50 doubles the y shift from 0.3 to 0.6, giving 1.4. The stored value
        // keeps the touched 2, so only the drawn points move.
        assertEquals(2f, settings.getArrowValues().get(0).getY(), 0.0001f);
    }
}
