/*
 * Finds the views of the main screen once, in the constructor, and gives callers setters and
 * listener hooks so they never touch the views directly. It must be built after the activity's
 * content view is set, or findViewById returns null. The arrow view shows Defaults.MODEL until
 * selectPage hands it a face. showAddState and showDoneState move input between marking arrows and
 * swiping pages.
 */
package app.daldetia;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The views of activity_main.
 */
public class ControlPanel {
    /**
     * Its enabled flag turns swiping on and off in showAddState and showDoneState.
     */
    private final FreezableViewPager pager;
    /**
     * Made once and handed each new page set in setPages.
     */
    private final PageAdapter adapter;
    private final ArrowView arrowView;
    private final FloatingActionButton fab;
    private final View elevationMinus;
    private final View elevationPlus;
    private final Switch elevationSwitch;
    private final TextView textElevation;
    private final View windageMinus;
    private final View windagePlus;
    private final TextView textWindage;
    private final TextView textWindageUnit;
    private final View distanceMinus;
    private final View distancePlus;
    private final TextView textDistance;
    private final TextView textDistanceUnit;
    private final SeekBar seekBar;
    private final TextView textAvg1;
    private final TextView textAvg2;
    private final TextView textLast;

    /**
     * Setting Defaults.MODEL here means the arrow view can draw before any page set is chosen.
     */
    public ControlPanel(AppCompatActivity activity) {
        pager = activity.findViewById(R.id.pager);
        adapter = new PageAdapter(activity.getSupportFragmentManager());
        arrowView = activity.findViewById(R.id.arrowView);
        arrowView.setDataModel(Defaults.MODEL);
        fab = activity.findViewById(R.id.fab);
        elevationMinus = activity.findViewById(R.id.elevationMinus);
        elevationPlus = activity.findViewById(R.id.elevationPlus);
        elevationSwitch = activity.findViewById(R.id.elevationSwitch);
        textElevation = activity.findViewById(R.id.textElevation);
        windageMinus = activity.findViewById(R.id.windageMinus);
        windagePlus = activity.findViewById(R.id.windagePlus);
        textWindage = activity.findViewById(R.id.textWindage);
        textWindageUnit = activity.findViewById(R.id.textWindageUnit);
        distanceMinus = activity.findViewById(R.id.distanceMinus);
        distancePlus = activity.findViewById(R.id.distancePlus);
        textDistance = activity.findViewById(R.id.textDistance);
        textDistanceUnit = activity.findViewById(R.id.textDistanceUnit);
        seekBar = activity.findViewById(R.id.seekBarDistance);
        textAvg1 = activity.findViewById(R.id.textAvg1);
        textAvg2 = activity.findViewById(R.id.textAvg2);
        textLast = activity.findViewById(R.id.textLast);
    }

    /** The adapter is set again, so that the pages are made anew. */
    public void setPages(GameBoard[] pages) {
        adapter.setPages(pages);
        pager.setAdapter(adapter);
    }

    /**
     * The pager position is the face's ordinal. This holds because every page set is the values()
     * of a single enum, in declaration order. The arrow view then switches to the same face, so
     * the page and the scored face agree.
     */
    public void selectPage(GameBoard board) {
        pager.setCurrentItem(board.ordinal());
        arrowView.setDataModel(board);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public void setFabClickListener(View.OnClickListener listener) {
        fab.setOnClickListener(listener);
    }

    public void setArrowClickListener(View.OnClickListener listener) {
        arrowView.setOnClickListener(listener);
    }

    /**
     * These are the arrows as moved to today's sight. A null here is what
     * SettingsModel.getArrowPoints gives once a round is done.
     */
    public void setArrowPoints(ArrayList<Arrow> points) {
        arrowView.setLastArrows(points);
    }

    /**
     * These are the arrows as marked, as opposed to setArrowPoints.
     */
    public void setArrowValues(ArrayList<Arrow> values) {
        arrowView.setArrows(values);
    }

    /**
     * Asks for a redraw after the arrow lists or the face have changed.
     */
    public void invalidateArrow() {
        arrowView.invalidate();
    }

    /** Arrows can be marked; the pager stays on its page. */
    public void showAddState() {
        arrowView.setEnabled(true);
        pager.setEnabled(false);
    }

    /**
     * The reverse of showAddState: marking stops and the pages can be swiped again.
     */
    public void showDoneState() {
        arrowView.setEnabled(false);
        pager.setEnabled(true);
    }

    public void setTextElevation(String text) {
        textElevation.setText(text);
    }

    public void setElevationChecked(boolean checked) {
        elevationSwitch.setChecked(checked);
    }

    /**
     * These take touch listeners rather than click listeners, so the caller sees both press and
     * release on the elevation buttons.
     */
    public void setElevationMinusTouchListener(View.OnTouchListener listener) {
        elevationMinus.setOnTouchListener(listener);
    }

    public void setElevationPlusTouchListener(View.OnTouchListener listener) {
        elevationPlus.setOnTouchListener(listener);
    }

    public void setElevationSwitchClickListener(View.OnClickListener listener) {
        elevationSwitch.setOnClickListener(listener);
    }

    public void setTextWindage(String text) {
        textWindage.setText(text);
    }

    public void setTextWindageUnit(String text) {
        textWindageUnit.setText(text);
    }

    public void setWindageMinusListener(View.OnClickListener listener) {
        windageMinus.setOnClickListener(listener);
    }

    public void setWindagePlusListener(View.OnClickListener listener) {
        windagePlus.setOnClickListener(listener);
    }

    /**
     * The label and the seek bar always show the same number. setProgress can call the seek bar
     * listener with fromUser false whenever the value changes.
     */
    public void setDistanceValue(int value) {
        textDistance.setText(Integer.toString(value));
        seekBar.setProgress(value);
    }

    public void setDistanceUnit(String text) {
        textDistanceUnit.setText(text);
    }

    public void setDistancePlusListener(View.OnClickListener listener) {
        distancePlus.setOnClickListener(listener);
    }

    public void setDistanceMinusListener(View.OnClickListener listener) {
        distanceMinus.setOnClickListener(listener);
    }

    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void setTextAvg1(String text) {
        textAvg1.setText(text);
    }

    public void setTextAvg2(String text) {
        textAvg2.setText(text);
    }

    public void setTextLast(String text) {
        textLast.setText(text);
    }
}
