/*
 * Robolectric tests that build MainActivity, open dialogs through its menu, press their buttons
 * and check the SettingsModel and the views. open() rebinds the activity and its model after each
 * rebuild, so restart tests read the new activity's model, not the one they changed.
 */
package app.daldetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SettingsModel settings;

    @Before
    public void start() {
        // Runs before any activity is built.
        TestWork.init();
        open(Robolectric.buildActivity(MainActivity.class).setup());
    }

    private void open(ActivityController<MainActivity> controller) {
        this.controller = controller;
        activity = controller.get();
        // The model is fetched from the activity's controller, so it belongs to the activity just
        // opened.
        settings = SettingsController.getSettings(MainActivity.getController(activity));
    }

    private AlertDialog menu(int item) {
        shadowOf(activity).clickMenuItem(item);
        // The dialog that the menu item just opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper lets work posted by the button run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowAndChangeTheUnit() {
        // The model is set first, so the dialog must reflect a state it did not set itself.
        settings.setDistanceUnit(DistanceUnit.STEP);
        AlertDialog dialog = menu(R.id.menuItem_Settings);
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioButtonStep)).isChecked());
        dialog.findViewById(R.id.radioButtonMeter).performClick();
        // A radio click changes the unit at once, with no button pressed.
        assertEquals(DistanceUnit.METER, settings.getDistanceUnit());
    }

    @Test
    public void calibrationTakesEyeDistanceAndMeasureMode() {
        AlertDialog dialog = menu(R.id.menu_Item_calibrate);
        ((EditText) dialog.findViewById(R.id.editTextEye)).setText("80");
        dialog.findViewById(R.id.radioButton10mm).performClick();
        // The positive button applies both the eye distance and the measure mode.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(80f, settings.getEyeDistance(), 0);
        assertEquals(Measurements.MeasureMode.TEN_MM, settings.getMeasureMode());

        dialog = menu(R.id.menu_Item_calibrate);
        // Only the mode is changed here, so the eye distance must stay at 80.
        dialog.findViewById(R.id.radioButton20mm).performClick();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(80f, settings.getEyeDistance(), 0);
        assertEquals(Measurements.MeasureMode.TWENTY_MM, settings.getMeasureMode());

        dialog = menu(R.id.menu_Item_calibrate);
        ((EditText) dialog.findViewById(R.id.editTextEye)).setText("50");
        dialog.findViewById(R.id.radioButton10mm).performClick();
        // The negative button discards the edits, so both values stay as set before.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(80f, settings.getEyeDistance(), 0);
        assertEquals(Measurements.MeasureMode.TWENTY_MM, settings.getMeasureMode());
    }

    @Test
    public void aboutShowsVersionAndName() {
        AlertDialog dialog = menu(R.id.menuItem_About);
        assertTrue(dialog.isShowing());
        assertEquals(StringSlicer.substring(589, ""), ((TextView) dialog.findViewById(R.id.version)).getText().toString());
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        // The dialog title is read from the appcompat alert title view.
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
    }

    @Test
    public void clearStartsEndsOrKeepsTheRound() {
        settings.start();
        settings.handleTouch(new Vec2(0, 0));
        settings.setDistance(30);
        // The neutral button keeps the round running with its one arrow.
        press(menu(R.id.menuItem_Clear), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(settings.isEnabled());
        assertEquals(1, settings.getArrowValues().size());

        // The negative button ends the round.
        press(menu(R.id.menuItem_Clear), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(settings.isEnabled());
        assertEquals("6", text(R.id.textWindageUnit));
        // With the round ended, getArrowPoints is null, so the arrow view holds no moved arrows.
        assertNull(ReflectionHelpers.getField(activity.findViewById(R.id.arrowView), "lastArrows"));
        // The pager can be swiped again, as showDoneState sets.
        assertTrue((boolean) ReflectionHelpers.getField(activity.findViewById(R.id.pager), "swipeEnabled"));

        // The positive button starts a fresh round: the arrows are cleared, the distance goes back
        // to 20 and swiping stops.
        press(menu(R.id.menuItem_Clear), AlertDialog.BUTTON_POSITIVE);
        assertTrue(settings.isEnabled());
        assertTrue(settings.getArrowValues().isEmpty());
        assertEquals(20, settings.getDistance());
        assertFalse((boolean) ReflectionHelpers.getField(activity.findViewById(R.id.pager), "swipeEnabled"));
    }

    @Test
    public void settingsAndRoundLastAcrossARestart() {
        settings.selectFita();
        settings.setPage(2);
        settings.setDistanceUnit(DistanceUnit.YARD);
        settings.setDistance(33);
        settings.setMeasureMode(Measurements.MeasureMode.TEN_MM);
        settings.setFactor(3.1f);
        settings.setOffset(0.5f);
        settings.setEyeDistance(80);
        settings.increaseWindage();
        settings.start();
        settings.handleTouch(new Vec2(1, 2));
        controller.pause().stop().destroy();

        open(Robolectric.buildActivity(MainActivity.class).setup());
        assertTrue(settings.isFitaSelected());
        // Page 2 of DoubleSide.values() is FITA_80_SPOT.
        assertEquals(DoubleSide.FITA_80_SPOT, settings.getPage());
        assertEquals(DistanceUnit.YARD, settings.getDistanceUnit());
        assertEquals("33", text(R.id.textDistance));
        assertEquals(Measurements.MeasureMode.TEN_MM, settings.getMeasureMode());
        assertEquals(3.1f, settings.getFactor(), 0);
        assertEquals(0.5f, settings.getOffset(), 0);
        assertEquals(80f, settings.getEyeDistance(), 0);
        assertTrue(settings.isElevationEnabled());
        // 93.50 is 3.1 * 30 + 0.5. At 33 yards, 33 * 0.9144 is about 30.2 m, which normalize
        // rounds to 30.
        assertEquals("93.50", text(R.id.textElevation));
        // One click at TEN_MM is 0.1, shown with two decimals.
        assertEquals("0.10", text(R.id.textWindage));
        assertTrue(settings.isEnabled());
        // The arrow marked at (1, 2) survives the restart through the snapshot.
        assertEquals(2f, settings.getArrowValues().get(0).getY(), 0);

        // Turning the tracker off must also persist, so the second restart checks the opposite
        // state.
        settings.setElevationEnabled(false);
        controller.pause().stop().destroy();
        open(Robolectric.buildActivity(MainActivity.class).setup());
        assertFalse(settings.isElevationEnabled());
    }
}
