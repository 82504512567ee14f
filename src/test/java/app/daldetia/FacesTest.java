/*
 * Checks two things under Robolectric. First, the main screen's pager shows the faces of the
 * target set chosen in the settings dialog, and switching from the field set to the FITA set
 * repaints every page. Second, each arrow position scores the expected ring on a face. assertPages
 * reads each page's title and the model held by its drawing view through the private fields
 * "model" and "dataModel". Renaming those fields breaks these tests.
 */
package app.daldetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FacesTest {

    /** Each page shows its own face's title and draws that face; ArrowView follows the page. */
    private static void assertPages(MainActivity activity, GameBoard[] faces) {
        ViewGroup pager = activity.findViewById(R.id.pager);
        // Collecting the models in a set counts distinct faces, so two pages showing the same face
        // leave fewer than three entries and fail the check below.
        Set<Object> shown = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            String title = ((TextView) page.findViewById(R.id.Fita_Titel)).getText().toString();
            // The face drawn on a page is read by reflection from the view's private "model"
            // field, and its toString must equal the page title.
            Object model = ReflectionHelpers.getField(page.findViewById(R.id.scheibe), "model");
            assertEquals(title, model.toString());
            assertTrue(Arrays.asList(faces).contains(model));
            shown.add(model);
        }
        assertEquals(3, shown.size());
        // The arrow view always follows the second face of the set, faces[1].
        assertEquals(faces[1], ReflectionHelpers.getField(activity.findViewById(R.id.arrowView), "dataModel"));
    }

    @Test
    public void pagesShowTheFacesOfTheSetChosenInSettings() {
        // WorkManager must be replaced before the activity is built, because the main screen
        // queues work as it starts.
        TestWork.init();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertPages(activity, SingleSide.values());

        shadowOf(activity).clickMenuItem(R.id.menuItem_Settings);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The field set is the default choice when the settings open for the first time.
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioButtonFIELD)).isChecked());
        dialog.findViewById(R.id.radioButtonFITA).performClick();
        dialog.dismiss();
        // Idling the main looper runs the updates posted after the dialog closes, so the pages are
        // rebuilt before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertPages(activity, DoubleSide.values());

        shadowOf(activity).clickMenuItem(R.id.menuItem_Settings);
        dialog = ShadowDialog.getLatestDialog();
        // Reopening the dialog shows FITA checked, so the choice outlived the dialog.
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioButtonFITA)).isChecked());
        assertFalse(((RadioButton) dialog.findViewById(R.id.radioButtonFIELD)).isChecked());
    }

    @Test
    public void arrowsScoreByTheRingTheirEdgeReaches() {
        GameBoard face = DoubleSide.FITA_122;
        // ring 10 has a radius of 6.1 cm, its inner circle 3.05 cm
        assertEquals("X", Scoring.mark(face, new Arrow(0, 0, 3.5f, 0)).toString());
        // The count is 10 even though the mark reads X, so X scores like a 10.
        assertEquals(10, Scoring.mark(face, new Arrow(0, 0, 3.5f, 0)).getCount());
        assertEquals("10", Scoring.mark(face, new Arrow(0, 0, 0, 4)).toString());
        // 12.6 cm from the centre: the edge at 12.1 touches the line of ring 9 (radius 12.2)
        assertEquals("9", Scoring.mark(face, new Arrow(0, 0, 12.6f, 0)).toString());
        // An arrow edge sits 0.5 cm inside the arrow's position, as the comment above shows. Ten
        // rings of 6.1 cm end at 61.0 cm, so 61.6 - 0.5 = 61.1 lies outside and misses, while 61.4
        // - 0.5 = 60.9 scores 1.
        assertEquals("M", Scoring.mark(face, new Arrow(0, 0, 0, 61.6f)).toString());
        assertEquals("1", Scoring.mark(face, new Arrow(0, 0, 0, 61.4f)).toString());
        // the 80 cm face of rings 5 to 10 ends at ring 5
        assertEquals("M", Scoring.mark(DoubleSide.FITA_80_SPOT, new Arrow(0, 0, 24.6f, 0)).toString());
        // Six rings ending at 24 cm fit these numbers: 24.6 - 0.5 = 24.1 misses, and 24.4 - 0.5 =
        // 23.9 scores 5.
        assertEquals("5", Scoring.mark(DoubleSide.FITA_80_SPOT, new Arrow(0, 0, 24.4f, 0)).toString());
        // The field face has its own ring sizes, so an arrow only 10 cm from the centre already
        // scores 5.
        assertEquals("5", Scoring.mark(SingleSide.FIELD_60, new Arrow(0, 0, 10, 0)).toString());
    }
}
